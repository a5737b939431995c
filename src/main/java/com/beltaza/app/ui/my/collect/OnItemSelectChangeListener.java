/*
 * Callback fired each time a row's checked state toggles in the list.
 */
package com.beltaza.app.ui.my.collect;

public interface OnItemSelectChangeListener {
	void onItemSelectChange();
}
