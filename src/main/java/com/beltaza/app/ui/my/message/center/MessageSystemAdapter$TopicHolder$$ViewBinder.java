/*
 * Binds the seven views of a topic-style system-notice row into TopicHolder and releases them in
 * unbind. It shares the icon, title, date, content and delete_flag ids with the plain row, but
 * expects a content_layout LinearLayout and a topic_item_layout root in place of the arrow and the
 * title layout.
 */
package com.beltaza.app.ui.my.message.center;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class MessageSystemAdapter$TopicHolder$$ViewBinder<T extends MessageSystemAdapter.TopicHolder> implements ButterKnife.ViewBinder<T>{

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
        target.mIcon = (ImageView) finder.castView(view, R.id.icon, "field 'mIcon'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
        target.mDate = (TextView) finder.castView(view, R.id.date, "field 'mDate'");
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = (TextView) finder.castView(view, R.id.content, "field 'mContent'");
        view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
        target.mContentLayout = (LinearLayout) finder.castView(view, R.id.content_layout, "field 'mContentLayout'");
        view = finder.findRequiredView(source, R.id.delete_flag, "field 'mDeleteFlag'");
        target.mDeleteFlag = (ImageView) finder.castView(view, R.id.delete_flag, "field 'mDeleteFlag'");
        view = finder.findRequiredView(source, R.id.topic_item_layout, "field 'mTopicItemLayout'");
        // topic_item_layout is stored uncast as a View; the adapter puts its click listener on
        // this view.
        target.mTopicItemLayout = view;
    }

    /**
     * Nulls the same seven fields that bind set, so the holder drops its view references.
     */
    @Override public void unbind(T target) {
        target.mIcon = null;
        target.mTitle = null;
        target.mDate = null;
        target.mContent = null;
        target.mContentLayout = null;
        target.mDeleteFlag = null;
        target.mTopicItemLayout = null;
    }
}
