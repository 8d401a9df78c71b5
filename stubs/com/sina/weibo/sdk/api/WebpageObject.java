package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Sina Weibo SDK's WebpageObject: a web page link card, with the text a post
 * gets when the user writes none.
 */
public class WebpageObject extends BaseMediaObject {
	public String defaultText;
}
