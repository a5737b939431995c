/*
 * Plain post detail screen. It inherits its behaviour from BasePostDetailFragment, supplies a
 * PostDetailPresenter, and re-declares onNotify to carry Otto's @Subscribe.
 */
package com.beltaza.app.ui.common.postDetail;

import com.obvezo.appbase.eventbus.Notify;
import com.squareup.otto.Subscribe;

public class PostDetailFragment extends BasePostDetailFragment<PostDetailContract.IPostDetailView,
        PostDetailContract.IPostDetailPresenter> implements PostDetailContract.IPostDetailView {

    @Override
    public PostDetailContract.IPostDetailPresenter initPresenter() {
        return new PostDetailPresenter(getHandler());
    }

    @Subscribe
    @Override
    public void onNotify(Notify type) {
        super.onNotify(type);
    }
}
