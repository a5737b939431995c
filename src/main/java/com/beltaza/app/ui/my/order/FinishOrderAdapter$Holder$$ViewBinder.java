/*
 * Fills a FinishOrderAdapter.Holder with the six text views of one order row, and clears them
 * again. bind looks up each view by id in the given source and casts it into the matching holder
 * field. unbind sets every field back to null so the holder no longer keeps those views.
 */
package com.beltaza.app.ui.my.order;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class FinishOrderAdapter$Holder$$ViewBinder<T extends FinishOrderAdapter.Holder>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the row layout, and the quoted field
        // name is the label used in that failure message.
        view = finder.findRequiredView(source, R.id.plug_name, "field 'plugName'");
        target.plugName = finder.castView(view, R.id.plug_name, "field 'plugName'");
        view = finder.findRequiredView(source, R.id.plug_type, "field 'plugType'");
        target.plugType = finder.castView(view, R.id.plug_type, "field 'plugType'");
        view = finder.findRequiredView(source, R.id.status, "field 'status'");
        target.status = finder.castView(view, R.id.status, "field 'status'");
        view = finder.findRequiredView(source, R.id.amount, "field 'amount'");
        target.amount = finder.castView(view, R.id.amount, "field 'amount'");
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = finder.castView(view, R.id.time, "field 'time'");
        view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
        target.comment = finder.castView(view, R.id.comment, "field 'comment'");
    }

    @Override public void unbind(T target) {
        target.plugName = null;
        target.plugType = null;
        target.status = null;
        target.amount = null;
        target.time = null;
        target.comment = null;
    }
}
