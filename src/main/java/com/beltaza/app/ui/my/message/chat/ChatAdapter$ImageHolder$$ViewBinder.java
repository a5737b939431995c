/*
 * Binds the image chat row: the base binder fills the shared views, then the picture, its overlay
 * and the percentage label are looked up and cast. unbind clears these three after the base
 * fields.
 */
package com.beltaza.app.ui.my.message.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class ChatAdapter$ImageHolder$$ViewBinder<T extends com.beltaza.app.ui.my.message.chat.ChatAdapter.ImageHolder> extends com.beltaza.app.ui.my.message.chat.ChatAdapter$ChatBaseHolder$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
        target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
        // image_mask and progress_text are only made visible while a message is sending, but they
        // are still required, so both image layouts must contain them even when they are hidden.
        view = finder.findRequiredView(source, R.id.image_mask, "field 'mImageMask'");
        target.mImageMask = finder.castView(view, R.id.image_mask, "field 'mImageMask'");
        view = finder.findRequiredView(source, R.id.progress_text, "field 'mProgressText'");
        target.mProgressText = finder.castView(view, R.id.progress_text, "field 'mProgressText'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mImage = null;
        target.mImageMask = null;
        target.mProgressText = null;
    }
}
