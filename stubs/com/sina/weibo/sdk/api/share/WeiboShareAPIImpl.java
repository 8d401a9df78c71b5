package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Sina Weibo SDK's link to the Weibo client, playing the client itself: it keeps
 * the last request sent (lastRequest) and, like the client returning to the app, answers it with
 * a success BaseResponse through the sending activity's IWeiboHandler.Response (posted to the
 * main thread), or through the next handleWeiboResponse call.
 */
public class WeiboShareAPIImpl implements IWeiboShareAPI {
	private final String appKey;
	private boolean registered;
	public BaseRequest lastRequest;
	private BaseResponse pendingResponse;

	WeiboShareAPIImpl(String appKey) {
		this.appKey = appKey;
	}

	@Override
	public boolean isWeiboAppInstalled() {
		// Always true in this stub, unlike the Weibo SDK, which checks whether the Weibo client is
		// installed on the device.
		return true;
	}

	@Override
	public boolean registerApp() {
		registered = true;
		return true;
	}

	@Override
	public boolean sendRequest(final Activity activity, BaseRequest request) {
		if (!registered) {
			return false;
		}
		lastRequest = request;
		pendingResponse = new BaseResponse(BaseResponse.ERR_OK, "", request.transaction);
		if (activity instanceof IWeiboHandler.Response) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					handleWeiboResponse(activity.getIntent(), (IWeiboHandler.Response) activity);
				}
			});
		}
		return true;
	}

	@Override
	public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
		BaseResponse response = pendingResponse;
		if (response == null || handler == null) {
			return false;
		}
		pendingResponse = null;
		handler.onResponse(response);
		return true;
	}
}
