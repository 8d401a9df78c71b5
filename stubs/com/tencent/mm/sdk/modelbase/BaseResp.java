package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request (errCode ErrCode.ERR_OK
 * means done), tagged with the request's transaction id.
 */
public abstract class BaseResp {
	public int errCode;
	public String errStr;
	public String transaction;

	public interface ErrCode {
		int ERR_OK = 0;
	}
}
