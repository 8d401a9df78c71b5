/*
 * Turns square-bracket emoji names in community text into HTML img tags for
 * EmojiTextView.setEmojiText2, leaving all other text unchanged.
 */
package com.pelvolix.mlds.common.emoji;

import com.pelvolix.mlds.business.live.bean.ExpressionBean;

import java.util.Map;

/**
 * 社区内容里的表情转换
 */
public class EmojiUtils {

	/**
	 * 把内容里的表情 "[名字]" 换成 HTML 图片标签 &lt;img src='图片名'/&gt;，
	 * 由 EmojiTextView.setEmojiText2 显示为表情图片；不认识的 [..] 原样保留。
	 * 换过的内容里不再有 "[名字]"，所以重复调用不会再变。
	 */
	public static String convertTag(String content) {
		// Text with no "[" is returned as the same object, without building the map.
		if (content == null || content.indexOf('[') < 0) {
			return content;
		}
		Map<String, ExpressionBean> emojis = EmojiResUtils.initMmojiResBeanMap();
		StringBuilder result = new StringBuilder(content.length());
		int index = 0;
		while (index < content.length()) {
			int open = content.indexOf('[', index);
			// The search for "]" starts at the "[" itself, so the key always runs from that
			// bracket to the next "]".
			int close = open < 0 ? -1 : content.indexOf(']', open);
			if (close < 0) {
				break;
			}
			ExpressionBean bean = emojis.get(content.substring(open, close + 1));
			if (bean == null) {
				// 不是表情，保留 "[" 后从下一个字符继续找
				result.append(content, index, open + 1);
				// Moving past only the "[" lets an inner name match. For "[a[smile]" the key
				// "[a[smile]" misses, "[" is kept, and the next pass turns "[smile]" into a tag
				// after "a".
				index = open + 1;
			} else {
				result.append(content, index, open).append("<img src='").append(bean.getImgName()).append("'/>");
				index = close + 1;
			}
		}
		// Copies whatever remains after the last match, including anything after a "[" that has no
		// "]".
		result.append(content, index, content.length());
		return result.toString();
	}
}
