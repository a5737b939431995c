/*
 * Feeds the names from a list of ConfigCityInfo to a wheel, with a single blank row standing in
 * for a null or empty list.
 */
package com.beltaza.app.ui.my.setting;

import android.content.Context;

import com.obvezo.appbase.view.wheelview.AbstractWheelTextAdapter;
import com.beltaza.app.bean.ConfigCityInfo;

import java.util.List;

public class AddressWheelAdapter extends AbstractWheelTextAdapter {
	private List<ConfigCityInfo> mList;


	protected AddressWheelAdapter(Context context, List<ConfigCityInfo> list) {
		super(context);
		this.mList = list;
	}

	// Gets items count
	@Override
	public int getItemsCount() {
		// Reporting 1 for an empty list keeps the wheel showing one blank row. That is why the
		// dialog's listeners check indexes against the real list size.
		return (mList == null || mList.size() == 0) ? 1 : mList.size();
	}

	// Gets an item text
	@Override
	protected CharSequence getItemText(int index) {
		String str = "";
		if (mList != null && mList.size() != 0) {
			ConfigCityInfo configInfo = mList.get(index);
			str = configInfo.getName();
		}
		return str;
	}
}
