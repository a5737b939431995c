/*
 * Wires the views of an inflated chat layout into a ChatFragment and routes their clicks to it.
 * bind looks up each required id in source, casts the view to the field's declared type and stores
 * it on target. Five views also get a click listener that calls target.onClick with the clicked
 * view: the input switch, rich content, send, image select and collect select. onClick must
 * therefore tell them apart by view id. unbind nulls the ten fields, so target must not use them
 * between unbind and the next bind.
 */
package com.beltaza.app.ui.my.message.chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvezo.appbase.pan.EmojiPanLayout;
import com.beltaza.app.R;

public class ChatFragment$$ViewBinder<T extends ChatFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is missing from source,
        // and castView fails if the view is not an EditText; either failure stops bind part-way.
        view = (View) finder.findRequiredView(source, R.id.input_edit, "field 'mEdit'");
        target.mEdit = (EditText) finder.castView(view, R.id.input_edit, "field 'mEdit'");
        view = (View) finder.findRequiredView(source, R.id.emoji_pan_layout, "field 'mEmojiPanLayout'");
        target.mEmojiPanLayout = (EmojiPanLayout) finder.castView(view, R.id.emoji_pan_layout, "field 'mEmojiPanLayout'");
        view = (View) finder.findRequiredView(source, R.id.input_bar, "field 'mInputBar'");
        target.mInputBar = (LinearLayout) finder.castView(view, R.id.input_bar, "field 'mInputBar'");

        view = (View) finder.findRequiredView(source, R.id.input_switch, "field 'mInputSwitch' and method 'onClick'");
        target.mInputSwitch = (ImageView) finder.castView(view, R.id.input_switch, "field 'mInputSwitch'");
        // DebouncingOnClickListener ignores further clicks, on any debounced view, until the main
        // thread has run its posted re-enable, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.input, "field 'mInputContainer'");
        // These four fields are typed View, so the found view is stored without a cast.
        target.mInputContainer = view;
        view = (View) finder.findRequiredView(source, R.id.rich_content, "field 'mRichContent' and method 'onClick'");
        target.mRichContent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rich_select, "field 'mRichSelect'");
        target.mRichSelect = view;
        view = (View) finder.findRequiredView(source, R.id.input_send, "field 'mInputSend' and method 'onClick'");
        target.mInputSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = (RecyclerView) finder.castView(view, R.id.list, "field 'mList'");
        view = (View) finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");

        // select_image and select_collect are bound only for clicks; with no field, unbind has
        // nothing to clear for them.
        view = (View) finder.findRequiredView(source, R.id.select_image, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.select_collect, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only fields are cleared; the listeners set in bind stay on the views.
        target.mEdit = null;
        target.mEmojiPanLayout = null;
        target.mInputBar = null;
        target.mInputSwitch = null;
        target.mInputContainer = null;
        target.mRichContent = null;
        target.mRichSelect = null;
        target.mInputSend = null;
        target.mList = null;
        target.mRefreshLayout = null;
    }
}
