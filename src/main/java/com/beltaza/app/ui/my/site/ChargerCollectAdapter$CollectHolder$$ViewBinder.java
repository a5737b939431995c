/*
 * Binds each view field of a ChargerCollectAdapter.CollectHolder to a view in its row layout, and
 * clears those fields again in unbind. bind must run before the holder touches any of these
 * fields, and unbind undoes exactly the set that bind filled.
 */
package com.beltaza.app.ui.my.site;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class ChargerCollectAdapter$CollectHolder$$ViewBinder<T extends ChargerCollectAdapter.CollectHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * For each field, the finder looks up the id under source and casts the view to the field's
   * type. findRequiredView throws when the id is absent, so every id here must exist in the row
   * layout. The quoted field name only labels the error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.company, "field 'mCompany'");
    target.mCompany = (TextView) finder.castView(view, R.id.company, "field 'mCompany'");
    view = (View) finder.findRequiredView(source, R.id.navigation, "field 'mNavigation'");
    // mNavigation is declared as a plain View, so it is assigned without a castView step.
    target.mNavigation = view;
    view = (View) finder.findRequiredView(source, R.id.radio_button, "field 'mRadioButton'");
    target.mRadioButton = (RadioButton) finder.castView(view, R.id.radio_button, "field 'mRadioButton'");
    // The id list is the nested horizontal RecyclerView that the holder's constructor sets up for
    // tag labels, so it must be bound before that constructor code runs.
    view = (View) finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = (RecyclerView) finder.castView(view, R.id.list, "field 'mList'");
    view = (View) finder.findRequiredView(source, R.id.list_layout, "field 'mListLayout'");
    target.mListLayout = (RelativeLayout) finder.castView(view, R.id.list_layout, "field 'mListLayout'");
    view = (View) finder.findRequiredView(source, R.id.plug_layout, "field 'mPlugLayout'");
    target.mPlugLayout = (RelativeLayout) finder.castView(view, R.id.plug_layout, "field 'mPlugLayout'");
    view = (View) finder.findRequiredView(source, R.id.tx_feemin, "field 'tx_feemin'");
    target.tx_feemin = (TextView) finder.castView(view, R.id.tx_feemin, "field 'tx_feemin'");
    view = (View) finder.findRequiredView(source, R.id.tx_zlleft, "field 'tx_zlleft'");
    target.tx_zlleft = (TextView) finder.castView(view, R.id.tx_zlleft, "field 'tx_zlleft'");
    view = (View) finder.findRequiredView(source, R.id.tx_zltot, "field 'tx_zltot'");
    target.tx_zltot = (TextView) finder.castView(view, R.id.tx_zltot, "field 'tx_zltot'");
    view = (View) finder.findRequiredView(source, R.id.tx_jlleft, "field 'tx_jlleft'");
    target.tx_jlleft = (TextView) finder.castView(view, R.id.tx_jlleft, "field 'tx_jlleft'");
    view = (View) finder.findRequiredView(source, R.id.tx_jltot, "field 'tx_jltot'");
    target.tx_jltot = (TextView) finder.castView(view, R.id.tx_jltot, "field 'tx_jltot'");
    view = (View) finder.findRequiredView(source, R.id.tx_soc, "field 'tx_soc'");
    target.tx_soc = (TextView) finder.castView(view, R.id.tx_soc, "field 'tx_soc'");
    view = (View) finder.findRequiredView(source, R.id.image_icon, "field 'image_icon'");
    target.image_icon = (ImageView) finder.castView(view, R.id.image_icon, "field 'image_icon'");
    view = (View) finder.findRequiredView(source, R.id.tx_soc1, "field 'tx_soc1'");
    target.tx_soc1 = (TextView) finder.castView(view, R.id.tx_soc1, "field 'tx_soc1'");
  }

  /**
   * Nulls each of the fourteen fields set in bind so the holder keeps no view references. Any
   * access after this would hit null.
   */
  @Override public void unbind(T target) {
    target.mCompany = null;
    target.mNavigation = null;
    target.mRadioButton = null;
    target.mList = null;
    target.mListLayout = null;
    target.mPlugLayout = null;
    target.tx_feemin = null;
    target.tx_zlleft = null;
    target.tx_zltot = null;
    target.tx_jlleft = null;
    target.tx_jltot = null;
    target.tx_soc = null;
    target.image_icon = null;
    target.tx_soc1 = null;
  }
}
