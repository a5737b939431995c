/*
 * Declares the view and presenter pair for the adorables screen. The presenter queries one page of
 * adorables or switches a user's follow status, and reports each outcome through one of the view's
 * show methods, with separate methods for success and failure. The presenter is built around a
 * PausedHandler that it passes to BasePresenter.
 */
package com.beltaza.app.ui.my.adorables;

import com.obvezo.PausedHandler;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.SocialAction;
import com.beltaza.app.ui.BasePresenter;
import com.beltaza.app.ui.BaseView;

import java.util.List;

interface AdorablesContract {

    interface IAdorablesView extends BaseView<IAdorablesPresenter> {

        void showAdorables(List<AccountUser> adorables);

        void showOnQueryFail(String msg);

        void showOnSwitchFollowFail(String message, String id);

        void showOnSwitchedFollow(SocialAction data);
    }

    abstract class IAdorablesPresenter extends BasePresenter<IAdorablesView> {
        public IAdorablesPresenter(PausedHandler handler) {
            super(handler);
        }

        public abstract void queryAdorables(SearchAdorableCondition condition);

        public abstract void switchFollowStatus(final String userId, boolean follow);
    }
}
