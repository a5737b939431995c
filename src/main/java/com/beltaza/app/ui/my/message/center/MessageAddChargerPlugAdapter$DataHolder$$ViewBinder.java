/*
 * Finds each view of a charger-plug message row by its resource id and stores it in the matching
 * field of MessageAddChargerPlugAdapter.DataHolder. unbind then sets those fields back to null.
 * The holder's constructor runs this binding before it configures the nested tag list, so that
 * list's field must already be set.
 */
package com.beltaza.app.ui.my.message.center;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class MessageAddChargerPlugAdapter$DataHolder$$ViewBinder<T extends MessageAddChargerPlugAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call needs its id in the row layout and reports the quoted field name if
   * the id is missing. castView then converts the view to the field's type, such as TextView,
   * LinearLayout, RecyclerView or ImageView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.company, "field 'mCompany'");
    target.mCompany = finder.castView(view, R.id.company, "field 'mCompany'");
    view = finder.findRequiredView(source, R.id.plug_layout, "field 'mPlugLayout'");
    target.mPlugLayout = finder.castView(view, R.id.plug_layout, "field 'mPlugLayout'");
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.navigation, "field 'mNavigation'");
    target.mNavigation = finder.castView(view, R.id.navigation, "field 'mNavigation'");
    // mList is the nested RecyclerView that DataHolder's constructor gives a horizontal layout
    // manager and a LabelsAdapter right after this binding.
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    // mTagsLayout is declared as a plain View, so the found view is stored directly with no cast.
    target.mTagsLayout =finder.findRequiredView(source, R.id.tags_layout, "field 'mTagsLayout'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
    // The tx_ fields keep their names as declared, so the quoted field names here match those
    // names.
    view = finder.findRequiredView(source, R.id.tx_feemin, "field 'tx_feemin'");
    target.tx_feemin = finder.castView(view, R.id.tx_feemin, "field 'tx_feemin'");
    view = finder.findRequiredView(source, R.id.tx_zlleft, "field 'tx_zlleft'");
    target.tx_zlleft = finder.castView(view, R.id.tx_zlleft, "field 'tx_zlleft'");
    view = finder.findRequiredView(source, R.id.tx_zltot, "field 'tx_zltot'");
    target.tx_zltot = finder.castView(view, R.id.tx_zltot, "field 'tx_zltot'");
    view = finder.findRequiredView(source, R.id.tx_jlleft, "field 'tx_jlleft'");
    target.tx_jlleft = finder.castView(view, R.id.tx_jlleft, "field 'tx_jlleft'");
    view = finder.findRequiredView(source, R.id.tx_jltot, "field 'tx_jltot'");
    target.tx_jltot = finder.castView(view, R.id.tx_jltot, "field 'tx_jltot'");
    view = finder.findRequiredView(source, R.id.tx_soc, "field 'tx_soc'");
    target.tx_soc = finder.castView(view, R.id.tx_soc, "field 'tx_soc'");
    view = finder.findRequiredView(source, R.id.tx_soc1, "field 'tx_soc1'");
    target.tx_soc1 = finder.castView(view, R.id.tx_soc1, "field 'tx_soc1'");
    view = finder.findRequiredView(source, R.id.image_icon, "field 'image_icon'");
    target.image_icon = finder.castView(view, R.id.image_icon, "field 'image_icon'");
  }

  /**
   * Clears every field assigned in bind. Keeping this list in step with bind means the holder
   * keeps no reference to a view after unbinding.
   */
  @Override public void unbind(T target) {
    target.mCompany = null;
    target.mPlugLayout = null;
    target.mDate = null;
    target.mNavigation = null;
    target.mList = null;
    target.mTagsLayout = null;
    target.mTime = null;
    target.tx_feemin = null;
    target.tx_zlleft = null;
    target.tx_zltot = null;
    target.tx_jlleft = null;
    target.tx_jltot = null;
    target.tx_soc = null;
    target.tx_soc1 = null;
    target.image_icon = null;
  }
}
