/*
 * Fills the five view fields of RouteInfoViewHolder by id when ButterKnife binds it, and sets them
 * back to null on unbind. Each lookup uses findRequiredView, so a layout missing root, index,
 * content, delete or icon throws during bind.
 */
package com.beltaza.app.ui.route;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class RouteInfoViewHolder$$ViewBinder<T extends RouteInfoViewHolder>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
		// mRoot is declared as a plain View, so it is assigned directly without a castView type
		// check.
		target.mRoot = view;
		view = finder.findRequiredView(source, R.id.index, "field 'mIndex'");
		target.mIndex = finder.castView(view, R.id.index, "field 'mIndex'");
		view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
		target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
		view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
		target.mDelete = finder.castView(view, R.id.delete, "field 'mDelete'");
		view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
		target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
	}

	@Override
	public void unbind(T target) {
		target.mRoot = null;
		target.mIndex = null;
		target.mContent = null;
		target.mDelete = null;
		target.mIcon = null;
	}
}
