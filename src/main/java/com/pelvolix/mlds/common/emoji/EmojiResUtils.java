/*
 * Builds bean lists and lookup maps from one fixed emoji table, in two text forms: square brackets
 * for community and Q&A, full-width brackets for live chat. Every public method builds new objects
 * on each call, so callers get fresh lists and maps that they can change freely.
 */
package com.pelvolix.mlds.common.emoji;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.live.bean.ExpressionBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用的表情表。每个表情有名字、图片和 PC 端（直播）用的图片名。
 * 社区、问答里表情在文字中写作 "[名字]"，直播聊天里写作 "【名字】"。
 */
public class EmojiResUtils {

	/** 名字、图片、名字文字 */
	private static final Object[][] EMOJIS = {
			{ "smile", R.drawable.emoji_smile, R.string.emoji_name_smile },
			{ "grin", R.drawable.emoji_grin, R.string.emoji_name_grin },
			{ "wink", R.drawable.emoji_wink, R.string.emoji_name_wink },
			{ "love", R.drawable.emoji_love, R.string.emoji_name_love },
			{ "surprised", R.drawable.emoji_surprised, R.string.emoji_name_surprised },
			{ "sad", R.drawable.emoji_sad, R.string.emoji_name_sad },
			{ "cry", R.drawable.emoji_cry, R.string.emoji_name_cry },
			{ "angry", R.drawable.emoji_angry, R.string.emoji_name_angry },
			{ "like", R.drawable.emoji_like, R.string.emoji_name_like },
			{ "clap", R.drawable.emoji_clap, R.string.emoji_name_clap },
			{ "flower", R.drawable.emoji_flower, R.string.emoji_name_flower },
			{ "bye", R.drawable.emoji_bye, R.string.emoji_name_bye } };

	/**
	 * 社区、问答用的表情，文字写法 "[名字]"
	 */
	public static List<ExpressionBean> initMmojiResBeanList() {
		return build("[", "]");
	}

	/**
	 * 直播聊天用的表情，文字写法 "【名字】"
	 */
	public static List<ExpressionBean> initMmojiResBeanList2() {
		return build("【", "】");
	}

	/**
	 * 直播聊天用的表情，按文字写法 "【名字】" 查
	 */
	public static Map<String, ExpressionBean> initMmojiResBeanMap2() {
		return toMap(initMmojiResBeanList2());
	}

	/**
	 * 社区、问答用的表情，按文字写法 "[名字]" 查
	 */
	static Map<String, ExpressionBean> initMmojiResBeanMap() {
		return toMap(initMmojiResBeanList());
	}

	/**
	 * Each row becomes a bean built from the name-text resource, the drawable, the bracketed text,
	 * "emoji_" + name and "emotion." + name + ".gif". For "smile" with "[" and "]" that gives
	 * "[smile]", "emoji_smile" and "emotion.smile.gif".
	 */
	private static List<ExpressionBean> build(String open, String close) {
		List<ExpressionBean> list = new ArrayList<ExpressionBean>();
		for (Object[] emoji : EMOJIS) {
			// Column 0 is read as a String and columns 1 and 2 as Integer, so a new row must keep
			// that order and those types.
			String name = (String) emoji[0];
			list.add(new ExpressionBean((Integer) emoji[2], (Integer) emoji[1], open + name + close,
					"emoji_" + name, "emotion." + name + ".gif"));
		}
		return list;
	}

	private static Map<String, ExpressionBean> toMap(List<ExpressionBean> list) {
		// Insertion order matches the table, so iteration follows the grid order. A repeated
		// bracketed text would keep only the last bean, and the table has no repeats.
		Map<String, ExpressionBean> map = new LinkedHashMap<String, ExpressionBean>();
		for (ExpressionBean bean : list) {
			map.put(bean.getNameStr(), bean);
		}
		return map;
	}
}
