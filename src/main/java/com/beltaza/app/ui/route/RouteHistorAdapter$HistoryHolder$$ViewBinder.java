/*
 * Fills the history row holder's start-text and delete-icon fields by id when ButterKnife binds
 * it. castView checks each view against its field's type, and unbind sets both references back to
 * null.
 */
package com.beltaza.app.ui.route;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class RouteHistorAdapter$HistoryHolder$$ViewBinder<T extends RouteHistorAdapter.HistoryHolder>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.start, "field 'mStart'");
		target.mStart = finder.castView(view, R.id.start, "field 'mStart'");
		view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
		target.mDelete = finder.castView(view, R.id.delete, "field 'mDelete'");
	}

	@Override
	public void unbind(T target) {
		target.mStart = null;
		target.mDelete = null;
	}
}
