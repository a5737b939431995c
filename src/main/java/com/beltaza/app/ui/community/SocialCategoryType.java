/*
 * Integer codes for timeline categories; DynamicAdapter switches on these codes to choose each
 * page's fragment.
 */
package com.beltaza.app.ui.community;

public class SocialCategoryType {

	public static final int TYPE_DEFAULT = 0;//店铺好友
	public static final int TYPE_LOCATION = 1;//同城
	public static final int TYPE_TOPIC = 2;//话题
	public static final int TYPE_ALL = 3;//全国
	public static final int TYPE_ATME = 4;//@我
	
}
