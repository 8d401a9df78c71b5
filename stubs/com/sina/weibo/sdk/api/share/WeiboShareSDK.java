package com.sina.weibo.sdk.api.share;

import android.content.Context;

/**
 * Stand-in for the Sina Weibo SDK's WeiboShareSDK: makes the app's link to the Weibo client.
 */
public class WeiboShareSDK {
	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new WeiboShareAPIImpl(appKey);
	}
}
