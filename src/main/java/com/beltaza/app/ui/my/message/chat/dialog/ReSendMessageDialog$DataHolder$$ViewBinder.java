/*
 * Fills the mContent text field of a ReSendMessageDialog.DataHolder from its item view by id,
 * failing if the view is absent, and clears the field on unbind.
 */
package com.beltaza.app.ui.my.message.chat.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class ReSendMessageDialog$DataHolder$$ViewBinder<T extends ReSendMessageDialog.DataHolder>
    implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    }

    @Override
    public void unbind(T target) {
        target.mContent = null;
    }
}
