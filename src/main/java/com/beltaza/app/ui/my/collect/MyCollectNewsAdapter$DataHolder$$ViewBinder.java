/*
 * Copies the item row's title, date, image, content, content layout, deleted marker and selection
 * radio button from a bound view into the adapter's DataHolder fields, and clears them again on
 * unbind.
 */
package com.beltaza.app.ui.my.collect;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class MyCollectNewsAdapter$DataHolder$$ViewBinder<T extends MyCollectNewsAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up as required, so a missing id stops binding with an error that names
   * the field. The two plain View fields skip the cast step because View needs no narrowing.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.topic_content_layout, "field 'mContentLayout'");
    target.mContentLayout = view;
    view = finder.findRequiredView(source, R.id.delete_flag, "field 'mDeleteFlag'");
    target.mDeleteFlag = view;
    view = finder.findRequiredView(source, R.id.radioButton, "field 'radioButton'");
    target.radioButton = finder.castView(view, R.id.radioButton, "field 'radioButton'");
  }

  /**
   * Nulls every field that bind set, so the holder drops its view references.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mDate = null;
    target.mImage = null;
    target.mContent = null;
    target.mContentLayout = null;
    target.mDeleteFlag = null;
    target.radioButton = null;
  }
}
