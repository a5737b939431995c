/*
 * Connects a BindPhoneFragment to its inflated layout. bind looks up fourteen views by resource id
 * and stores each one in the matching field of the target. It also attaches the fragment's single
 * onClick handler to three of those views. unbind sets the same fourteen fields back to null, so
 * the fields hold views only between the two calls.
 */
package com.beltaza.app.ui.my.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

/**
 * The generic bound lets one binder serve BindPhoneFragment and any subclass of it, since only
 * fields declared on BindPhoneFragment are touched.
 */
public class BindPhoneFragment$$ViewBinder<T extends BindPhoneFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One View local is reused for every lookup: each result is cast into its field and, for
        // clickable views, then given a listener before the local is overwritten.
        View view;
        // findRequiredView throws, with the description string in its message, when the id is
        // absent from source. A layout missing any of these ids therefore fails during binding
        // instead of leaving a null field behind.
        view = finder.findRequiredView(source, R.id.area, "field 'mArea' and method 'onClick'");
        // castView converts the found view to the field's declared type and reports the same id
        // and description if the view is of an incompatible class.
        target.mArea = finder.castView(view, R.id.area, "field 'mArea'");
        // DebouncingOnClickListener suppresses repeated clicks in quick succession. The three
        // clickable views share one onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The dividers are stored without castView because their fields are typed as plain View.
        view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
        target.mDivider = view;
        view = finder.findRequiredView(source, R.id.user_phone, "field 'mUserPhone'");
        target.mUserPhone = finder.castView(view, R.id.user_phone, "field 'mUserPhone'");
        view = finder.findRequiredView(source, R.id.username_del, "field 'mUsernameDel'");
        target.mUsernameDel = finder.castView(view, R.id.username_del, "field 'mUsernameDel'");
        view = finder.findRequiredView(source, R.id.divider1, "field 'mDivider1'");
        target.mDivider1 = view;
        view = finder.findRequiredView(source, R.id.divider2, "field 'mDivider2'");
        target.mDivider2 = view;
        view = finder.findRequiredView(source, R.id.phone_layout, "field 'mPhoneLayout'");
        target.mPhoneLayout = finder.castView(view, R.id.phone_layout, "field 'mPhoneLayout'");
        view = finder.findRequiredView(source, R.id.next, "field 'mNext' and method 'onClick'");
        target.mNext = finder.castView(view, R.id.next, "field 'mNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.user_verification_code_edit, "field 'mUserVerificationCodeEdit'");
        target.mUserVerificationCodeEdit = finder.castView(view, R.id.user_verification_code_edit, "field 'mUserVerificationCodeEdit'");
        view = finder.findRequiredView(source, R.id.verification_code_del, "field 'mVerificationCodeDel'");
        target.mVerificationCodeDel = finder.castView(view, R.id.verification_code_del, "field 'mVerificationCodeDel'");
        view = finder.findRequiredView(source, R.id.verification_code, "field 'mVerificationCode' and method 'onClick'");
        target.mVerificationCode = finder.castView(view, R.id.verification_code, "field 'mVerificationCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.verification_layout, "field 'mVerificationLayout'");
        target.mVerificationLayout = finder.castView(view, R.id.verification_layout, "field 'mVerificationLayout'");
        view = finder.findRequiredView(source, R.id.current_phone, "field 'mCurrentPhone'");
        target.mCurrentPhone = finder.castView(view, R.id.current_phone, "field 'mCurrentPhone'");
        view = finder.findRequiredView(source, R.id.current_phone_layout, "field 'mCurrentPhoneLayout'");
        target.mCurrentPhoneLayout = finder.castView(view, R.id.current_phone_layout, "field 'mCurrentPhoneLayout'");
    }

    /**
     * Clears exactly the fields assigned in bind. The click listeners stay on the views, but the
     * fragment can no longer reach those views through its fields.
     */
    @Override
    public void unbind(T target) {
        target.mArea = null;
        target.mDivider = null;
        target.mUserPhone = null;
        target.mUsernameDel = null;
        target.mDivider1 = null;
        target.mDivider2 = null;
        target.mPhoneLayout = null;
        target.mNext = null;
        target.mUserVerificationCodeEdit = null;
        target.mVerificationCodeDel = null;
        target.mVerificationCode = null;
        target.mVerificationLayout = null;
        target.mCurrentPhone = null;
        target.mCurrentPhoneLayout = null;
    }
}
