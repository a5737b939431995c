/*
 * Gives child screens the host's shared FilterItem.
 */
package com.beltaza.app.ui.charging;

public interface IFilterProvider {
  FilterItem getFilterItem();
}
