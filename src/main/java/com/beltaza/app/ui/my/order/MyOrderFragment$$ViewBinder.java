/*
 * Wires MyOrderFragment's tab bar and view pager by id from its content view. unbind clears both
 * fields so the fragment no longer holds those views.
 */
package com.beltaza.app.ui.my.order;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class MyOrderFragment$$ViewBinder<T extends MyOrderFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A layout without the tab or pager id makes this lookup fail, naming the field.
        view = finder.findRequiredView(source, R.id.tab, "field 'mTab'");
        target.mTab = finder.castView(view, R.id.tab, "field 'mTab'");
        view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
        target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    }

    @Override public void unbind(T target) {
        target.mTab = null;
        target.mPager = null;
    }
}
