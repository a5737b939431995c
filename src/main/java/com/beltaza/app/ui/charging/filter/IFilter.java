package com.beltaza.app.ui.charging.filter;

import com.beltaza.app.ui.charging.IFilterProvider;

/**
 * Filter provider that also handles confirming or cancelling a filter.
 */
public interface IFilter extends IFilterProvider {

    void onFilterSure();

    void onCancel();
}
