/*
 * Two blank tests. isStickBlank is true for null or whitespace-only text. isBlank is also true for
 * text that trims to "null", such as " null ".
 */
package com.dravevex.utils;

public class StringUtils {

	/**
	 * True for null, empty or whitespace-only text, and for the text "null".
	 */
	public static boolean isBlank(String str) {
		// isStickBlank is checked first, so str is never null when trim runs.
		return isStickBlank(str) || "null".equals(str.trim());
	}

	/**
	 * True for null, empty or whitespace-only text.
	 */
	public static boolean isStickBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
