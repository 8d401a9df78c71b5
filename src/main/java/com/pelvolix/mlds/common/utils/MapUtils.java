/*
 * Checks a map for emptiness while treating null as empty, and offers a factory that lets the
 * compiler infer a HashMap's types.
 */
package com.pelvolix.mlds.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Map 工具类
 */
public class MapUtils {

	/**
	 * null 或没有元素都算空
	 */
	public static boolean isEmpty(Map<?, ?> source) {
		return source == null || source.isEmpty();
	}

	public static <K, V> Map<K, V> crateMap() {
		return new HashMap<K, V>();
	}
}
