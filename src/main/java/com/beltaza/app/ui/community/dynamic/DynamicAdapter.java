/*
 * Pager adapter that turns each timeline category, in list order, into one page. The fragment is
 * chosen from the category's type code and is given the shared vehicle brand. Tab titles come from
 * the category names, and the page count follows the list size, so a null list gives zero pages.
 */
package com.beltaza.app.ui.community.dynamic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.beltaza.app.bean.TimelineCategory;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.ui.community.SocialCategoryType;
import com.beltaza.app.ui.community.dynamic.category.AllDynamicFragment;
import com.beltaza.app.ui.community.dynamic.category.DefaultDynamicFragment;
import com.beltaza.app.ui.community.dynamic.category.ProvinceContentFragment;
import com.beltaza.app.ui.community.topic.detail.TopicDetailFragment;

import java.util.List;

public class DynamicAdapter extends FragmentPagerAdapter {
	
	private List<TimelineCategory> mCategories;
	private VehicleBrand mBrand;
	
	public DynamicAdapter(FragmentManager fm , List<TimelineCategory> categories, VehicleBrand brand) {
		super(fm);
		mCategories = categories;
		mBrand = brand;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment f;
		
		// TYPE_ATME and any unknown code fall through to the default branch and get the same
		// fragment as TYPE_DEFAULT. The topic page receives only the brand id, so it calls getId()
		// on mBrand, plus a true flag.
		switch (mCategories.get(position).type) {
		case SocialCategoryType.TYPE_DEFAULT://店友
			f = DefaultDynamicFragment.newInstance(mBrand , mCategories.get(position));
			break;
		case SocialCategoryType.TYPE_LOCATION://同城
			f = ProvinceContentFragment.newInstance(mBrand , mCategories.get(position));
			break;
		case SocialCategoryType.TYPE_TOPIC://话题
			f = TopicDetailFragment.newInstance(mBrand.getId(), mCategories.get(position), true);
			break;
		case SocialCategoryType.TYPE_ALL://全国
			f = AllDynamicFragment.newInstance(mBrand , mCategories.get(position));
			break;

		default:
			f = DefaultDynamicFragment.newInstance(mBrand , mCategories.get(position));
			break;
		}
		
		return f;
	}

	@Override
	public int getCount() {
		return mCategories == null ? 0 : mCategories.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mCategories.get(position).name;
	}

}
