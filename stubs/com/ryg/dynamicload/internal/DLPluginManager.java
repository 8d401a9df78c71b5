package com.ryg.dynamicload.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the DL plugin loader's DLPluginManager, for resource-only plugins (skins): loadApk
 * reads the APK's package name and opens its resources (an AssetManager on the APK path); it
 * returns null when the file is no readable APK. Should the resources not open, the app's own
 * are used. Loaded packages are kept by path.
 */
public class DLPluginManager {
	public static DLPluginManager sInstance;

	private final Context context;
	private final Map<String, DLPluginPackage> packages = new HashMap<String, DLPluginPackage>();

	private DLPluginManager(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized DLPluginManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new DLPluginManager(context);
		}
		return sInstance;
	}

	public DLPluginPackage loadApk(String dexPath) {
		DLPluginPackage pluginPackage = packages.get(dexPath);
		if (pluginPackage != null) {
			return pluginPackage;
		}
		// The flags are 0 here, so no activities or services are read from the archive, where DL
		// asks for them. No class loader is made for the APK's code either.
		PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(dexPath, 0);
		if (packageInfo == null) {
			return null;
		}
		pluginPackage = new DLPluginPackage(packageInfo.packageName, createResources(dexPath));
		packages.put(dexPath, pluginPackage);
		return pluginPackage;
	}

	private Resources createResources(String dexPath) {
		Resources appResources = context.getResources();
		try {
			AssetManager assetManager = AssetManager.class.newInstance();
			Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
			Object cookie = addAssetPath.invoke(assetManager, dexPath);
			if (cookie instanceof Integer && (Integer) cookie != 0) {
				return new Resources(assetManager, appResources.getDisplayMetrics(), appResources.getConfiguration());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appResources;
	}
}
