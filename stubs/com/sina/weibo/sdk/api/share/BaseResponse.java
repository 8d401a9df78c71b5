package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Sina Weibo SDK's BaseResponse: the Weibo client's answer to a request
 * (errCode 0 means done), tagged with the request's transaction id.
 */
public class BaseResponse {
	public static final int ERR_OK = 0;

	public int errCode;
	public String errMsg;
	public String transaction;

	public BaseResponse(int errCode, String errMsg, String transaction) {
		this.errCode = errCode;
		this.errMsg = errMsg;
		this.transaction = transaction;
	}
}
