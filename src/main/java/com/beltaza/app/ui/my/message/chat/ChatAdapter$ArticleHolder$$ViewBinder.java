/*
 * Fills the article-share chat row's views: bind first lets the base binder fill the shared header
 * views. It then finds five article views by resource id and casts each to its field's type on the
 * holder. unbind clears the same five fields after the base fields are cleared.
 */
package com.beltaza.app.ui.my.message.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class ChatAdapter$ArticleHolder$$ViewBinder<T extends com.beltaza.app.ui.my.message.chat.ChatAdapter.ArticleHolder> extends com.beltaza.app.ui.my.message.chat.ChatAdapter$ChatBaseHolder$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The base fields (root, date, avatar, badge, error icon, progress) must be set first,
        // because this binder only adds the article-specific views.
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws, quoting the field description, if the layout lacks this id, so
        // both article layouts must define every id used below.
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
        view = finder.findRequiredView(source, R.id.text_image, "field 'mTextImage'");
        target.mTextImage = finder.castView(view, R.id.text_image, "field 'mTextImage'");
        view = finder.findRequiredView(source, R.id.article_image, "field 'mArticleImage'");
        target.mArticleImage = finder.castView(view, R.id.article_image, "field 'mArticleImage'");
        view = finder.findRequiredView(source, R.id.video_cover_image, "field 'mVideoCoverImage'");
        target.mVideoCoverImage = finder.castView(view, R.id.video_cover_image, "field 'mVideoCoverImage'");
        view = finder.findRequiredView(source, R.id.article_icon_count, "field 'mArticleImageCount'");
        target.mArticleImageCount = finder.castView(view, R.id.article_icon_count, "field 'mArticleImageCount'");
    }

    /**
     * Runs the base unbind first, then nulls only the fields this binder set.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.mContent = null;
        target.mTextImage = null;
        target.mArticleImage = null;
        target.mVideoCoverImage = null;
        target.mArticleImageCount = null;
    }
}
