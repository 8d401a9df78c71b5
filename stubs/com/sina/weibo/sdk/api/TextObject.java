package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Sina Weibo SDK's TextObject: the text of a Weibo post.
 */
public class TextObject {
	public String text;
}
