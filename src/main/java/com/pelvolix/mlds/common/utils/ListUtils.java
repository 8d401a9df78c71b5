/*
 * Checks a collection for emptiness while treating null as empty, so callers need no separate null
 * test.
 */
package com.pelvolix.mlds.common.utils;

import java.util.Collection;

/**
 * 集合工具类
 */
public class ListUtils {

	/**
	 * null 或没有元素都算空
	 */
	public static boolean isEmpty(Collection<?> source) {
		return source == null || source.isEmpty();
	}
}
