package com.singulariti.deepshare;

import android.content.Context;

import com.singulariti.deepshare.listeners.DSInappDataListener;

import org.json.JSONObject;

/**
 * Stand-in for the DeepShare SDK: no DeepShare server can be reached, so no shared link ever
 * brought data; init answers the listener with empty data, onStop does nothing.
 */
public class DeepShare {
	public static void init(Context context, String appId, DSInappDataListener listener) {
		if (listener != null) {
			listener.onInappDataReturned(new JSONObject());
		}
	}

	public static void onStop() {
	}
}
