/*
 * Connects the category list to its presenter. The presenter is built with a PausedHandler and
 * runs either a timeline query or a mentions query from a SearchTimelineCondition. The view
 * receives one page of posts or an error message.
 */
package com.beltaza.app.ui.community.dynamic.category;

import com.obvezo.PausedHandler;
import com.beltaza.app.bean.TimelineModel;
import com.beltaza.app.ui.BasePresenter;
import com.beltaza.app.ui.BaseView;

import java.util.List;

interface DynamicContract {
    interface IDynamicView extends BaseView<IDynamicPresenter> {
        void showSuccess(List<TimelineModel> data);

        void showFailure(String error);
    }

    abstract class IDynamicPresenter extends BasePresenter<IDynamicView> {
        public IDynamicPresenter(PausedHandler handler) {
            super(handler);
        }

        abstract public void queryTimeline(SearchTimelineCondition condition);

        abstract public void queryAtme(SearchTimelineCondition condition);
    }
}
