/*
 * Fills the view fields of one friend-list row holder from its inflated row, and clears them again
 * on unbind. For each field, bind looks up the required id on source and casts the view to the
 * field's declared type. DataHolder's constructor reaches this code through ButterKnife.bind, so
 * the fields are ready before the adapter first binds the row.
 */
package com.beltaza.app.ui.my.followandfans;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class UserFriendsAdapter$DataHolder$$ViewBinder<T extends UserFriendsAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.user_item_id, "field 'mItemLayout'");
        target.mItemLayout = finder.castView(view, R.id.user_item_id, "field 'mItemLayout'");
        view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
        target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
        view = finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.mName = finder.castView(view, R.id.name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.add_follow, "field 'mAddFollow'");
        // mAddFollow and mFollowed are declared as plain View, so the found view is assigned
        // without a cast; findRequiredView still fails when the id is absent from the row layout.
        target.mAddFollow = view;
        view = finder.findRequiredView(source, R.id.followed, "field 'mFollowed'");
        target.mFollowed = view;
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
        target.mUserCertifyIcon = finder.castView(view, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
    }

    /**
     * Nulls every field that bind set, so the holder no longer references the row's views after
     * unbinding.
     */
    @Override public void unbind(T target) {
        target.mItemLayout = null;
        target.mIcon = null;
        target.mName = null;
        target.mAddFollow = null;
        target.mFollowed = null;
        target.progressBar = null;
        target.mUserCertifyIcon = null;
    }
}
