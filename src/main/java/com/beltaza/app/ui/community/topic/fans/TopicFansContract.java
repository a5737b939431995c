/*
 * Declares the view and presenter pair for a topic's fans list. The presenter queries fans by
 * topic and page and switches follow state for a user. It reports each outcome through a matching
 * success or failure method on the view.
 */
package com.beltaza.app.ui.community.topic.fans;

import com.obvezo.PausedHandler;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.ui.BasePresenter;
import com.beltaza.app.ui.BaseView;

import java.util.List;

public interface TopicFansContract {

    interface ITopicFansView extends BaseView<ITopicFansPresenter> {

        void showFans(List<AccountUser> fans);

        void showOnQueryFail(String errorMsg);

        void showOnSwitchedFollow(String userId, boolean followed);

        /**
         * The failure carries the userId so that the affected row can be identified.
         */
        void showOnSwitchFollowFail(String errorMsg, String userId);
    }

    abstract class ITopicFansPresenter extends BasePresenter<ITopicFansView> {

        public ITopicFansPresenter(PausedHandler handler) {
            super(handler);
        }

        public abstract void queryFans(String topicId, int page, int limit);

        /**
         * followed is the requested target state: true asks to follow and false asks to unfollow.
         */
        public abstract void switchFollowStatus(String userId, boolean followed);
    }
}
