/*
 * Tests whether a string is null or has zero length; text made only of spaces counts as non-empty.
 */
package com.jalbeza.common;

public class strCommon {

	/** null or "" */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
