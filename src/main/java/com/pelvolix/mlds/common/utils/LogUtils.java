/*
 * Sends every log call through one shared Logger instance. It writes to the platform log under
 * either the fixed default tag or a tag the caller gives.
 */
package com.pelvolix.mlds.common.utils;

import android.util.Log;

/**
 * 日志工具类：LogUtils.getLogger().i/d/e(...) 写到 android.util.Log。
 */
public class LogUtils {

	private static final String DEFAULT_TAG = "mlds";

	private static final Logger logger = new Logger();

	public static Logger getLogger() {
		return logger;
	}

	public static class Logger {

		private Logger() {
		}

		public void i(Object msg) {
			// String.valueOf lets any object be logged, including null, which prints as the text
			// "null".
			Log.i(DEFAULT_TAG, String.valueOf(msg));
		}

		public void i(String tag, Object msg) {
			Log.i(tag, String.valueOf(msg));
		}

		public void d(Object msg) {
			Log.d(DEFAULT_TAG, String.valueOf(msg));
		}

		public void d(String tag, Object msg) {
			Log.d(tag, String.valueOf(msg));
		}

		public void e(Object msg) {
			Log.e(DEFAULT_TAG, String.valueOf(msg));
		}

		public void e(String tag, Object msg) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
