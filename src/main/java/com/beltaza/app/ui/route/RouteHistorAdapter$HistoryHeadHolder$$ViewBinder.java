/*
 * Fills the header holder's empty-state TextView from its layout by id when ButterKnife binds the
 * holder, and clears that reference on unbind; findRequiredView throws if the id is absent.
 */
package com.beltaza.app.ui.route;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class RouteHistorAdapter$HistoryHeadHolder$$ViewBinder<T extends RouteHistorAdapter.HistoryHeadHolder>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
		target.mEmpty = finder.castView(view, R.id.empty, "field 'mEmpty'");
	}

	@Override
	public void unbind(T target) {
		target.mEmpty = null;
	}
}
