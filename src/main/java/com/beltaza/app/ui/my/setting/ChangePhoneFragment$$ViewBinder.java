/*
 * Looks up eight views of a ChangePhoneFragment layout by ID and casts each into the fragment's
 * matching field. Taps on the operator help icon are routed to the fragment's onClick. Unbinding
 * nulls the fields, but the click listener stays set on its view.
 */
package com.beltaza.app.ui.my.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.beltaza.app.R;

// Generated code from Butter Knife. Do not modify!
public class ChangePhoneFragment$$ViewBinder<T extends ChangePhoneFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a missing ID fails with the quoted description. For the help
   * icon, that description names both the field and the onClick method.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.change_phone, "field 'mChangePhone'");
    target.mChangePhone = finder.castView(view, R.id.change_phone, "field 'mChangePhone'");
    view = finder.findRequiredView(source, R.id.select_move_phone, "field 'mSelectMovePhone'");
    target.mSelectMovePhone = finder.castView(view, R.id.select_move_phone, "field 'mSelectMovePhone'");
    view = finder.findRequiredView(source, R.id.select_operator_access, "field 'mSelectOperatorAccess'");
    target.mSelectOperatorAccess = finder.castView(view, R.id.select_operator_access, "field 'mSelectOperatorAccess'");
    view = finder.findRequiredView(source, R.id.operator_help, "field 'mOperatorHelp' and method 'onClick'");
    target.mOperatorHelp = finder.castView(view, R.id.operator_help, "field 'mOperatorHelp'");
    // Butter Knife's debouncing listener ignores a tap that arrives before the previous one has
    // finished. Because of this, a quick double tap toggles the help tip only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.operator_layout, "field 'mOperatorLayout'");
    target.mOperatorLayout = finder.castView(view, R.id.operator_layout, "field 'mOperatorLayout'");
    view = finder.findRequiredView(source, R.id.operator_help_tip, "field 'mOperatorHelpTip'");
    target.mOperatorHelpTip = finder.castView(view, R.id.operator_help_tip, "field 'mOperatorHelpTip'");
    view = finder.findRequiredView(source, R.id.srcollview, "field 'mSrcollview'");
    target.mSrcollview = finder.castView(view, R.id.srcollview, "field 'mSrcollview'");
  }

  /**
   * Clears all eight fields so the fragment holds no views once its view is gone. The fields must
   * be bound again before they are used.
   */
  @Override public void unbind(T target) {
    target.mPhone = null;
    target.mChangePhone = null;
    target.mSelectMovePhone = null;
    target.mSelectOperatorAccess = null;
    target.mOperatorHelp = null;
    target.mOperatorLayout = null;
    target.mOperatorHelpTip = null;
    target.mSrcollview = null;
  }
}
