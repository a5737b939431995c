/*
 * Pairs the topic-detail view with its presenter. Each presenter query or action ends by calling
 * one show method on the view: a result method on success, or the matching fail method with a
 * message string.
 */
package com.beltaza.app.ui.community.topic.detail;

import com.obvezo.PausedHandler;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.TimelineModel;
import com.beltaza.app.ui.BasePresenter;
import com.beltaza.app.ui.BaseView;

import java.util.List;

public interface TopicDetailContract {

    /**
     * The presenter calls these through the scheduler built from its handler. Query results arrive
     * as lists of TimelineModel or AccountUser, and each fail method takes a message, which is
     * either from the server or a fixed fallback text.
     */
    interface ITopicDetailView extends BaseView<ITopicDetailPresenter> {

        void showTopPost(List<TimelineModel> timeline);

        void showNotTopPost(List<TimelineModel> timeline);

        void showElitePost(List<TimelineModel> timeline);

        void showTopicInfo(SocialModel topic);

        void showTopicFans(List<AccountUser> fans);

        void showOnQueryTopicDetailFail(String msg);

        void showOnQueryNotTopPostFail(String msg);

        void showOnQueryElitePostFail(String msg);

        void showOnSwitchFollowFail(String msg);

        /**
         * Receives the follow value that was requested, not one read back from the server.
         */
        void showOnSwitchedFollow(boolean follow);

        void showOnSwitchCollectSucc(boolean collect);

        void showOnSwitchCollectFail(String msg);

        void showOnCancelHideSucc();

        void showOnCancelHideFail(String msg);
    }

    /**
     * Takes the PausedHandler that BasePresenter receives; the implementation delivers its results
     * through mHandler.
     */
    abstract class ITopicDetailPresenter extends BasePresenter<ITopicDetailView> {

        public ITopicDetailPresenter(PausedHandler handler) {
            super(handler);
        }

        public abstract void queryTopicDetail(String accessToken, String topicId, int pageSize, boolean queryElite);

        /**
         * queryTopicDetail uses 0 as the first-page id; the paging methods forward any other
         * lastTopicId to the timeline call unchanged.
         */
        public abstract void queryNotTopPost(String accessToken, String topicId, long lastTopicId, int pageSize);

        public abstract void queryElitePost(String accessToken, String topicId, long lastTopicId, int pageSize);

        public abstract void changeFollowStatus(String topicId, boolean follow);

        public abstract void switchCollectStatus(String modelId, int topicType, boolean collect);

        public abstract void cancelHideTopic(String topicId);
    }

}
