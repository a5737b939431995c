/*
 * Binds the used-car share row: after the shared header views are set, it finds the text, the
 * cover image and the picture count label by id and casts them onto the holder. unbind clears
 * those three fields after the base fields.
 */
package com.beltaza.app.ui.my.message.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class ChatAdapter$SecondCarHolder$$ViewBinder<T extends com.beltaza.app.ui.my.message.chat.ChatAdapter.SecondCarHolder> extends com.beltaza.app.ui.my.message.chat.ChatAdapter$ChatBaseHolder$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // These ids are the same ones the article row uses, and both second-car layouts must
        // define all three or findRequiredView throws.
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
        view = finder.findRequiredView(source, R.id.article_image, "field 'mArticleImage'");
        target.mArticleImage = finder.castView(view, R.id.article_image, "field 'mArticleImage'");
        view = finder.findRequiredView(source, R.id.article_icon_count, "field 'mArticleImageCount'");
        target.mArticleImageCount = finder.castView(view, R.id.article_icon_count, "field 'mArticleImageCount'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mContent = null;
        target.mArticleImage = null;
        target.mArticleImageCount = null;
    }
}
