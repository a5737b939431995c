/*
 * Fills the seven view fields of a MessageHolder from its row view, and clears them again. This
 * holder has no mMessage action view; instead it binds unredcount, content and date. bind asks the
 * ButterKnife Finder for each required id under source and fails with the quoted field description
 * if one is absent. unbind nulls all seven fields.
 */
package com.beltaza.app.ui.my.search;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class SearchDetailAdapter$MessageHolder$$ViewBinder<T extends SearchDetailAdapter.MessageHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The field is spelled unredCount and its id is unredcount; both spellings must match the
        // holder and the layout exactly as written.
        view = finder.findRequiredView(source, R.id.unredcount, "field 'unredCount'");
        target.unredCount = finder.castView(view, R.id.unredcount, "field 'unredCount'");
        view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
        target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
        view = finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.mName = finder.castView(view, R.id.name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
        view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
        target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
        view = finder.findRequiredView(source, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
        target.mUserCertifyIcon = finder.castView(view, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
        view = finder.findRequiredView(source, R.id.root, "field 'root'");
        target.root = view;
    }

    @Override
    public void unbind(T target) {
        target.unredCount = null;
        target.mIcon = null;
        target.mName = null;
        target.mContent = null;
        target.mDate = null;
        target.mUserCertifyIcon = null;
        target.root = null;
    }
}
