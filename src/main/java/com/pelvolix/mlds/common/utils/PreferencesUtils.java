/*
 * Provides typed get and put on one private SharedPreferences file, reached through the
 * application context. Each put writes one key and reports whether the write succeeded; each get
 * falls back to a default when the key is missing.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvolix.mlds.business.main.ZXYApplication;

/**
 * 应用的 SharedPreferences 存取（PreferencesDB 等都存在这里）
 */
public class PreferencesUtils {

	public static final String PREFERENCE_NAME = "mlds_preferences";

	private static SharedPreferences getPreferences() {
		return ZXYApplication.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static boolean putString(String key, String value) {
		// commit writes to disk before it returns and gives false on failure, so a caller on the
		// main thread waits for that write.
		return getPreferences().edit().putString(key, value).commit();
	}

	/** 没有时为 null */
	public static String getString(String key) {
		return getString(key, null);
	}

	public static String getString(String key, String defaultValue) {
		// Reading a key that was stored under another type throws ClassCastException.
		return getPreferences().getString(key, defaultValue);
	}

	public static boolean putInt(String key, int value) {
		return getPreferences().edit().putInt(key, value).commit();
	}

	/** 没有时为 -1 */
	public static int getInt(String key) {
		// A stored -1 looks the same as a missing key. Use the two-argument form when -1 is a
		// valid value.
		return getInt(key, -1);
	}

	public static int getInt(String key, int defaultValue) {
		return getPreferences().getInt(key, defaultValue);
	}

	public static boolean putLong(String key, long value) {
		return getPreferences().edit().putLong(key, value).commit();
	}

	public static long getLong(String key, long defaultValue) {
		return getPreferences().getLong(key, defaultValue);
	}

	public static boolean putFloat(String key, float value) {
		return getPreferences().edit().putFloat(key, value).commit();
	}

	/** 没有时为 -1 */
	public static float getFloat(String key) {
		return getPreferences().getFloat(key, -1f);
	}

	public static boolean putBoolean(String key, boolean value) {
		return getPreferences().edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return getPreferences().getBoolean(key, defaultValue);
	}
}
