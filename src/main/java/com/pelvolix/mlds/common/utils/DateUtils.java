/*
 * Produces yyyy-MM-dd HH:mm:ss timestamps and reformats such text into another pattern. A new
 * SimpleDateFormat is created on every call, because that class is not thread-safe.
 */
package com.pelvolix.mlds.common.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期字符串工具类，日期字符串的格式为 yyyy-MM-dd HH:mm:ss
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

	private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 当前时间，yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentDate() {
		return new SimpleDateFormat(DEFAULT_PATTERN).format(new Date());
	}

	/**
	 * 把 yyyy-MM-dd HH:mm:ss 的日期字符串按 pattern 重新格式化；无法解析时原样返回
	 */
	public static String dateStrToStr(String dateStr, String pattern) {
		try {
			// Only ParseException is caught; a null dateStr or an invalid pattern still throws.
			Date date = new SimpleDateFormat(DEFAULT_PATTERN).parse(dateStr);
			return new SimpleDateFormat(pattern).format(date);
		} catch (ParseException e) {
			return dateStr;
		}
	}
}
