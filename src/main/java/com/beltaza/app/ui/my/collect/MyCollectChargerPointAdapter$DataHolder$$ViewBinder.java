/*
 * Connects the views of one collected-charger list row to the fields of a
 * MyCollectChargerPointAdapter.DataHolder, and later releases them. bind looks up each id in the
 * source with the finder's findRequiredView, then casts the result to the field's type with
 * castView. The quoted field description is passed along so a failed lookup or cast can name the
 * field. unbind sets the same twelve fields back to null.
 */
package com.beltaza.app.ui.my.collect;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

/**
 * The type parameter allows any DataHolder subclass, and every field written here belongs to
 * DataHolder.
 */
public class MyCollectChargerPointAdapter$DataHolder$$ViewBinder<T extends MyCollectChargerPointAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup; each result is stored in its field before the
    // next lookup replaces it.
    View view;
    view = (View) finder.findRequiredView(source, R.id.rating, "field 'mRating'");
    target.mRating = (RatingBar) finder.castView(view, R.id.rating, "field 'mRating'");
    view = (View) finder.findRequiredView(source, R.id.score, "field 'mScore'");
    target.mScore = (TextView) finder.castView(view, R.id.score, "field 'mScore'");
    view = (View) finder.findRequiredView(source, R.id.company, "field 'mCompany'");
    target.mCompany = (TextView) finder.castView(view, R.id.company, "field 'mCompany'");
    view = (View) finder.findRequiredView(source, R.id.navigation, "field 'mNavigation'");
    // mNavigation is declared as a plain View, so the found view is stored without a castView
    // step.
    target.mNavigation = view;
    view = (View) finder.findRequiredView(source, R.id.radio_button, "field 'mRadioButton'");
    target.mRadioButton = (RadioButton) finder.castView(view, R.id.radio_button, "field 'mRadioButton'");
    view = (View) finder.findRequiredView(source, R.id.price_text, "field 'mPriceText'");
    target.mPriceText = (TextView) finder.castView(view, R.id.price_text, "field 'mPriceText'");
    view = (View) finder.findRequiredView(source, R.id.tv_server_desc, "field 'mTvServerDesc'");
    target.mTvServerDesc = (TextView) finder.castView(view, R.id.tv_server_desc, "field 'mTvServerDesc'");
    view = (View) finder.findRequiredView(source, R.id.tv_plug_state, "field 'mTvPlugState'");
    target.mTvPlugState = (TextView) finder.castView(view, R.id.tv_plug_state, "field 'mTvPlugState'");
    view = (View) finder.findRequiredView(source, R.id.location_in_where, "field 'mLocationInWhere'");
    target.mLocationInWhere = (TextView) finder.castView(view, R.id.location_in_where, "field 'mLocationInWhere'");
    view = (View) finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = (RecyclerView) finder.castView(view, R.id.list, "field 'mList'");
    view = (View) finder.findRequiredView(source, R.id.list_layout, "field 'mListLayout'");
    // mListLayout and mPlugLayout must be RelativeLayouts in the row layout, or castView fails.
    target.mListLayout = (RelativeLayout) finder.castView(view, R.id.list_layout, "field 'mListLayout'");
    view = (View) finder.findRequiredView(source, R.id.plug_layout, "field 'mPlugLayout'");
    target.mPlugLayout = (RelativeLayout) finder.castView(view, R.id.plug_layout, "field 'mPlugLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field stops the holder from keeping references to the row's views after
    // unbinding; the fields must not be used again until bind runs.
    target.mRating = null;
    target.mScore = null;
    target.mCompany = null;
    target.mNavigation = null;
    target.mRadioButton = null;
    target.mPriceText = null;
    target.mTvServerDesc = null;
    target.mTvPlugState = null;
    target.mLocationInWhere = null;
    target.mList = null;
    target.mListLayout = null;
    target.mPlugLayout = null;
  }
}
