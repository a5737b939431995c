/*
 * Shows the fans of one topic page by page, each row with a follow button, on top of the list
 * handling in FollowUsersFragment. Users passed in the arguments are put into mUsers before the
 * first request. The presenter delivers each page to showFans and each follow change to
 * showOnSwitchedFollow. mPage is shared by the first load, refresh and load-more, and showFans
 * advances it after each page it shows.
 */
package com.beltaza.app.ui.community.topic.fans;

import android.os.Bundle;

import com.obvezo.app.TranslucentStatusCompat;
import com.beltaza.app.bean.AccountUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题达人: every fan of a topic ("topicModelId"), paged, with a follow button per row. The
 * users already shown by the caller come under "data" and are shown until the first page
 * arrives.
 */
public class TopicFansFragment extends FollowUsersFragment<TopicFansContract.ITopicFansView, TopicFansContract.ITopicFansPresenter>
        implements TopicFansContract.ITopicFansView {

    /**
     * Page size. A reply with exactly this many users is taken to mean more may follow, so a topic
     * with exactly 20 fans causes one more request.
     */
    private static final int LIMIT = 20;

    private String mTopicId;
    /**
     * The next page to request.
     */
    private int mPage = 1;

    @Override
    public TopicFansContract.ITopicFansPresenter initPresenter() {
        return new TopicFansPresenter(getHandler());
    }

    @Override
    protected String getName() {
        return "话题达人";
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle.
        mTopicId = getArguments().getString("topicModelId");
        // A missing "data" key yields null, which the check below skips.
        ArrayList<AccountUser> shown = (ArrayList<AccountUser>) getArguments().getSerializable("data");
        if (shown != null) {
            mUsers.addAll(shown);
        }
        mPresenter.queryFans(mTopicId, mPage, LIMIT);
    }

    @Override
    protected void refresh() {
        // Going back to 1 makes showFans treat the next reply as a first page, so it replaces the
        // list.
        mPage = 1;
        mPresenter.queryFans(mTopicId, mPage, LIMIT);
    }

    @Override
    protected void switchFollowStatus(String userId, boolean follow) {
        mPresenter.switchFollowStatus(userId, follow);
    }

    @Override
    public void showFans(List<AccountUser> fans) {
        // For example, 20 users on page 1 means replace and expect more, and 13 users means there
        // are no more. A null list counts as no more.
        showPage(fans, mPage == 1, fans != null && fans.size() == LIMIT, Status.STATUS_NORMAL);
        mPage++;
    }

    @Override
    public void showOnSwitchedFollow(String userId, boolean followed) {
        showFollowed(userId, followed);
    }

    @Override
    public void requestMoreData() {
        // mPage was already advanced by showFans, so this asks for the page after the last one
        // shown.
        mPresenter.queryFans(mTopicId, mPage, LIMIT);
    }
}
