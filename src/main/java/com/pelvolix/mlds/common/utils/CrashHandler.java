/*
 * Process-wide singleton installed as the default uncaught-exception handler. init remembers the
 * previous default handler and then replaces it. Each uncaught exception is logged with the thread
 * name, and the package name once init has run, and is then passed to the previous handler, so the
 * platform's normal crash handling still runs.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常处理：记录日志后交给系统默认的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	private static final CrashHandler INSTANCE = new CrashHandler();

	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		this.context = context;
		// The old handler is read before this one is installed; in the other order, the chain to
		// the previous handler would be lost.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "Uncaught exception in " + thread.getName()
				+ (context != null ? " (" + context.getPackageName() + ")" : ""), ex);
		// If there was no previous handler, the exception is only logged.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
