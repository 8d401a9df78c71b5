/*
 * Wraps fastjson for the server's reply envelope and for converting between JSON text, beans and
 * lists. The envelope helpers and getKeyResult never throw and fall back to false or "", while the
 * parse methods let malformed text throw.
 */
package com.pelvolix.mlds.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON 工具类（fastjson）。服务器应答的格式为 {"code":"0000","msg":...,"data":...}，
 * code 为 "0000" 表示成功。
 */
public class JsonUtils {

	private static final String SUCCESS_CODE = "0000";

	/**
	 * 应答的 code 是否为 "0000"
	 */
	public static boolean isRequestSuccess(JSONObject json) {
		// A code sent as a number reads back as its digits. A numeric 0 becomes "0" and does not
		// count as success.
		return json != null && SUCCESS_CODE.equals(json.getString("code"));
	}

	/**
	 * 应答的 data：对象和数组转为 JSON 字符串，字符串原样返回；没有 data 时为 ""
	 */
	public static String getData(JSONObject json) {
		String data = json == null ? null : json.getString("data");
		return data == null ? "" : data;
	}

	/**
	 * JSON 对象字符串里 key 的值（对象和数组为 JSON 字符串）；
	 * 没有这个 key、值为 null 或不是 JSON 对象时为 ""
	 */
	public static String getKeyResult(String json, String key) {
		if (StringUtils.isEmpty(json)) {
			return "";
		}
		try {
			// parse can return an array or a plain value as well as an object; anything but an
			// object is treated like a missing key.
			Object parsed = JSON.parse(json);
			if (!(parsed instanceof JSONObject)) {
				return "";
			}
			String value = ((JSONObject) parsed).getString(key);
			return value == null ? "" : value;
		} catch (Exception e) {
			LogUtils.getLogger().e("JsonUtils", "getKeyResult " + key + ": " + e);
			return "";
		}
	}

	/**
	 * 解析为 clazz 对象；空字符串为 null，格式不对时抛出异常
	 */
	public static <T> T parseToObjectBean(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}

	/**
	 * 解析 JSON 数组为 clazz 列表；空字符串为空列表，格式不对时抛出异常
	 */
	public static <T> List<T> parseToObjectList(String json, Class<T> clazz) {
		if (StringUtils.isEmpty(json)) {
			return new ArrayList<T>();
		}
		List<T> list = JSON.parseArray(json, clazz);
		// A null result from the parser becomes an empty list, so callers can iterate without
		// checking.
		return list == null ? new ArrayList<T>() : list;
	}

	/**
	 * 学习路径里课程的章列表：可以是章的数组，也可以是带 "list" 数组的对象
	 */
	public static <T> List<T> parseToPathCourseList(String json, Class<T> clazz) {
		if (StringUtils.isEmpty(json)) {
			return new ArrayList<T>();
		}
		Object parsed = JSON.parse(json);
		// A top-level value that is neither an object nor an array fails the cast and throws
		// ClassCastException. An object without "list" gives an empty list.
		JSONArray array = parsed instanceof JSONObject ? ((JSONObject) parsed).getJSONArray("list")
				: (JSONArray) parsed;
		return array == null ? new ArrayList<T>() : array.toJavaList(clazz);
	}

	public static String mapToJson(Map<?, ?> map) {
		return JSON.toJSONString(map);
	}

	public static String objectToJson(Object object) {
		return JSON.toJSONString(object);
	}
}
