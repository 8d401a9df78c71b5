/*
 * Compares objects while treating two nulls as equal. Also boxes long and int arrays element by
 * element into new arrays of the same length; a null source array throws.
 */
package com.pelvolix.mlds.common.utils;

/**
 * 对象工具类
 */
public class ObjectUtils {

	/**
	 * 两个都为 null 也算相等
	 */
	public static boolean isEquals(Object actual, Object expected) {
		return actual == expected || (actual != null && actual.equals(expected));
	}

	public static Long[] transformLongArray(long[] source) {
		Long[] destin = new Long[source.length];
		for (int i = 0; i < source.length; i++) {
			destin[i] = source[i];
		}
		return destin;
	}

	public static Integer[] transformIntArray(int[] source) {
		Integer[] destin = new Integer[source.length];
		for (int i = 0; i < source.length; i++) {
			destin[i] = source[i];
		}
		return destin;
	}
}
