/*
 * Concrete presenter that uses only the request methods it inherits.
 */
package com.beltaza.app.ui.common.postDetail;

import com.obvezo.PausedHandler;

public class PostDetailPresenter extends PostDetailContract.IPostDetailPresenter {
    public PostDetailPresenter(PausedHandler handler) {
        super(handler);
    }
}
