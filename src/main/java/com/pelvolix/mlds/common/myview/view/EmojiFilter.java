/*
 * Strips emoji-like characters from EditText input and checks whether a string has any other
 * character.
 */
package com.pelvolix.mlds.common.myview.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 表情符号过滤
 */
public class EmojiFilter {

	/**
	 * 给输入框加上表情过滤，放在已有的过滤器（如最大长度）前面，长度按去掉表情后的文字计算
	 */
	public static void filtEmojiEditText(Context context, EditText editText) {
		InputFilter[] old = editText.getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		// Existing filters are copied one slot to the right, so the new filter sits at index 0.
		System.arraycopy(old, 0, filters, 1, old.length);
		filters[0] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// The builder is created only at the first emoji. For example, a, a surrogate
				// pair, then b copies "a", skips both surrogate halves and appends "b", returning
				// "ab". Spans in the source are not kept in the returned String.
				StringBuilder builder = null;
				for (int i = start; i < end; i++) {
					char c = source.charAt(i);
					if (isEmojiChar(c)) {
						if (builder == null) {
							builder = new StringBuilder(source.subSequence(start, i));
						}
					} else if (builder != null) {
						builder.append(c);
					}
				}
				// null keeps the input unchanged
				return builder == null ? null : builder.toString();
			}
		};
		editText.setFilters(filters);
	}

	/**
	 * 输入内容检查：只要含有一个普通（非表情）字符就返回true；
	 * 全部由表情字符组成（如一个两字符的表情）时返回false，调用者据此拒绝输入。
	 */
	public static boolean containsNonEmoji(String source) {
		// An empty string returns false; a null source throws.
		int len = source.length();
		for (int i = 0; i < len; i++) {
			if (!isEmojiChar(source.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 代理对（补充平面字符，大多数表情）、杂项符号和装饰符号、变体选择符
	 */
	private static boolean isEmojiChar(char c) {
		// Each UTF-16 half is tested on its own, so every supplementary-plane character is
		// dropped, not only emoji.
		return (c >= 0xD800 && c <= 0xDFFF)
				|| (c >= 0x2600 && c <= 0x27BF)
				|| c == 0xFE0F || c == 0x200D;
	}

}
