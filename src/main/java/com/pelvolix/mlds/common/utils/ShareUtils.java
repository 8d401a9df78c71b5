/*
 * Asks the package manager for each listed QQ package in turn. The first one found returns true,
 * and a NameNotFoundException moves on to the next.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 分享工具类
 */
public class ShareUtils {

	private static final String[] QQ_PACKAGES = { "com.tencent.mobileqq", "com.tencent.tim" };

	/**
	 * 手机上是否装了 QQ 客户端
	 */
	public static boolean isQQClientAvailable(Context context) {
		PackageManager pm = context.getPackageManager();
		for (String pkg : QQ_PACKAGES) {
			try {
				pm.getPackageInfo(pkg, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				// 没装，看下一个
			}
		}
		return false;
	}
}
