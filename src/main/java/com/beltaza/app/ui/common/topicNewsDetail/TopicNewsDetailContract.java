/*
 * Defines the two halves of the topic and news detail screen: a presenter that takes a model id
 * and type and sends detail, like, collect and join requests, and a view that gets one success or
 * failure callback per request. Each failure callback carries a message to show, and the like and
 * collect successes echo back the new state.
 */
package com.beltaza.app.ui.common.topicNewsDetail;

import com.obvezo.PausedHandler;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.ui.BasePresenter;
import com.beltaza.app.ui.BaseView;

public interface TopicNewsDetailContract {
    interface ITopicNewsDetailView extends BaseView<ITopicNewsDetailPresenter> {
        void showTopicDetail(SocialModel detail);

        void showOnQueryDetailFail(String message);

        void showOnSwitchLikeSucc(boolean like);

        void showOnSwitchLikeFail(String message);

        void showOnSwitchCollectSucc(boolean collect);

        void showOnSwitchCollectFail(String message);

        void showOnJoinSucc();

        void showOnJoinFail(String message);
    }

    abstract class ITopicNewsDetailPresenter extends BasePresenter<ITopicNewsDetailView> {
        public ITopicNewsDetailPresenter(PausedHandler handler) {
            super(handler);
        }

        public abstract void queryTopicDetail(String modelId, int modelType);

        public abstract void switchLikeStatus(String modelId, int modelType, boolean like);

        public abstract void switchCollectStatus(String modelId, int modelType, boolean collect);

        public abstract void JoinInActivities(String modelId, String addressId, String remark);
    }
}
