package com.ryg.dynamicload.internal;

import android.content.res.Resources;

/**
 * Stand-in for the DL plugin loader's DLPluginPackage: a loaded plugin APK's package name and
 * resources.
 */
public class DLPluginPackage {
	public final String packageName;
	public final Resources resources;

	public DLPluginPackage(String packageName, Resources resources) {
		this.packageName = packageName;
		this.resources = resources;
	}
}
