/*
 * Connects each view field of a MyRouteAdapter.DataHolder to the view with the matching id inside
 * one row layout, and clears those fields again. bind looks up every id with findRequiredView,
 * passing a field description so that a missing view can be reported by name, and then converts it
 * to the field's declared type with castView. unbind sets the same fields back to null.
 * ButterKnife.bind in the DataHolder constructor uses this class, so each field bound here needs a
 * matching id in the inflated layout.
 */
package com.beltaza.app.ui.route;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

/**
 * The bound type T can be DataHolder or a subclass. The fields are written directly, so they must
 * stay visible to this package.
 */
public class MyRouteAdapter$DataHolder$$ViewBinder<T extends MyRouteAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the item view handed to ButterKnife.bind, and every id is resolved against it. If
   * any required view is absent, binding stops there, and fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.line1, "field 'mLine1'");
    target.mLine1 = finder.castView(view, R.id.line1, "field 'mLine1'");
    view = finder.findRequiredView(source, R.id.line2, "field 'mLine2'");
    target.mLine2 = finder.castView(view, R.id.line2, "field 'mLine2'");
    view = finder.findRequiredView(source, R.id.line3, "field 'mLine3'");
    target.mLine3 = finder.castView(view, R.id.line3, "field 'mLine3'");
    view = finder.findRequiredView(source, R.id.line4, "field 'mLine4'");
    target.mLine4 = finder.castView(view, R.id.line4, "field 'mLine4'");
    view = finder.findRequiredView(source, R.id.line5, "field 'mLine5'");
    target.mLine5 = finder.castView(view, R.id.line5, "field 'mLine5'");
    view = finder.findRequiredView(source, R.id.point_center, "field 'mPointCenter'");
    target.mPointCenter = finder.castView(view, R.id.point_center, "field 'mPointCenter'");
    view = finder.findRequiredView(source, R.id.point1, "field 'mPoint1'");
    target.mPoint1 = finder.castView(view, R.id.point1, "field 'mPoint1'");
    view = finder.findRequiredView(source, R.id.point2, "field 'mPoint2'");
    target.mPoint2 = finder.castView(view, R.id.point2, "field 'mPoint2'");
    view = finder.findRequiredView(source, R.id.point3, "field 'mPoint3'");
    target.mPoint3 = finder.castView(view, R.id.point3, "field 'mPoint3'");
    view = finder.findRequiredView(source, R.id.point4, "field 'mPoint4'");
    target.mPoint4 = finder.castView(view, R.id.point4, "field 'mPoint4'");
    view = finder.findRequiredView(source, R.id.point5, "field 'mPoint5'");
    target.mPoint5 = finder.castView(view, R.id.point5, "field 'mPoint5'");
    view = finder.findRequiredView(source, R.id.point6, "field 'mPoint6'");
    target.mPoint6 = finder.castView(view, R.id.point6, "field 'mPoint6'");
    view = finder.findRequiredView(source, R.id.point7, "field 'mPoint7'");
    target.mPoint7 = finder.castView(view, R.id.point7, "field 'mPoint7'");
    view = finder.findRequiredView(source, R.id.point8, "field 'mPoint8'");
    target.mPoint8 = finder.castView(view, R.id.point8, "field 'mPoint8'");
    view = finder.findRequiredView(source, R.id.more, "field 'mMore'");
    target.mMore = finder.castView(view, R.id.more, "field 'mMore'");
    // The rows and the root are declared as plain View, so they are assigned without castView.
    view = finder.findRequiredView(source, R.id.row1, "field 'mRow1'");
    target.mRow1 = view;
    view = finder.findRequiredView(source, R.id.row2, "field 'mRow2'");
    target.mRow2 = view;
    view = finder.findRequiredView(source, R.id.row3, "field 'mRow3'");
    target.mRow3 = view;
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = view;
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.start, "field 'mStartCity'");
    target.mStartCity = finder.castView(view, R.id.start, "field 'mStartCity'");
    view = finder.findRequiredView(source, R.id.end, "field 'mEndCity'");
    target.mEndCity = finder.castView(view, R.id.end, "field 'mEndCity'");
    view = finder.findRequiredView(source, R.id.hint, "field 'mHint'");
    target.mHint = finder.castView(view, R.id.hint, "field 'mHint'");
  }

  /**
   * Clears every reference that bind set, so the holder no longer holds its views. Any holder
   * method used afterwards would dereference null fields.
   */
  @Override public void unbind(T target) {
    target.mLine1 = null;
    target.mLine2 = null;
    target.mLine3 = null;
    target.mLine4 = null;
    target.mLine5 = null;
    target.mPointCenter = null;
    target.mPoint1 = null;
    target.mPoint2 = null;
    target.mPoint3 = null;
    target.mPoint4 = null;
    target.mPoint5 = null;
    target.mPoint6 = null;
    target.mPoint7 = null;
    target.mPoint8 = null;
    target.mMore = null;
    target.mRow1 = null;
    target.mRow2 = null;
    target.mRow3 = null;
    target.mRoot = null;
    target.mTime = null;
    target.mStartCity = null;
    target.mEndCity = null;
    target.mHint = null;
  }
}
