/*
 * Connects ContactOpenFragment's view fields to its inflated layout through ButterKnife and clears
 * them again on unbind. bind looks up each view id through the finder, casts it to the field's
 * declared type and stores it on the target. The submit view also gets a click listener that
 * forwards to the fragment's no-argument onClick. unbind nulls every field that bind set, so a
 * field added to one method must also be added to the other. bind must run after the layout
 * exists, because findRequiredView fails when an id is missing.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.obvezo.view.SwipeRefreshLayout;
import com.beltaza.app.R;

/**
 * The generic bound T lets the same binder fill subclasses of ContactOpenFragment, since only
 * fields declared on that class are touched.
 */
public class ContactOpenFragment$$ViewBinder<T extends ContactOpenFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. Each description string names the field, so
    // a failed lookup or cast reports which field it was for.
    View view;
    view = finder.findRequiredView(source, R.id.external_radio, "field 'mExternalRadio'");
    // castView's result type is inferred from the field being assigned, so a layout element whose
    // class differs from the field's declared type fails here rather than later in the fragment.
    target.mExternalRadio = finder.castView(view, R.id.external_radio, "field 'mExternalRadio'");
    view = finder.findRequiredView(source, R.id.internal_radio, "field 'mInternalRadio'");
    target.mInternalRadio = finder.castView(view, R.id.internal_radio, "field 'mInternalRadio'");
    view = finder.findRequiredView(source, R.id.public_layout, "field 'mPublicLayout'");
    target.mPublicLayout = finder.castView(view, R.id.public_layout, "field 'mPublicLayout'");
    view = finder.findRequiredView(source, R.id.non_order_radio, "field 'mNonOrderRadio'");
    target.mNonOrderRadio = finder.castView(view, R.id.non_order_radio, "field 'mNonOrderRadio'");
    view = finder.findRequiredView(source, R.id.order_radio, "field 'mOrderRadio'");
    target.mOrderRadio = finder.castView(view, R.id.order_radio, "field 'mOrderRadio'");
    view = finder.findRequiredView(source, R.id.more_open_info, "field 'mMoreOpenInfo'");
    target.mMoreOpenInfo = finder.castView(view, R.id.more_open_info, "field 'mMoreOpenInfo'");
    view = finder.findRequiredView(source, R.id.service_time, "field 'mServiceTime'");
    target.mServiceTime = finder.castView(view, R.id.service_time, "field 'mServiceTime'");
    view = finder.findRequiredView(source, R.id.select_all_time, "field 'mSelectAllTime'");
    target.mSelectAllTime = finder.castView(view, R.id.select_all_time, "field 'mSelectAllTime'");
    view = finder.findRequiredView(source, R.id.open_time_work_day, "field 'mOpenTimeWorkDay'");
    target.mOpenTimeWorkDay = finder.castView(view, R.id.open_time_work_day, "field 'mOpenTimeWorkDay'");
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mLine = finder.castView(view, R.id.line, "field 'mLine'");
    view = finder.findRequiredView(source, R.id.close_time_work_day, "field 'mCloseTimeWorkDay'");
    target.mCloseTimeWorkDay = finder.castView(view, R.id.close_time_work_day, "field 'mCloseTimeWorkDay'");
    view = finder.findRequiredView(source, R.id.open_time_work_day_Layout, "field 'mOpenTimeWorkDayLayout'");
    target.mOpenTimeWorkDayLayout = finder.castView(view, R.id.open_time_work_day_Layout, "field 'mOpenTimeWorkDayLayout'");
    view = finder.findRequiredView(source, R.id.open_time_weekend, "field 'mOpenTimeWeekend'");
    target.mOpenTimeWeekend = finder.castView(view, R.id.open_time_weekend, "field 'mOpenTimeWeekend'");
    view = finder.findRequiredView(source, R.id.close_time_weekend, "field 'mCloseTimeWeekend'");
    target.mCloseTimeWeekend = finder.castView(view, R.id.close_time_weekend, "field 'mCloseTimeWeekend'");
    view = finder.findRequiredView(source, R.id.open_time_weekend_layout, "field 'mOpenTimeWeekendLayout'");
    target.mOpenTimeWeekendLayout = finder.castView(view, R.id.open_time_weekend_layout, "field 'mOpenTimeWeekendLayout'");
    view = finder.findRequiredView(source, R.id.open_time_layout, "field 'mOpenTimeLayout'");
    target.mOpenTimeLayout = finder.castView(view, R.id.open_time_layout, "field 'mOpenTimeLayout'");
    view = finder.findRequiredView(source, R.id.phone_call1, "field 'mPhoneCall1'");
    target.mPhoneCall1 = finder.castView(view, R.id.phone_call1, "field 'mPhoneCall1'");
    view = finder.findRequiredView(source, R.id.phone_call2, "field 'mPhoneCall2'");
    target.mPhoneCall2 = finder.castView(view, R.id.phone_call2, "field 'mPhoneCall2'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    // The description names both the field and the method because this single view feeds the
    // mSubmit field and the click binding below.
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    // The listener is attached to the found view itself, not to the field, and ButterKnife's
    // debouncing listener drops extra taps that arrive before the current one has been dispatched,
    // so a quick double tap does not start two submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is not passed on; the fragment's onClick takes no arguments and
        // reads everything it needs from the bound fields.
        target.onClick(
        );
      }
    });
    // ll_submit is bound as a plain field with no listener, so taps on it are not forwarded to
    // onClick unless they land on the submit view inside it.
    view = finder.findRequiredView(source, R.id.ll_submit, "field 'mTvScan2'");
    target.mTvScan2 = finder.castView(view, R.id.ll_submit, "field 'mTvScan2'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references lets the fragment outlive its view hierarchy without holding on to
    // it. The click listener set in bind is not removed; it stays on the view itself.
    target.mExternalRadio = null;
    target.mInternalRadio = null;
    target.mPublicLayout = null;
    target.mNonOrderRadio = null;
    target.mOrderRadio = null;
    target.mMoreOpenInfo = null;
    target.mServiceTime = null;
    target.mSelectAllTime = null;
    target.mOpenTimeWorkDay = null;
    target.mLine = null;
    target.mCloseTimeWorkDay = null;
    target.mOpenTimeWorkDayLayout = null;
    target.mOpenTimeWeekend = null;
    target.mCloseTimeWeekend = null;
    target.mOpenTimeWeekendLayout = null;
    target.mOpenTimeLayout = null;
    target.mPhoneCall1 = null;
    target.mPhoneCall2 = null;
    target.mRefreshLayout = null;
    target.mSubmit = null;
    target.mTvScan2 = null;
  }
}
