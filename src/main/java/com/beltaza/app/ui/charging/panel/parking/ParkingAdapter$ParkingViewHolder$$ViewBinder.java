/*
 * Fills the nine view fields of a ParkingAdapter.ParkingViewHolder from a row layout and clears
 * them again. bind looks up each id through the ButterKnife Finder as a required view, using the
 * field description in its error, and then casts the view to the field's type. unbind nulls the
 * same fields so the holder stops referencing the row's views.
 */
package com.beltaza.app.ui.charging.panel.parking;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class ParkingAdapter$ParkingViewHolder$$ViewBinder<T extends ParkingAdapter.ParkingViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * The single local view is reused for every lookup, so each result must be cast and assigned
     * before the next lookup overwrites it.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.speed, "field 'mSpeed'");
        target.mSpeed = (ImageView) finder.castView(view, R.id.speed, "field 'mSpeed'");
        view = (View) finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.mName = (TextView) finder.castView(view, R.id.name, "field 'mName'");
        view = (View) finder.findRequiredView(source, R.id.status_icon, "field 'mStatusIcon'");
        target.mStatusIcon = (ImageView) finder.castView(view, R.id.status_icon, "field 'mStatusIcon'");
        view = (View) finder.findRequiredView(source, R.id.status_text, "field 'mStatusText'");
        target.mStatusText = (TextView) finder.castView(view, R.id.status_text, "field 'mStatusText'");
        view = (View) finder.findRequiredView(source, R.id.operator, "field 'mOperator'");
        target.mOperator = (TextView) finder.castView(view, R.id.operator, "field 'mOperator'");
        view = (View) finder.findRequiredView(source, R.id.payment, "field 'mPayment'");
        target.mPayment = (TextView) finder.castView(view, R.id.payment, "field 'mPayment'");
        view = (View) finder.findRequiredView(source, R.id.pay_way, "field 'mPayWay'");
        target.mPayWay = (TextView) finder.castView(view, R.id.pay_way, "field 'mPayWay'");
        view = (View) finder.findRequiredView(source, R.id.unlock, "field 'mUnlock'");
        target.mUnlock = (TextView) finder.castView(view, R.id.unlock, "field 'mUnlock'");
        view = (View) finder.findRequiredView(source, R.id.item, "field 'mItem'");
        target.mItem = (LinearLayout) finder.castView(view, R.id.item, "field 'mItem'");
    }

    /**
     * Must clear the same set of fields that bind assigns; a field added to one method needs
     * adding to the other.
     */
    @Override
    public void unbind(T target) {
        target.mSpeed = null;
        target.mName = null;
        target.mStatusIcon = null;
        target.mStatusText = null;
        target.mOperator = null;
        target.mPayment = null;
        target.mPayWay = null;
        target.mUnlock = null;
        target.mItem = null;
    }
}
