package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ SDK's Tencent entry point, playing the QQ client: shareToQQ keeps what the
 * app sent (lastShare) and answers the listener with onComplete({"ret":0}), or with onError when
 * the share has no title or no link.
 */
public class Tencent {
	public static final int ERROR_PARAM = -6;

	private final String appId;
	public Bundle lastShare;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		lastShare = params;
		if (params.getString("title") == null || params.getString("targetUrl") == null) {
			listener.onError(new UiError(ERROR_PARAM, "title and targetUrl are needed", null));
			return;
		}
		JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		listener.onComplete(response);
	}
}
