package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's BaseReq: a request to WeChat, tagged by the caller's transaction
 * id.
 */
public abstract class BaseReq {
	public String transaction;
}
