/*
 * Finds the neighbour of a value in an array: getNext returns the element after the first match
 * and getLast the one before it, optionally wrapping around the ends when repeat is true. Matching
 * goes through ObjectUtils.isEquals. The generic versions do the work; the three-argument
 * overloads default to null, and the long and int overloads box their arrays through ObjectUtils
 * and reuse the generic versions, rejecting empty arrays with IllegalArgumentException instead of
 * returning the default.
 */
package com.pelvolix.mlds.common.utils;

/**
 * 用于数组的一些基本使用
 */
public class ArrayUtils {

    public static <V> boolean isEmpty(V[] source) {
        return source == null || source.length == 0;
    }

    /**
     * Example with {A, B, C}: item A is at index 0, so repeat gives C and otherwise defaultVal;
     * item B gives A. Only the first occurrence counts, and an item not found, or a null or empty
     * array, gives defaultVal.
     */
    public static <V> V getLast(V[] source, V item, V defaultVal, boolean repeat) {
        if (ArrayUtils.isEmpty(source)) {
            return defaultVal;
        }
        int index = -1;
        for (int i = 0; i < source.length; i++) {
            if (ObjectUtils.isEquals(item, source[i])) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return defaultVal;
        } else if (index == 0) {
            return repeat ? source[source.length - 1] : defaultVal;
        } else {
            return source[--index];
        }
    }

    /**
     * Example with {A, B, C}: item C is at the last index, so repeat wraps to A and otherwise
     * gives defaultVal; item A gives B.
     */
    public static <V> V getNext(V[] source, V item, V defaultVal, boolean repeat) {
        if (ArrayUtils.isEmpty(source)) {
            return defaultVal;
        }
        int index = -1;
        for (int i = 0; i < source.length; i++) {
            if (ObjectUtils.isEquals(item, source[i])) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return defaultVal;
        } else if (index == source.length - 1) {
            return repeat ? source[0] : defaultVal;
        } else {
            return source[++index];
        }
    }

    public static <V> V getLast(V[] source, V item, boolean repeat) {
        return getLast(source, item, null, repeat);
    }

    public static <V> V getNext(V[] source, V item, boolean repeat) {
        return getNext(source, item, null, repeat);
    }

    public static long getLast(long[] source, long item, long defaultVal, boolean repeat) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        // item and defaultVal are autoboxed to Long for the generic call and the result is unboxed
        // back; a null source throws NullPointerException at the length check above.
        return getLast(ObjectUtils.transformLongArray(source), item, defaultVal, repeat);
    }

    public static long getNext(long[] source, long item, long defaultVal, boolean repeat) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getNext(ObjectUtils.transformLongArray(source), item, defaultVal, repeat);
    }

    public static int getLast(int[] source, int item, int defaultVal, boolean repeat) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        // Same boxing path as the long version, through ObjectUtils.transformIntArray and Integer.
        return getLast(ObjectUtils.transformIntArray(source), item, defaultVal, repeat);
    }

    public static int getNext(int[] source, int item, int defaultVal, boolean repeat) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getNext(ObjectUtils.transformIntArray(source), item, defaultVal, repeat);
    }
}
