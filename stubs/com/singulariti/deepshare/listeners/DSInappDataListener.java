package com.singulariti.deepshare.listeners;

import org.json.JSONObject;

/**
 * Stand-in for the DeepShare SDK's DSInappDataListener: receives the data a shared link carried
 * into the app, or why there is none.
 */
public interface DSInappDataListener {
	void onInappDataReturned(JSONObject data);

	void onFailed(String err);
}
