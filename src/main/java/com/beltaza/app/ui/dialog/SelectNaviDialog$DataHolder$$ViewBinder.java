/*
 * Finds the required view with id content in source, casts it and stores it in the holder's
 * mContent field. unbind sets that field back to null.
 */
package com.beltaza.app.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class SelectNaviDialog$DataHolder$$ViewBinder<T extends SelectNaviDialog.DataHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    }

    @Override public void unbind(T target) {
        target.mContent = null;
    }
}
