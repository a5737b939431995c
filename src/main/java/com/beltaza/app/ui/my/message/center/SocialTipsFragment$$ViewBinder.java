/*
 * Binds a SocialTipsFragment's tab strip and view pager from required ids to its mTab and mPager
 * fields, and clears both fields on unbind.
 */
package com.beltaza.app.ui.my.message.center;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class SocialTipsFragment$$ViewBinder<T extends SocialTipsFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup fails, naming the quoted field, if the id is missing from the source.
     */
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tab,
                "field 'mTab'");
        target.mTab = finder.castView(view, R.id.tab, "field 'mTab'");
        view = finder.findRequiredView(source, R.id.pager,
                "field 'mPager'");
        target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    }

    public void unbind(T target) {
        target.mTab = null;
        target.mPager = null;
    }
}
