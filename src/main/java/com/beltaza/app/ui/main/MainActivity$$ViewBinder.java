/*
 * Binds the views of the main screen layout to the matching fields of a MainActivity and sends
 * clicks on the four footer tabs to its single onClick method. bind looks up each id as a required
 * view and casts it to the field's type; for each tab view it also attaches a click listener.
 * unbind nulls every field that bind set, so the activity stops holding the views. bind must run
 * after the layout is set and before any bound field is read.
 */
package com.beltaza.app.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, so every view bound here must
    // exist; the quoted text only names the field in that failure.
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.charging, "field 'mCharging' and method 'onClick'");
    target.mCharging = finder.castView(view, R.id.charging, "field 'mCharging'");
    // All four tab listeners call the same target.onClick, which tells the tabs apart by view id;
    // the debouncing listener drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.community, "field 'mCommunity' and method 'onClick'");
    target.mCommunity = finder.castView(view, R.id.community, "field 'mCommunity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.service, "field 'mService' and method 'onClick'");
    target.mService = finder.castView(view, R.id.service, "field 'mService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The badge and the three layout containers get no listener; the activity only reads them or
    // changes their visibility.
    view = finder.findRequiredView(source, R.id.my_badge, "field 'mMyBadge'");
    target.mMyBadge = finder.castView(view, R.id.my_badge, "field 'mMyBadge'");
    view = finder.findRequiredView(source, R.id.my, "field 'mMy' and method 'onClick'");
    target.mMy = finder.castView(view, R.id.my, "field 'mMy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.footer, "field 'mFooter'");
    target.mFooter = finder.castView(view, R.id.footer, "field 'mFooter'");
    view = finder.findRequiredView(source, R.id.plug_info_panel, "field 'mPlugInfoPanel'");
    target.mPlugInfoPanel = finder.castView(view, R.id.plug_info_panel, "field 'mPlugInfoPanel'");
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = finder.castView(view, R.id.root, "field 'mRoot'");
  }

  /**
   * Clears exactly the nine fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.mContainer = null;
    target.mCharging = null;
    target.mCommunity = null;
    target.mService = null;
    target.mMyBadge = null;
    target.mMy = null;
    target.mFooter = null;
    target.mPlugInfoPanel = null;
    target.mRoot = null;
  }
}
