/*
 * Fills the view fields of an ImageMessageSelectDialog from a layout root. Each view is looked up
 * by id with findRequiredView, which fails with the quoted field description if the id is absent,
 * and is then cast to the field's type. The take-picture and album labels also get a debouncing
 * click listener that forwards to the dialog's single onClick, which tells them apart by view id.
 * unbind clears the same five fields.
 */
package com.beltaza.app.ui.my.message.chat.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class ImageMessageSelectDialog$$ViewBinder<T extends ImageMessageSelectDialog>
    implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.image_list, "field 'mImageList'");
        target.mImageList = finder.castView(view, R.id.image_list, "field 'mImageList'");
        view = finder.findRequiredView(source, R.id.teke_picture, "field 'mTekePicture' and " +
            "method 'onClick'");
        target.mTekePicture = finder.castView(view, R.id.teke_picture, "field 'mTekePicture'");
        // The listener goes on the found view, which is the same object as the cast field.
        // Debouncing drops rapid repeat taps, so one tap starts one action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.select_from_album, "field " +
            "'mSelectFromAlbum' and method 'onClick'");
        target.mSelectFromAlbum = finder.castView(view, R.id.select_from_album,
            "field 'mSelectFromAlbum'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.send_layout, "field 'mSendLayout'");
        target.mSendLayout = finder.castView(view, R.id.send_layout, "field 'mSendLayout'");
        view = finder.findRequiredView(source, R.id.operator_layout, "field 'mOperatorLayout'");
        target.mOperatorLayout = finder.castView(view, R.id.operator_layout,
            "field 'mOperatorLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the target's references to the views, so any later use of them
        // in the target must come after a new bind.
        target.mImageList = null;
        target.mTekePicture = null;
        target.mSelectFromAlbum = null;
        target.mSendLayout = null;
        target.mOperatorLayout = null;
    }
}
