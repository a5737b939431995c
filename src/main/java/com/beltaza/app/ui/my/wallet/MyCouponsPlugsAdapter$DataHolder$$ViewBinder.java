/*
 * Fills a spot-list row holder with its thirteen views: name, navigation button, distance, tag
 * list, operator badge, icon, fee, fast and slow counts, and the SOC value and label. bind looks
 * up each one by id, casts it and stores it in its field, and unbind sets all thirteen fields back
 * to null.
 */
package com.beltaza.app.ui.my.wallet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class MyCouponsPlugsAdapter$DataHolder$$ViewBinder<T extends com.beltaza.app.ui.my.wallet.MyCouponsPlugsAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.company, "field 'mCompany'");
    target.mCompany = (TextView) finder.castView(view, R.id.company, "field 'mCompany'");
    view = finder.findRequiredView(source, R.id.navi, "field 'mNavi'");
    target.mNavi = (LinearLayout) finder.castView(view, R.id.navi, "field 'mNavi'");
    view = finder.findRequiredView(source, R.id.distance, "field 'mDistance'");
    target.mDistance = (TextView) finder.castView(view, R.id.distance, "field 'mDistance'");
    // This id is looked up inside the row view, so it finds the row's own horizontal tag list, not
    // the coupon fragment's list that is bound under the same id.
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = (RecyclerView) finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.image_right, "field 'imageView'");
    target.imageView = (ImageView) finder.castView(view, R.id.image_right, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.tx_feemin, "field 'tx_feemin'");
    target.tx_feemin = (TextView) finder.castView(view, R.id.tx_feemin, "field 'tx_feemin'");
    view = finder.findRequiredView(source, R.id.tx_zlleft, "field 'tx_zlleft'");
    target.tx_zlleft = (TextView) finder.castView(view, R.id.tx_zlleft, "field 'tx_zlleft'");
    view = finder.findRequiredView(source, R.id.tx_zltot, "field 'tx_zltot'");
    target.tx_zltot = (TextView) finder.castView(view, R.id.tx_zltot, "field 'tx_zltot'");
    view = finder.findRequiredView(source, R.id.tx_jlleft, "field 'tx_jlleft'");
    target.tx_jlleft = (TextView) finder.castView(view, R.id.tx_jlleft, "field 'tx_jlleft'");
    view = finder.findRequiredView(source, R.id.tx_jltot, "field 'tx_jltot'");
    target.tx_jltot = (TextView) finder.castView(view, R.id.tx_jltot, "field 'tx_jltot'");
    view = finder.findRequiredView(source, R.id.tx_soc, "field 'tx_soc'");
    target.tx_soc = (TextView) finder.castView(view, R.id.tx_soc, "field 'tx_soc'");
    view = finder.findRequiredView(source, R.id.tx_soc1, "field 'tx_soc1'");
    target.tx_soc1 = (TextView) finder.castView(view, R.id.tx_soc1, "field 'tx_soc1'");
    view = finder.findRequiredView(source, R.id.image_icon, "field 'image_icon'");
    target.image_icon = (ImageView) finder.castView(view, R.id.image_icon, "field 'image_icon'");
  }

  /**
   * unbind has to match bind field for field; a field bound above but left out here would still
   * point to its view after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.mCompany = null;
    target.mNavi = null;
    target.mDistance = null;
    target.mList = null;
    target.imageView = null;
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
