/*
 * Creating an instance builds the WeChat API object for APP_ID and registers the app with WeChat.
 * It replaces the public static api that any class can reach.
 */
package com.pelvolix.mlds.common.base.controller;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享：创建并注册微信接口，分享请求由ShareController发出，回调由WXEntryActivity处理
 */
public class WeiXinControll {
	private static final String APP_ID = "YOUR_WEIXIN_APP_ID";
	/**
	 * Static, so WXEntryActivity reaches the link made by the latest share.
	 */
	public static IWXAPI api;

	public WeiXinControll(Context context) {
		api = WXAPIFactory.createWXAPI(context, APP_ID, true);
		api.registerApp(APP_ID);
	}
}
