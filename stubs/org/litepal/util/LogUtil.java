/*
 * Stand-in for LitePal's LogUtil (org.litepal.util, not served by any registry): debug logging
 * through android.util.Log.
 */
package org.litepal.util;

import android.util.Log;

public final class LogUtil {

	private LogUtil() {
	}

	public static void d(String tagName, String message) {
		// A null message is logged as "null" here, whereas android.util.Log.d throws on a null
		// message.
		Log.d(tagName, String.valueOf(message));
	}
}
