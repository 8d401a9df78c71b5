/*
 * Builds small HashMaps that travel with a request and are read back in its callback. Each larger
 * callbackTag overload starts from the map of the next smaller one and adds one key. The getters
 * read the int keys back and give -1 when a key is absent.
 */
package com.pelvolix.mlds.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求回调参数：发请求时放进 map 的标记、位置和对象，回调时原样取回。
 * 键："tag" 回调标记，"pos" 列表位置，"childPos" 子列表位置，"obj" 携带的对象。
 */
public class MapParamsUtils {

	private static final String TAG = "tag";
	private static final String POS = "pos";
	private static final String CHILD_POS = "childPos";
	private static final String OBJ = "obj";

	public static Map<String, Object> callbackTag(int tag) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(TAG, tag);
		return map;
	}

	public static Map<String, Object> callbackTag(int tag, int pos) {
		Map<String, Object> map = callbackTag(tag);
		map.put(POS, pos);
		return map;
	}

	public static Map<String, Object> callbackTag(int tag, int pos, int childPos) {
		Map<String, Object> map = callbackTag(tag, pos);
		map.put(CHILD_POS, childPos);
		return map;
	}

	public static Map<String, Object> callbackTag(int tag, Object obj) {
		Map<String, Object> map = callbackTag(tag);
		map.put(OBJ, obj);
		return map;
	}

	/**
	 * This map holds only the object, so getTag on it returns -1.
	 */
	public static Map<String, Object> callbackObj(Object obj) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(OBJ, obj);
		return map;
	}

	/** 回调标记，没有时为 -1 */
	public static int getTag(Map<String, Object> map) {
		return getInt(map, TAG);
	}

	/** 列表位置，没有时为 -1 */
	public static int getPos(Map<String, Object> map) {
		return getInt(map, POS);
	}

	/** 子列表位置，没有时为 -1 */
	public static int getChildPos(Map<String, Object> map) {
		return getInt(map, CHILD_POS);
	}

	private static int getInt(Map<String, Object> map, String key) {
		// The instanceof test also fails for a missing key. A null map, a missing key and a value
		// of another type all give -1, which cannot be told apart from a stored -1.
		if (map == null || !(map.get(key) instanceof Integer)) {
			return -1;
		}
		return (Integer) map.get(key);
	}
}
