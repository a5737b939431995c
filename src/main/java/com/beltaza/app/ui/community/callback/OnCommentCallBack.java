/*
 * Mutable holder of public fields for a comment event: two list positions, a type code, both
 * models and touchY.
 */
package com.beltaza.app.ui.community.callback;

import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.TimelineModel;

public class OnCommentCallBack {

	public int modelPos;
	public int commentPos;
	public int type;
	public TimelineModel model;
	public SocialModel comment;
	public int touchY;
}
