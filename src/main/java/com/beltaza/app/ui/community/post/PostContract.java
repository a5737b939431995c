/*
 * Declares the view and presenter pair for the post-publishing screen. The view is told when
 * refreshed account info arrives, and the presenter, built on a PausedHandler, offers updateInfo
 * to fetch it.
 */
package com.beltaza.app.ui.community.post;

import com.obvezo.PausedHandler;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.ui.BasePresenter;
import com.beltaza.app.ui.BaseView;

/**
 * 发布动态界面的 MVP
 *
 */
public interface PostContract {
    interface IPostView extends BaseView<PostContract.IPostPresenter> {

        /**
         * 显示车友信息更新成功
         *
         * @param user
         */
        void showUpdateInfoSuccess(AccountUser user);

    }

    abstract class IPostPresenter extends BasePresenter<PostContract.IPostView> {

        public IPostPresenter(PausedHandler handler) {
            super(handler);
        }

        /**
         * 同步车友信息
         */
        public abstract void updateInfo();
    }
}
