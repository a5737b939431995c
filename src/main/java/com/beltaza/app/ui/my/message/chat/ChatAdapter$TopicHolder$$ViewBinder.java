/*
 * Binds the topic and link share row: after the shared header views are set, it finds the content,
 * title and icon views by id and casts them onto the holder. unbind clears those three fields
 * after the base fields.
 */
package com.beltaza.app.ui.my.message.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class ChatAdapter$TopicHolder$$ViewBinder<T extends com.beltaza.app.ui.my.message.chat.ChatAdapter.TopicHolder> extends com.beltaza.app.ui.my.message.chat.ChatAdapter$ChatBaseHolder$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // Each view is cast to its field's type: content and title to TextView, and topic_icon to
        // ImageView.
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.topic_icon, "field 'mTopicIcon'");
        target.mTopicIcon = finder.castView(view, R.id.topic_icon, "field 'mTopicIcon'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mContent = null;
        target.mTitle = null;
        target.mTopicIcon = null;
    }
}
