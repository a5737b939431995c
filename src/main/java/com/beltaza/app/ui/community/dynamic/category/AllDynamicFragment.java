/*
 * Shows the "all" category of the community timeline and keeps its list in step with bus
 * notifications. Each notification goes to the base class first, then the work is posted through
 * getHandler() as a Runnable. A publish notification inserts, updates or finalises the post at the
 * top of the list. A topic-hide notification removes every item that links to the hidden topic.
 * The FAIL and SUCCESS steps edit row 0 and rely on an earlier POSTING step having put the pending
 * post there.
 */
package com.beltaza.app.ui.community.dynamic.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.eventbus.Notify;
import com.obvezo.appbase.post.PostResponse;
import com.obvezo.appbase.post.PostStatus;
import com.beltaza.app.bean.TimelineCategory;
import com.beltaza.app.bean.TimelineModel;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.ui.community.CommunityApi;
import com.beltaza.app.ui.community.SocialCategoryType;
import com.beltaza.app.ui.community.post.PublishPost;
import com.beltaza.app.ui.dialog.share.ShareModel;
import com.beltaza.app.ui.dialog.share.SocialShareDialog;
import com.beltaza.app.utils.link.TopicLink;
import com.beltaza.app.eventbus.NotifyType;
import com.squareup.otto.Subscribe;

import java.util.Iterator;

public class AllDynamicFragment extends BaseDynamicContentFragment {

    /**
     * Both values are stored as Serializable under the keys "carBrand" and "timelineCategory", so
     * whatever reads the arguments back must use the same keys.
     */
    public static Fragment newInstance(VehicleBrand carBrand, TimelineCategory category) {
        Fragment fragment = new AllDynamicFragment();
        Bundle args = new Bundle();
        args.putSerializable("carBrand", carBrand);
        args.putSerializable("timelineCategory", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getType() {
        return SocialCategoryType.TYPE_ALL;
    }

    /**
     * The base class handles the notification first. Only publish and topic-hide types get extra
     * handling here, and that work runs later through the handler rather than inside the bus
     * callback.
     */
    @Override
    @Subscribe
    public void onNotify(final Notify type) {
        super.onNotify(type);
        getHandler().sendAction(new Runnable() {

            @Override
            public void run() {
                switch (type.getType()) {
                    // publish progress
                    case NotifyType.TYPE_POST_PUBLISH:
                        publish(type);
                        break;
                    // topic deleted
                    case NotifyType.TYPE_TOPIC_HIDE:
                        removeTopic(type);
                        break;
                }
            }
        });
    }


    /**
     * The extra must be a PostResponse whose bean is a PublishPost, or the casts throw
     * ClassCastException. Every list edit checks that the adapter, list and view exist; if they
     * don't, that step is skipped and the row is not updated later.
     */
    private void publish(Notify notify) {
        PostResponse postResponse = (PostResponse) notify.getExtra();
        final PublishPost post = (PublishPost) postResponse.getBean();
        // POSTING inserts the post at index 0 and scrolls there. FAIL and SUCCESS then change
        // whatever item is at index 0, so a newer item placed above it in the meantime would get
        // the change instead.
        switch (postResponse.getStatus()) {
            case POSTING: {
                // 加入到第一条
                if (mAdapter != null && mList != null && isViewCreated()) {
                    post.postStatus = PostStatus.POSTING;
                    mAdapter.addData(post, 0);
                    mList.scrollToPosition(0);
                }
            }
            break;
            case FAIL: {
                // 修改第一条状态
                if (mAdapter != null && mList != null && isViewCreated()) {
                    TimelineModel timelineModel = mAdapter.getItem(0);
                    timelineModel.postStatus = PostStatus.FAIL;
                    mAdapter.notifyItemChanged(0);
                }
            }
            break;
            // The server result decides the outcome, not the transport status. On success, row 0
            // gets the returned data and the success status.
            case SUCCESS: {
                CommunityApi.PublishResult result = (CommunityApi.PublishResult) postResponse.getResult();
                if (result.isSuccess()) {
                    // 替换第一条和社交分享
                    if (mAdapter != null && mList != null && isViewCreated()) {
                        Toost.message("发送成功");
                        TimelineModel model = mAdapter.getItem(0);
                        model.modelData = result.data;
                        model.postStatus = PostStatus.SUCCESS;
                        mAdapter.notifyItemChanged(0);
                    }
                    // 分享
                    SocialShareDialog shareDialog = new SocialShareDialog(this);
                    shareDialog.setShareModel(new ShareModel(result.data, ShareModel.TYPE_SOCIAL_MODEL));
                    if (post.isShareMoments) {
                        shareDialog.doShareWechatMoments();
                    }
                    if (post.isWeibo) {
                        shareDialog.doShareWeibo();
                    }
                } else {
                    Toost.message(result.getMessage());
                    // 修改第一条状态
                    if (mAdapter != null && mList != null && isViewCreated()) {
                        TimelineModel timelineModel = mAdapter.getItem(0);
                        timelineModel.postStatus = PostStatus.FAIL;
                        mAdapter.notifyItemChanged(0);
                    }
                }
            }
            break;
        }
    }

    /**
     * The extra is the hidden topic's id string. Removing through the iterator avoids a
     * ConcurrentModificationException while it walks the adapter's own list. Items with no topic
     * link are kept, and every match is removed, duplicates included. A single
     * notifyDataSetChanged then refreshes the list.
     */
    private void removeTopic(Notify type) {
        String topicId = (String) type.getExtra();
        Iterator<TimelineModel> iterator = mAdapter.getData().iterator();
        TimelineModel model;
        while (iterator.hasNext()) {
            model = iterator.next();
            TopicLink topicLink = model.modelData.getTopic();
            if (topicLink != null && topicId.equals(topicLink.id)) {
                iterator.remove();
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
