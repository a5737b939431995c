/*
 * Holds the permission name string that the app declares for JPush messages.
 */
package com.beltaza.app;

public final class Manifest {
	
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.beltaza.app.permission.JPUSH_MESSAGE";
	}
}
