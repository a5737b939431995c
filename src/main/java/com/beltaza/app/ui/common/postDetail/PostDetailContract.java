/*
 * Binds the post detail view and presenter types together so that fragments and presenters can
 * name one concrete pair.
 */
package com.beltaza.app.ui.common.postDetail;

import com.obvezo.PausedHandler;

public interface PostDetailContract {

    interface IPostDetailView extends BaseDetailView<IPostDetailPresenter> {

    }

    // Presenter数据处理
    abstract class IPostDetailPresenter extends BaseDetailPresenter<IPostDetailView> {

        public IPostDetailPresenter(PausedHandler handler) {
            super(handler);
        }
    }
}
