package com.gensee.utils;

import android.util.Log;

/**
 * Stand-in for the Gensee live SDK's GenseeLog: writes to the Android log.
 */
public class GenseeLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
