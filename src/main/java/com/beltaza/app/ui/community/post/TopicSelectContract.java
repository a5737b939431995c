/*
 * Contract for a topic selection screen. The view receives first results as a map of topic lists
 * and load-more results or errors through separate callbacks, and the presenter offers a first
 * query and a load-more query, both driven by a SearchTopicCondition.
 */
package com.beltaza.app.ui.community.post;

import com.obvezo.PausedHandler;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.ui.BasePresenter;
import com.beltaza.app.ui.BaseView;

import java.util.List;
import java.util.Map;

interface TopicSelectContract {

    interface ITopicSelectView extends BaseView<ITopicSelectPrensenter> {

        void showSuccess(Map<String, List<SocialModel>> maps);

        void showLoadMoreSucess(List<SocialModel> socialModels);

        void showFailure(String error);

        void showLoadMoreFailure(String error);
    }

    /**
     * Takes the PausedHandler that the base presenter uses for delivering work to the view.
     */
    abstract class ITopicSelectPrensenter extends BasePresenter<ITopicSelectView> {

        public ITopicSelectPrensenter(PausedHandler handler) {
            super(handler);
        }

        public abstract void queryTopics(SearchTopicCondition condition);

        public abstract void queryTopicsMore(SearchTopicCondition condition);
    }

}
