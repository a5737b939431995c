/*
 * Binds the detail fragment's views after the base binder has bound its own. Six ids are each
 * looked up as required views and cast into the matching fields. The comment-input view gets a
 * debouncing click listener that forwards to the fragment's onClick. unbind mirrors bind: the base
 * clears its fields first, then the same six are set to null.
 */
package com.beltaza.app.ui.charging.panel.comment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;
import com.beltaza.app.ui.common.postDetail.BasePostDetailFragment$$ViewBinder;

public class SpotCommentDetailFragment$$ViewBinder<T extends SpotCommentDetailFragment> extends BasePostDetailFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so the inherited fields are set before this class fills in
        // the subclass's own ones.
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.brand_name, "field 'mBrandName'");
        target.mBrandName = finder.castView(view, R.id.brand_name, "field 'mBrandName'");
        view = finder.findRequiredView(source, R.id.brand_name_layout, "field 'mBrandNameLayout'");
        target.mBrandNameLayout = finder.castView(view, R.id.brand_name_layout, "field 'mBrandNameLayout'");
        view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.image_top, "field 'mImageTop'");
        target.mImageTop = finder.castView(view, R.id.image_top, "field 'mImageTop'");
        view = finder.findRequiredView(source, R.id.like, "field 'mLike'");
        target.mLike = finder.castView(view, R.id.like, "field 'mLike'");
        // This view is looked up only to attach the listener. It is not kept in a field, so unbind
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.input_comment, "method 'onClick'");
        // DebouncingOnClickListener collapses rapid repeated clicks into one doClick call, so a
        // quick double tap forwards a single onClick.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mBrandName = null;
        target.mBrandNameLayout = null;
        target.mListView = null;
        target.mRefreshLayout = null;
        target.mImageTop = null;
        target.mLike = null;
    }
}
