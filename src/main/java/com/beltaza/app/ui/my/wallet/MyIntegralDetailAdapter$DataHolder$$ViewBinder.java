/*
 * Butter Knife binder for the adapter's DataHolder. bind finds the score, name and time text views
 * in the row view, throwing if any id is missing, and casts them into the holder's fields. unbind
 * clears all three references.
 */
package com.beltaza.app.ui.my.wallet;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class MyIntegralDetailAdapter$DataHolder$$ViewBinder<T extends MyIntegralDetailAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source,
                R.id.score, "field 'mScore'");
        // castView casts the view to TextView and reports the field name if the view is of another
        // type.
        target.mScore = (TextView) finder.castView(view, R.id.score, "field 'mScore'");
        view = finder.findRequiredView(source,
                R.id.name, "field 'mName'");
        target.mName = (TextView) finder.castView(view, R.id.name, "field 'mName'");
        view = finder.findRequiredView(source,
                R.id.time, "field 'mTime'");
        target.mTime = (TextView) finder.castView(view, R.id.time, "field 'mTime'");
    }

    @Override
    public void unbind(T target) {
        target.mScore = null;
        target.mName = null;
        target.mTime = null;
    }
}
