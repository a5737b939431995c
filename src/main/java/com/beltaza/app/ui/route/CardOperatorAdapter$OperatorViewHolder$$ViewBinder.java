/*
 * Binds the holder's single operator TextView. bind looks up card_operator in the source and casts
 * it into the field, and unbind clears it.
 */
package com.beltaza.app.ui.route;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class CardOperatorAdapter$OperatorViewHolder$$ViewBinder<T extends CardOperatorAdapter.OperatorViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws when the id is missing, and the quoted field name is used in
        // that error message.
        View view = finder.findRequiredView(source, R.id.card_operator, "field 'mCardOperator'");
        target.mCardOperator = finder.castView(view, R.id.card_operator, "field 'mCardOperator'");
    }

    @Override
    public void unbind(T target) {
        target.mCardOperator = null;
    }
}
