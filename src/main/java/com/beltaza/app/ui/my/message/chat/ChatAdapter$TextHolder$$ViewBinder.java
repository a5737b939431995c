/*
 * Binds the plain text chat row: the base header views come first, then the single content view,
 * which is cast to TextView. unbind nulls it after the base fields.
 */
package com.beltaza.app.ui.my.message.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class ChatAdapter$TextHolder$$ViewBinder<T extends com.beltaza.app.ui.my.message.chat.ChatAdapter.TextHolder> extends com.beltaza.app.ui.my.message.chat.ChatAdapter$ChatBaseHolder$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // This id is required, so both text layouts must define it.
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mContent = null;
    }
}
