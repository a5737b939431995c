/*
 * Serializable holder that pairs an int type tag, such as ONE, TWO or THREE, with an untyped data
 * object and an isFree flag.
 */
package com.beltaza.app.ui.my.wallet;

import java.io.Serializable;

public class ItemModel implements Serializable {

	public static final int ONE = 1001;
	public static final int TWO = 1002;
	public static final int THREE = 1003;

	public int type;
	public Object data;
	public boolean isFree;

	public ItemModel(int type, Object object, boolean free) {
		this.type = type;
		data = object;
		isFree = free;
	}

}
