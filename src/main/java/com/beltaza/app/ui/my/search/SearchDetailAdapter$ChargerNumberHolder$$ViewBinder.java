/*
 * Fills the six view fields of a ChargerNumberHolder from its row view, and clears them again.
 * bind asks the ButterKnife Finder for each id under source; a missing id makes the lookup fail
 * with the quoted field description, so the row layout must contain all six ids. unbind sets each
 * of those fields back to null.
 */
package com.beltaza.app.ui.my.search;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class SearchDetailAdapter$ChargerNumberHolder$$ViewBinder<T extends SearchDetailAdapter.ChargerNumberHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.root, "field 'root'");
        target.root = view;
        view = finder.findRequiredView(source, R.id.eid, "field 'eid'");
        target.eid = finder.castView(view, R.id.eid, "field 'eid'");
        view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
        target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
        view = finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.mName = finder.castView(view, R.id.name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
        target.mUserCertifyIcon = finder.castView(view, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
        view = finder.findRequiredView(source, R.id.message, "field 'mMessage'");
        target.mMessage = view;
    }

    @Override
    public void unbind(T target) {
        target.root = null;
        target.eid = null;
        target.mIcon = null;
        target.mName = null;
        target.mUserCertifyIcon = null;
        target.mMessage = null;
    }
}
