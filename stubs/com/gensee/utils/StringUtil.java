package com.gensee.utils;

/**
 * Stand-in for the Gensee live SDK's StringUtil: null-or-empty test for strings.
 */
public class StringUtil {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
