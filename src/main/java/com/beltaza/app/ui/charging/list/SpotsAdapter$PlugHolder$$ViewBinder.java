/*
 * Binds the views of one spot list row to the fields of a SpotsAdapter.PlugHolder, and later
 * clears them. bind finds each required view by id in the source, casts it to the field's widget
 * type and stores it on the target. unbind sets the same thirteen fields back to null.
 */
package com.beltaza.app.ui.charging.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class SpotsAdapter$PlugHolder$$ViewBinder<T extends SpotsAdapter.PlugHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // One local variable is reused for every lookup, and each result goes through castView
        // before it is stored.
        View view;
        // findRequiredView is the required lookup, so a row layout without this id fails to bind
        // instead of leaving the field null. The quoted field name is only used in the finder's
        // error message.
        view = (View) finder.findRequiredView(source, R.id.company, "field 'mCompany'");
        target.mCompany = (TextView) finder.castView(view, R.id.company, "field 'mCompany'");

        view = (View) finder.findRequiredView(source, R.id.navi, "field 'mNavi'");
        target.mNavi = (LinearLayout) finder.castView(view, R.id.navi, "field 'mNavi'");

        view = (View) finder.findRequiredView(source, R.id.distance, "field 'mDistance'");
        target.mDistance = (TextView) finder.castView(view, R.id.distance, "field 'mDistance'");

        // mList has to be bound here before the PlugHolder constructor sets its layout manager,
        // adapter and divider, because the constructor calls ButterKnife.bind first.
        view = (View) finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = (RecyclerView) finder.castView(view, R.id.list, "field 'mList'");

        view = (View) finder.findRequiredView(source, R.id.image_right, "field 'imageView'");
        target.imageView = (ImageView) finder.castView(view, R.id.image_right, "field 'imageView'");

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
        target.tx_soc =(TextView) finder.castView(view, R.id.tx_soc, "field 'tx_soc'");

        view = (View) finder.findRequiredView(source, R.id.tx_soc1, "field 'tx_soc1'");
        target.tx_soc1 =(TextView) finder.castView(view, R.id.tx_soc1, "field 'tx_soc1'");

        view = (View) finder.findRequiredView(source, R.id.image_icon, "field 'image_icon'");
        target.image_icon = (ImageView) finder.castView(view, R.id.image_icon, "field 'image_icon'");

    }

    @Override
    public void unbind(T target) {
        // Nulls every field that bind set so the holder stops referencing the row's views. A
        // renderView call after this would find null fields.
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
        target.image_icon =null;

    }
}
