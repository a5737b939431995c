/*
 * Abstract base for filter fragments. onCreate asks the subclass for its FilterItem once and
 * caches it, so getFilterItem returns null until onCreate has run. Subclasses also say how the
 * operator and brand windows open.
 */
package com.beltaza.app.ui.charging.filter;

import android.os.Bundle;

import com.obvezo.appbase.app.BaseFragment;
import com.beltaza.app.ui.charging.FilterItem;

/**
 * 筛选Fragment
 */
public abstract class FilteringFragmentBase extends BaseFragment {

    private FilterItem mFilterItem;

    protected abstract FilterItem initFilterItem();

    protected abstract void showOperatorWindow();

    protected abstract void showBrandWindow();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFilterItem = initFilterItem();
    }

    protected FilterItem getFilterItem() {
        return mFilterItem;
    }
}
