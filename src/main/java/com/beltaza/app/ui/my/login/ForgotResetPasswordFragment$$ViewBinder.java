/*
 * Binds the reset-password fragment's layout to its fields and click handler. bind looks up each
 * view by id, casts it to the field's type and stores it on the target. It wires two of those
 * views to the target's single onClick. unbind reverses the field assignments.
 */
package com.beltaza.app.ui.my.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class ForgotResetPasswordFragment$$ViewBinder<T extends ForgotResetPasswordFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * Each findRequiredView call throws with the quoted description if the id is not found under
     * source, so the layout must contain all nine ids before any field is usable.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
        target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
        view = finder.findRequiredView(source, R.id.password_del, "field 'mPasswordDel'");
        target.mPasswordDel = finder.castView(view, R.id.password_del, "field 'mPasswordDel'");
        view = finder.findRequiredView(source, R.id.repassword, "field 'mRepassword'");
        target.mRepassword = finder.castView(view, R.id.repassword, "field 'mRepassword'");
        view = finder.findRequiredView(source, R.id.repassword_del, "field 'mRepasswordDel'");
        target.mRepasswordDel = finder.castView(view, R.id.repassword_del, "field 'mRepasswordDel'");
        view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
        target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
        // Submit and the background layout both route to target.onClick, which tells them apart by
        // view id; the debouncing wrapper drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The dividers are stored as plain View, so no cast step is needed.
        view = finder.findRequiredView(source, R.id.divider1, "field 'mDivider1'");
        target.mDivider1 = view;
        view = finder.findRequiredView(source, R.id.divider2, "field 'mDivider2'");
        target.mDivider2 = view;
        view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
        target.mContentLayout = finder.castView(view, R.id.content_layout, "field 'mContentLayout'");
        view = finder.findRequiredView(source, R.id.bg_set_password_view, "field 'mBgSetPasswordView' and method 'onClick'");
        target.mBgSetPasswordView = finder.castView(view, R.id.bg_set_password_view, "field 'mBgSetPasswordView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls every field set in bind so the fragment keeps no view references after unbinding; the
     * click listeners stay attached to the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.mPassword = null;
        target.mPasswordDel = null;
        target.mRepassword = null;
        target.mRepasswordDel = null;
        target.mSubmit = null;
        target.mDivider1 = null;
        target.mDivider2 = null;
        target.mContentLayout = null;
        target.mBgSetPasswordView = null;
    }
}
