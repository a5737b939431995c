/*
 * Pairs a topic-search view, which receives matching posts or a failure message, with an abstract
 * presenter built on a PausedHandler whose queryTopics takes a SearchTopicCondition.
 */
package com.beltaza.app.ui.community.post;

import com.obvezo.PausedHandler;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.ui.BasePresenter;
import com.beltaza.app.ui.BaseView;

import java.util.List;

interface TopicSearchContract {
    interface ISearchTopicView extends BaseView<ISearchTopicPresenter> {
        void showSuccess(List<SocialModel> modelList);

        void showFailure(String message);
    }

    abstract class ISearchTopicPresenter extends BasePresenter<ISearchTopicView> {

        public ISearchTopicPresenter(PausedHandler handler) {
            super(handler);
        }

        public abstract void queryTopics(SearchTopicCondition params);
    }
}
