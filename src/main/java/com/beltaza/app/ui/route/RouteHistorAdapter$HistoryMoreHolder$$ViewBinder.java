/*
 * Fills the footer holder's two TextViews, the show-more and clear-all controls, by id when
 * ButterKnife binds it. findRequiredView throws when the layout lacks either id, and unbind sets
 * both fields back to null.
 */
package com.beltaza.app.ui.route;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class RouteHistorAdapter$HistoryMoreHolder$$ViewBinder<T extends RouteHistorAdapter.HistoryMoreHolder>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.search_more, "field 'mSearchMore'");
		target.mSearchMore = finder.castView(view, R.id.search_more, "field 'mSearchMore'");
		view = finder.findRequiredView(source, R.id.remove_all, "field 'mRemoveAll'");
		target.mRemoveAll = finder.castView(view, R.id.remove_all, "field 'mRemoveAll'");
	}

	@Override
	public void unbind(T target) {
		target.mSearchMore = null;
		target.mRemoveAll = null;
	}
}
