/*
 * Looks up the fragment's views by resource id, casts each one to its field type, and assigns it
 * to the fragment. It also wires three click targets to the fragment's single onClick. bind runs
 * the base binder first, so the parent fragment's map-related fields are set before this one's,
 * and unbind undoes both steps in the same order. Every lookup is required, so a layout without
 * any of these ids fails during bind instead of leaving a null field behind.
 */
package com.beltaza.app.ui.route;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;
import com.beltaza.app.ui.charging.map.BasePlugsMapFragment$$ViewBinder;

public class RouteResultFragment$$ViewBinder<T extends RouteResultFragment> extends BasePlugsMapFragment$$ViewBinder<T> {
  /**
   * findRequiredView finds each view, and castView narrows it where the field's type is narrower.
   * The description string names the field, plus the method for click targets, so a missing or
   * mistyped view is reported against the member it was meant for.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.tool_bar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.option1_text, "field 'mOption1Text'");
    target.mOption1Text = finder.castView(view, R.id.option1_text, "field 'mOption1Text'");
    view = finder.findRequiredView(source, R.id.option1_hint, "field 'mOption1Hint'");
    target.mOption1Hint = finder.castView(view, R.id.option1_hint, "field 'mOption1Hint'");
    view = finder.findRequiredView(source, R.id.option1_layout, "field 'mOptionLayout1' and method 'onClick'");
    target.mOptionLayout1 = view;
    // The debouncing listener drops a click that arrives right after one was just handled. The
    // tapped view is passed on so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.option2_text, "field 'mOption2Text'");
    target.mOption2Text = finder.castView(view, R.id.option2_text, "field 'mOption2Text'");
    view = finder.findRequiredView(source, R.id.option2_hint, "field 'mOption2Hint'");
    target.mOption2Hint = finder.castView(view, R.id.option2_hint, "field 'mOption2Hint'");
    view = finder.findRequiredView(source, R.id.option2_layout, "field 'mOptionLayout2' and method 'onClick'");
    target.mOptionLayout2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // Assigned as a plain View without a cast, since the fragment only toggles its visibility.
    view = finder.findRequiredView(source, R.id.save_layout, "field 'mBottomLayout'");
    target.mBottomLayout = view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.panel, "field 'mPanelView'");
    target.mPanelView = finder.castView(view, R.id.panel, "field 'mPanelView'");
    view = finder.findRequiredView(source, R.id.panel_handle, "field 'mPanelHandle'");
    target.mPanelHandle = finder.castView(view, R.id.panel_handle, "field 'mPanelHandle'");
    view = finder.findRequiredView(source, R.id.start, "field 'mStart'");
    target.mStart = finder.castView(view, R.id.start, "field 'mStart'");
    view = finder.findRequiredView(source, R.id.end, "field 'mEnd'");
    target.mEnd = finder.castView(view, R.id.end, "field 'mEnd'");
    // The save view is cast to a TextView for its field and also given a click listener, because
    // the same view changes its label and handles save-or-share taps.
    view = finder.findRequiredView(source, R.id.save, "field 'mSaveBtn' and method 'onClick'");
    target.mSaveBtn = finder.castView(view, R.id.save, "field 'mSaveBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears this class's fields after the base binder has cleared its own, so the fragment keeps no
   * view references after unbinding.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.mToolbar = null;
    target.mOption1Text = null;
    target.mOption1Hint = null;
    target.mOptionLayout1 = null;
    target.mOption2Text = null;
    target.mOption2Hint = null;
    target.mOptionLayout2 = null;
    target.mBottomLayout = null;
    target.mRecyclerView = null;
    target.mPanelView = null;
    target.mPanelHandle = null;
    target.mStart = null;
    target.mEnd = null;
    target.mSaveBtn = null;
  }
}
