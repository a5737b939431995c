/*
 * Pairs a view with an abstract presenter for a topic screen. The view has show methods for
 * banners, activities, hot topics, news and followed topics, plus failure and follow outcomes. The
 * presenter declares two operations: loading topics for a brand id and changing a topic's follow
 * status.
 */
package com.beltaza.app.ui.community.topic;

import com.obvezo.PausedHandler;
import com.beltaza.app.bean.Banner;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.ui.BasePresenter;
import com.beltaza.app.ui.BaseView;

import java.util.List;

public interface TopicContract {

    interface ITopicView extends BaseView<ITopicPresenter> {

        void showBanner(List<Banner> bannerList);

        void showActivity(List<SocialModel> activityList);

        void showHotTopic(List<SocialModel> hotTopicList);

        void showNews(List<SocialModel> newsList);

        void showFailure(String error);

        void showOnFollowSucc(boolean followed);

        void showFollowedTopic(List<SocialModel> followTopicList);
        
        void showOnFollowFail(String error);
    }

    abstract class ITopicPresenter extends BasePresenter<ITopicView> {

        /**
         * The PausedHandler is passed straight to BasePresenter.
         */
        public ITopicPresenter(PausedHandler pausedHandler) {
            super(pausedHandler);
        }

        public abstract void queryTopics(final String brandId);

        /**
         * 关注操作
         *
         * @param topicId 话题ID
         */
        public abstract void changeFollowStatus(String topicId, boolean followed);
    }

}
