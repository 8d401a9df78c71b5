/*
 * Adds strToDate to the inherited time helpers. It parses a server time and reformats it to minute
 * precision, shows a resource hint for empty input and returns the raw text when no pattern
 * parses.
 */
package com.pelvolix.mlds.common.utils;

import android.annotation.SuppressLint;

import com.hqft.mlds.business.main.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类。与 TimeUtils 是同一套时间处理（switchTime、switchExamTime 等都来自它），
 * 另加列表里显示起止时间用的 strToDate。
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtil extends TimeUtils {

	/**
	 * 服务器时间（yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd HH:mm）显示为 yyyy-MM-dd HH:mm；
	 * 空的显示"暂无"提示，无法解析的原样显示。
	 */
	public static String strToDate(String time) {
		if (StringUtils.isEmpty(time)) {
			return ResourceUtils.getString(R.string.commont_time_empty_hint);
		}
		SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// The pattern with seconds is tried first. A time without seconds fails it and falls back
		// to the shorter pattern, and the output drops seconds either way.
		Date date = parse(time, "yyyy-MM-dd HH:mm:ss");
		if (date == null) {
			date = parse(time, "yyyy-MM-dd HH:mm");
		}
		return date == null ? time : out.format(date);
	}

	private static Date parse(String time, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(time);
		} catch (ParseException e) {
			return null;
		}
	}
}
