/*
 * Finds the six views that every chat row shares and assigns them to the holder. Each row-specific
 * binder extends this one and calls its bind and unbind before handling its own views.
 */
package com.beltaza.app.ui.my.message.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class ChatAdapter$ChatBaseHolder$$ViewBinder<T extends com.beltaza.app.ui.my.message.chat.ChatAdapter.ChatBaseHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {

        View view;
        // mRoot, mErrorImage and progress are plain View fields, so the found view is stored as
        // is, without castView.
        view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
        target.mRoot = view;
        view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
        target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
        view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
        target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
        view = finder.findRequiredView(source, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
        target.mUserCertifyIcon = finder.castView(view, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
        view = finder.findRequiredView(source, R.id.error_image, "field 'mErrorImage'");
        target.mErrorImage = view;
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progress'");
        target.progress = view;
    }

    /**
     * Nulls each field set in bind, so the holder no longer references the row's views; subclass
     * unbind calls this before clearing its own fields.
     */
    @Override public void unbind(T target) {

        target.mRoot = null;
        target.mDate = null;
        target.mIcon = null;
        target.mUserCertifyIcon = null;
        target.mErrorImage = null;
        target.progress = null;
    }
}
