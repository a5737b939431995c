/*
 * Looks up the eight views of a plain system-notice row by id, stores them in DataHolder's fields,
 * and nulls the same eight in unbind so the holder drops its view references. Every lookup is
 * required, and an error for a missing or mistyped view reports the quoted field name.
 */
package com.beltaza.app.ui.my.message.center;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class MessageSystemAdapter$DataHolder$$ViewBinder<T extends MessageSystemAdapter.DataHolder> implements ButterKnife.ViewBinder<T>{

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ic_next, "field 'mIcNext'");
        target.mIcNext = (ImageView) finder.castView(view, R.id.ic_next, "field 'mIcNext'");
        view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
        target.mIcon = (ImageView) finder.castView(view, R.id.icon, "field 'mIcon'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
        target.mDate = (TextView) finder.castView(view, R.id.date, "field 'mDate'");
        view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
        target.mTitleLayout = (RelativeLayout) finder.castView(view, R.id.title_layout, "field 'mTitleLayout'");
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = (TextView) finder.castView(view, R.id.content, "field 'mContent'");
        view = finder.findRequiredView(source, R.id.delete_flag, "field 'mDeleteFlag'");
        target.mDeleteFlag = (ImageView) finder.castView(view, R.id.delete_flag, "field 'mDeleteFlag'");
        view = finder.findRequiredView(source, R.id.item_layout, "field 'mItemLayout'");
        // The item layout is kept as a plain View, so unlike the other fields it is assigned
        // without a cast and any view type under that id is accepted.
        target.mItemLayout = view;
    }

    /**
     * Must clear exactly the fields bind sets; a field added to one method needs the matching line
     * in the other.
     */
    @Override public void unbind(T target) {
        target.mIcNext = null;
        target.mIcon = null;
        target.mTitle = null;
        target.mDate = null;
        target.mTitleLayout = null;
        target.mContent = null;
        target.mDeleteFlag = null;
        target.mItemLayout = null;
    }
}
