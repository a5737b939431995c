/*
 * Binds the spot-share chat row: after the shared header views are set, it finds the name and
 * description text views by id and casts them onto the holder. unbind nulls both after the base
 * fields are cleared.
 */
package com.beltaza.app.ui.my.message.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class ChatAdapter$FeedBackHolder$$ViewBinder<T extends com.beltaza.app.ui.my.message.chat.ChatAdapter.FeedBackHolder> extends com.beltaza.app.ui.my.message.chat.ChatAdapter$ChatBaseHolder$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // Both feedback layouts must define content and description, or findRequiredView throws.
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
        view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
        target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mContent = null;
        target.mDescription = null;
    }
}
