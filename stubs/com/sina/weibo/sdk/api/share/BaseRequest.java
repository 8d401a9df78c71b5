package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Sina Weibo SDK's BaseRequest: a request to the Weibo client, tagged by the
 * caller's transaction id.
 */
public abstract class BaseRequest {
	public String transaction;
}
