package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's SendMessageToWX: the request to share a message to a chat
 * (WXSceneSession) or to Moments (WXSceneTimeline), and WeChat's answer to it.
 */
public class SendMessageToWX {
	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}

	public static class Resp extends BaseResp {
		public Resp(int errCode, String transaction) {
			this.errCode = errCode;
			this.transaction = transaction;
		}
	}
}
