/*
 * Wraps the Baidu push SDK in a process-wide singleton that holds the application context.
 * baiduPushMessage starts push work unless PreferencesDB already records the device as bound,
 * reading the key from the manifest meta-data. recevierBaiduMessage receives the intent that
 * reached MainActivity and starts MessageActivity when the push extra is present.
 */
package com.pelvolix.mlds.component.third.baidu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.pelvolix.mlds.business.message.view.MessageActivity;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

/**
 * Baidu push for the logged-in user: starts the push service with the app's api key (the
 * "api_key" meta-data of the manifest, where the push SDK expects it) and opens the message list
 * when the app is opened from a push notification.
 */
public class BaiduPushManager {
	private static final String TAG = "BaiduPushManager";
	/** Extra the push notification puts on the intent that opens MainActivity. */
	private static final String EXTRA_PUSH_MESSAGE = "baidu_push_message";

	private static BaiduPushManager instance;
	private final Context context;

	private BaiduPushManager(Context context) {
		// Only the application context is kept, so the singleton never holds on to the activity
		// that first asked for it.
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized so that two threads asking at once cannot create two instances; later calls
	 * ignore their context argument.
	 */
	public static synchronized BaiduPushManager getInstance(Context context) {
		if (instance == null) {
			instance = new BaiduPushManager(context);
		}
		return instance;
	}

	/**
	 * Starts the push service for the logged-in user. Login clears the "registered" flag, so the
	 * service is started again after each login; the flag is set once push has bound this device.
	 */
	public void baiduPushMessage() {
		if (PreferencesDB.getInstance().getBaiduPush()) {
			return;
		}
		String apiKey = getApiKey();
		if (apiKey == null) {
			Log.w(TAG, "no api_key meta-data: push not started");
			return;
		}
		PushManager.startWork(context, PushConstants.LOGIN_TYPE_API_KEY, apiKey);
	}

	/**
	 * Handles the intent that opened (or reached) MainActivity: one sent by a push notification
	 * opens the message list. The extra is removed so the same intent does not open it twice.
	 */
	public void recevierBaiduMessage(Context context, Intent intent) {
		if (intent == null || !intent.hasExtra(EXTRA_PUSH_MESSAGE)) {
			return;
		}
		intent.removeExtra(EXTRA_PUSH_MESSAGE);
		Intent messageIntent = new Intent(context, MessageActivity.class);
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
		// is not an activity.
		if (!(context instanceof Activity)) {
			messageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(messageIntent);
	}

	private String getApiKey() {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data at all; that leads to the
			// null return and the warning in baiduPushMessage.
			if (info.metaData != null) {
				return info.metaData.getString("api_key");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
