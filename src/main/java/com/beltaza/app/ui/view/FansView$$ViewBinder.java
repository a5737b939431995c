/*
 * ButterKnife binder for FansView. bind looks up the required like_list view, casts it and stores
 * it in mLikeList, and unbind clears that field.
 */
package com.beltaza.app.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class FansView$$ViewBinder<T extends FansView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.like_list, "field 'mLikeList'");
        target.mLikeList = finder.castView(view, R.id.like_list, "field 'mLikeList'");
    }

    @Override
    public void unbind(T target) {
        target.mLikeList = null;
    }
}
