/*
 * Connects each view field of a ScanFragment to its view in the inflated layout, and later
 * releases those references. bind looks up every required id through the ButterKnife Finder, casts
 * the view to the field's declared type and assigns it. unbind sets the same thirteen fields back
 * to null. The fields have no access modifier, so this class in the same package can write them
 * directly. bind must run before the fragment reads any of them.
 */
package com.beltaza.app.ui.charging.scan;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

/**
 * The type parameter T lets a subclass of ScanFragment reuse this binder for the fields it
 * inherits.
 */
public class ScanFragment$$ViewBinder<T extends ScanFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * source is what the finder searches for the ids. findRequiredView fails with the quoted field
     * description when an id is absent, so a layout missing any of these ids stops binding at that
     * field instead of leaving it null.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // Each pair of calls first finds the view, then castView checks it against the field's
        // type, reusing the same description in its error message.
        view = (View) finder.findRequiredView(source, R.id.notify_layout, "field 'mNotifyLayout'");
        target.mNotifyLayout = finder.castView(view, R.id.notify_layout, "field 'mNotifyLayout'");

        view = (View) finder.findRequiredView(source, R.id.mask, "field 'mMask'");
        target.mMask = finder.castView(view, R.id.mask, "field 'mMask'");

        view = (View) finder.findRequiredView(source, R.id.scan_notify, "field 'mScanNotify'");
        target.mScanNotify = finder.castView(view, R.id.scan_notify, "field 'mScanNotify'");

        view = (View) finder.findRequiredView(source, R.id.flashlight_button, "field 'mFlashlightButton'");
        target.mFlashlightButton = finder.castView(view, R.id.flashlight_button, "field 'mFlashlightButton'");

        view = (View) finder.findRequiredView(source, R.id.capture_flashlight_layout, "field 'mCaptureFlashlightLayout'");
        target.mCaptureFlashlightLayout = finder.castView(view, R.id.capture_flashlight_layout, "field 'mCaptureFlashlightLayout'");

        view = (View) finder.findRequiredView(source, R.id.capture_bottom_hint, "field 'mCaptureBottomHint'");
        target.mCaptureBottomHint = finder.castView(view, R.id.capture_bottom_hint, "field 'mCaptureBottomHint'");

        view = (View) finder.findRequiredView(source, R.id.switch_input_layout, "field 'mSwitchInputLayout'");
        target.mSwitchInputLayout = finder.castView(view, R.id.switch_input_layout, "field 'mSwitchInputLayout'");

        view = (View) finder.findRequiredView(source, R.id.input_text, "field 'mInputText'");
        target.mInputText = finder.castView(view, R.id.input_text, "field 'mInputText'");

        view = (View) finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
        target.mDelete = finder.castView(view, R.id.delete, "field 'mDelete'");

        view = (View) finder.findRequiredView(source, R.id.switch_to_scan, "field 'mSwitchToScan'");
        target.mSwitchToScan = finder.castView(view, R.id.switch_to_scan, "field 'mSwitchToScan'");

        view = (View) finder.findRequiredView(source, R.id.submit_code, "field 'mSubmitCode'");
        target.mSubmitCode = finder.castView(view, R.id.submit_code, "field 'mSubmitCode'");

        view = (View) finder.findRequiredView(source, R.id.input_code_layout, "field 'mInputCodeLayout'");
        target.mInputCodeLayout = finder.castView(view, R.id.input_code_layout, "field 'mInputCodeLayout'");

        view = (View) finder.findRequiredView(source, R.id.capture_frame, "field 'mCaptureFrame'");
        target.mCaptureFrame = finder.castView(view, R.id.capture_frame, "field 'mCaptureFrame'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields lets the old view hierarchy be collected once the fragment's view is
        // gone; any field read after this returns null.
        target.mNotifyLayout = null;
        target.mMask = null;
        target.mScanNotify = null;
        target.mFlashlightButton = null;
        target.mCaptureFlashlightLayout = null;
        target.mCaptureBottomHint = null;
        target.mSwitchInputLayout = null;
        target.mInputText = null;
        target.mDelete = null;
        target.mSwitchToScan = null;
        target.mSubmitCode = null;
        target.mInputCodeLayout = null;
        target.mCaptureFrame = null;
    }
}
