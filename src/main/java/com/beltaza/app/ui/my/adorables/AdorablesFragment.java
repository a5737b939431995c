/*
 * Lists, page by page, the users who liked the model given by the "modelId" and "modelType"
 * arguments. One shared SearchAdorableCondition drives every query: onCreate fills it and asks for
 * the first page, refresh resets its page to 1, and requestMoreData reuses it as it stands. Follow
 * toggles go to the presenter, and the resulting SocialAction comes back to update the matching
 * row.
 */
package com.beltaza.app.ui.my.adorables;

import android.os.Bundle;

import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.SocialAction;
import com.beltaza.app.ui.community.SocialActionType;
import com.beltaza.app.ui.community.topic.fans.FollowUsersFragment;

import java.util.List;

/**
 * The users who liked a post or comment ("modelId", "modelType"), paged, with a follow button per
 * row; a row opens the user's page.
 */
public class AdorablesFragment extends FollowUsersFragment<AdorablesContract.IAdorablesView, AdorablesContract.IAdorablesPresenter>
        implements AdorablesContract.IAdorablesView {

    /**
     * Shared by the first load, refresh and load-more; after onCreate only page changes.
     */
    private final SearchAdorableCondition mCondition = new SearchAdorableCondition();

    @Override
    public AdorablesContract.IAdorablesPresenter initPresenter() {
        return new AdorablesPresenter(getHandler());
    }

    @Override
    protected String getName() {
        return "喜欢的人";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCondition.modelId = getArguments().getString("modelId");
        // Bundle.getInt returns 0 when "modelType" is absent.
        mCondition.modelType = getArguments().getInt("modelType");
        mPresenter.queryAdorables(mCondition);
    }

    @Override
    protected void refresh() {
        // Page 1 makes showAdorables treat the answer as a first page.
        mCondition.page = 1;
        mPresenter.queryAdorables(mCondition);
    }

    @Override
    protected void switchFollowStatus(String userId, boolean follow) {
        mPresenter.switchFollowStatus(userId, follow);
    }

    @Override
    public void showAdorables(List<AccountUser> adorables) {
        boolean empty = adorables == null || adorables.isEmpty();
        // With pageSize 20, a page of 20 users means more may follow, while 7 users or none means
        // the end. An empty first page shows the empty status.
        showPage(adorables, mCondition.page == 1, !empty && adorables.size() == mCondition.pageSize,
                empty ? Status.STATUS_EMPTY : Status.STATUS_NORMAL);
        // The page advances after every answer, even an empty one, so the next requestMoreData
        // asks for the following page.
        mCondition.page++;
    }

    @Override
    public void showOnSwitchedFollow(SocialAction data) {
        // FOLLOW marks the row as followed; any other action marks it unfollowed.
        showFollowed(data.modelId, data.action == SocialActionType.FOLLOW);
    }

    @Override
    public void requestMoreData() {
        mPresenter.queryAdorables(mCondition);
    }
}
