/*
 * Holds the custom push-message permission name as a code constant.
 */
package com.zaldero.MJmeihu;

/** Permission class */
public final class Manifest {
	public static final class permission {
		
		public static final String JPUSH_MESSAGE="com.zaldero.MJmeihu.permission.JPUSH_MESSAGE";
	}
}
