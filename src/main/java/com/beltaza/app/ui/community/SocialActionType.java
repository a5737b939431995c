/*
 * Integer codes for social actions; each action that can be undone has its own paired code, e.g.
 * LIKE 2 and UNLIKE 3.
 */
package com.beltaza.app.ui.community;

public class SocialActionType {

	public static final int COMMENT = 1;
	public static final int LIKE = 2;
	public static final int UNLIKE = 3;
	public static final int FOLLOW = 4;
	public static final int UNFOLLOW = 5;
	public static final int COLLECT = 6;
	public static final int UNCOLLECT = 7;
	public static final int DELETE = 8;
	public static final int HIDE = 9;
	public static final int UNHIDE = 10;
	
}
