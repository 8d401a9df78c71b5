/*
 * Renders emoji images inside a TextView in two ways. setEmojiText2 parses HTML and turns only the
 * emoji img tags into images. setLiveEmojiText scans plain live-chat text for full-width bracket
 * names and places image spans over them. Both paths use emojiDrawable, which sizes each image
 * from the current text size.
 */
package com.pelvolix.mlds.common.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvolix.mlds.business.live.bean.ExpressionBean;

import java.util.Map;

/**
 * 能显示表情图片的 TextView
 */
public class EmojiTextView extends TextView {

	/** 表情图片相对文字大小的倍数 */
	private static final float EMOJI_SCALE = 1.3f;

	public EmojiTextView(Context context) {
		super(context);
	}

	public EmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 显示 HTML 内容，其中 EmojiUtils.convertTag 生成的表情图片标签显示为表情
	 */
	public void setEmojiText2(String html) {
		setText(fromHtml(html));
	}

	public void setEmojiText2(String html, BufferType type) {
		setText(fromHtml(html), type);
	}

	/**
	 * 显示直播聊天文字，其中的 "【名字】" 显示为表情
	 */
	public void setLiveEmojiText(String text) {
		// Null input clears the view.
		if (text == null) {
			setText("");
			return;
		}
		// The map is rebuilt on each call, so the live-chat form "【name】" is always the key used.
		Map<String, ExpressionBean> emojis = EmojiResUtils.initMmojiResBeanMap2();
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		int open = text.indexOf('【');
		while (open >= 0) {
			int close = text.indexOf('】', open);
			// An opening bracket with no closing bracket after it ends the scan, and the rest
			// stays plain text.
			if (close < 0) {
				break;
			}
			// The key runs from the opening bracket through the closing one, both included.
			ExpressionBean bean = emojis.get(text.substring(open, close + 1));
			if (bean != null) {
				builder.setSpan(new ImageSpan(emojiDrawable(bean.getImgInt()), ImageSpan.ALIGN_BOTTOM), open,
						close + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				open = text.indexOf('【', close + 1);
			} else {
				// An unknown key moves the scan forward by only one character, so a nested name is
				// still found. For "a【foo【smile】" the key "【foo【smile】" misses, the scan moves to
				// index 5, and "【smile】" matches.
				open = text.indexOf('【', open + 1);
			}
		}
		setText(builder);
	}

	private CharSequence fromHtml(String html) {
		if (html == null) {
			return "";
		}
		final Map<String, ExpressionBean> emojis = EmojiResUtils.initMmojiResBeanMap();
		return Html.fromHtml(html, new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				// A linear search over the twelve emoji, comparing the img src with each bean's
				// image name, which EmojiUtils.convertTag writes into the tag.
				for (ExpressionBean bean : emojis.values()) {
					if (bean.getImgName().equals(source)) {
						return emojiDrawable(bean.getImgInt());
					}
				}
				// 不是表情的图片不显示
				return null;
			}
		}, null);
	}

	private Drawable emojiDrawable(int resId) {
		Drawable drawable = getResources().getDrawable(resId);
		// The image is a square at 1.3 times the text size; a 40px text size gives a 52px image.
		int size = (int) (getTextSize() * EMOJI_SCALE);
		drawable.setBounds(0, 0, size, size);
		return drawable;
	}
}
