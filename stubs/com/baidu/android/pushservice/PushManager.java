package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Stand-in for the Baidu push SDK's PushManager: no push server can be reached, so no message
 * ever arrives; it keeps whether the push service was started and is enabled.
 */
public class PushManager {
	private static boolean started;
	private static boolean enabled;
	private static String apiKey;

	public static void startWork(Context context, int loginType, String key) {
		apiKey = key;
		started = true;
		enabled = true;
	}

	public static void stopWork(Context context) {
		enabled = false;
	}

	public static void resumeWork(Context context) {
		if (started) {
			enabled = true;
		}
	}

	public static boolean isPushEnabled(Context context) {
		return enabled;
	}
}
