package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Sina Weibo SDK's WeiboMultiMessage: text, picture and link card of one post.
 */
public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
	public BaseMediaObject mediaObject;
}
