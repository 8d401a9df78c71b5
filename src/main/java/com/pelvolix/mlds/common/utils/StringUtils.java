/*
 * Provides string helpers for empty checks, email matching, quote escaping, compact counts and
 * colored text. recommenMoreSetText formats the count with displayNum before inserting and
 * coloring it.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;

import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	/**
	 * null 或长度为 0 都算空
	 */
	public static boolean isEmpty(CharSequence source) {
		return source == null || source.length() == 0;
	}

	/**
	 * 两个都为 null 也算相等
	 */
	public static boolean isEquals(String actual, String expected) {
		return ObjectUtils.isEquals(actual, expected);
	}

	/**
	 * 空描述换成"暂无描述"的提示
	 */
	public static String isEmptyDesc(String desc) {
		return isEmpty(desc) ? ResourceUtils.getString(R.string.common_pause_no_desc) : desc;
	}

	public static boolean isEmail(String source) {
		return !isEmpty(source) && EMAIL.matcher(source.trim()).matches();
	}

	/**
	 * 引号换成 HTML 实体，内容再作为参数发送时不会截断
	 */
	public static String changeYinHao(String source) {
		if (source == null) {
			return null;
		}
		// Only the two quote characters are replaced; an ampersand already in the text stays as it
		// is.
		return source.replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * 数量显示：一万及以上显示为 1.2w 这样的形式；不是数字的原样返回，空的显示 0
	 */
	public static String displayNum(String num) {
		if (isEmpty(num)) {
			return "0";
		}
		long count;
		try {
			// A value with a decimal point, or one beyond the range of long, fails to parse and is
			// returned unchanged.
			count = Long.parseLong(num.trim());
		} catch (NumberFormatException e) {
			return num;
		}
		if (count < 10000) {
			return String.valueOf(count);
		}
		// The count is truncated to thousands, and the tens of thousands get one decimal unless it
		// is zero. For example, 12345 gives 12 and shows 1.2w, while 20500 gives 20 and shows 2w.
		long tenth = count / 1000;
		return (tenth % 10 == 0 ? String.valueOf(tenth / 10) : (tenth / 10) + "." + (tenth % 10)) + "w";
	}

	/**
	 * 评分按半颗星取整，给评分条显示，例如 3.7 显示为 3.5
	 */
	public static float getScoreFloat(float score) {
		// The score is doubled and rounded half up. For example, 3.7 becomes 7.4, rounds to 7 and
		// halves to 3.5, while 3.75 becomes 7.5 and rounds to 8, giving 4.0.
		return Math.round(score * 2) / 2f;
	}

	/**
	 * 内容超过 maxLength 时提示并返回 true
	 */
	public static boolean superLongString(Context context, int length, int maxLength) {
		if (length > maxLength) {
			ToastUtils.show(context, ResourceUtils.getString(R.string.too_more_words));
			return true;
		}
		return false;
	}

	/**
	 * 显示 text，其中 part 第一次出现的部分用 colorId 颜色
	 */
	public static void showPartCharColor(TextView textView, String text, String part, int colorId) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		// An empty part gives -1, so nothing is colored; indexOf("") would otherwise return 0.
		int start = isEmpty(part) ? -1 : text.indexOf(part);
		if (start >= 0) {
			builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(colorId)), start,
					start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(builder);
	}

	/**
	 * 把数量填进模板的占位处并用 colorId 颜色显示。占位是模板里的 "%s" 或 "%"；
	 * 模板里没有时用 start、end 指定的位置。
	 */
	public static void recommenMoreSetText(String template, String num, TextView textView,
			int start, int end, int colorId) {
		String value = displayNum(num);
		int placeStart = template.indexOf("%s");
		// The placeholder is found as "%s" first, then as a lone "%", and last from the clamped
		// start and end. For example, "Read by %s" with 12345 becomes "Read by 1.2w" with the span
		// covering 8 to 12.
		int placeEnd = placeStart + 2;
		if (placeStart < 0) {
			placeStart = template.indexOf("%");
			placeEnd = placeStart + 1;
		}
		if (placeStart < 0) {
			placeStart = Math.min(Math.max(start, 0), template.length());
			// end is raised to at least placeStart, so a reversed pair inserts the value without
			// removing template text.
			placeEnd = Math.min(Math.max(end, placeStart), template.length());
		}
		String text = template.substring(0, placeStart) + value + template.substring(placeEnd);
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(colorId)), placeStart,
				placeStart + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(builder);
	}
}
