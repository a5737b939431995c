/*
 * Copies views from a layout into a LoadingHelper's fields. bind finds each required id in the
 * source and casts it to the field's type. It also gives the reload view a click listener that
 * forwards to the target's onClick. unbind drops all eight references. bind must run before the
 * target touches any of these fields.
 */
package com.beltaza.app.ui.charging.list;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;
import com.beltaza.app.ui.view.LoadingView;

public class LoadingHelper$$ViewBinder<T extends LoadingHelper> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required: findRequiredView fails, rather than returning null, when the id
        // is absent. The quoted description names the field in that failure, so a layout lacking
        // any of these ids cannot be bound.
        view = finder.findRequiredView(source, R.id.loading_bg, "field 'mLoadingBg'");
        target.mLoadingBg = finder.castView(view, R.id.loading_bg, "field 'mLoadingBg'");
        view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
        target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
        view = finder.findRequiredView(source, R.id.failure_bg, "field 'mFailureBg'");
        target.mFailureBg = finder.castView(view, R.id.failure_bg, "field 'mFailureBg'");
        view = finder.findRequiredView(source, R.id.icon_shadow, "field 'mIconShadow'");
        target.mIconShadow = finder.castView(view, R.id.icon_shadow, "field 'mIconShadow'");
        view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
        target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
        view = finder.findRequiredView(source, R.id.failure_text, "field 'mFailureText'");
        target.mFailureText = finder.castView(view, R.id.failure_text, "field 'mFailureText'");
        // The description names both the field and the method because this one view both fills
        // mReload and receives the click handler.
        view = finder.findRequiredView(source, R.id.reload, "field 'mReload' and method 'onClick'");
        target.mReload = finder.castView(view, R.id.reload, "field 'mReload'");
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so a
        // quick double tap on reload reaches onClick once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.loading_container, "field 'mLoadingContainer'");
        target.mLoadingContainer = finder.castView(view, R.id.loading_container, "field 'mLoadingContainer'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field stops the target from holding views of a layout that is being torn
        // down.
        target.mLoadingBg = null;
        target.mLoadingView = null;
        target.mFailureBg = null;
        target.mIconShadow = null;
        target.mIcon = null;
        target.mFailureText = null;
        target.mReload = null;
        target.mLoadingContainer = null;
    }
}
