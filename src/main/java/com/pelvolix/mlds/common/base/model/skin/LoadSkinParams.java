/*
 * A bundle filled once through the constructor; it has no setters, so a download's source, file
 * name, context and listener cannot change after creation.
 */
package com.pelvolix.mlds.common.base.model.skin;

import android.content.Context;

/**
 * What a skin download needs: where to get the package, the file name to keep it under, and whom
 * to tell.
 */
public class LoadSkinParams {

	private Context context;
	private String loadUrl;
	private String apkName;
	/**
	 * Receives loadingSkinApk, completeLoadSkinApk or errorLoadSkinApk for this one download.
	 */
	private LoadSkinAPKImpl loadSkinAPKImpl;

	public LoadSkinParams(Context context, String loadUrl, String apkName, LoadSkinAPKImpl loadSkinAPKImpl) {
		this.context = context;
		this.loadUrl = loadUrl;
		this.apkName = apkName;
		this.loadSkinAPKImpl = loadSkinAPKImpl;
	}

	public Context getContext() {
		return context;
	}

	public String getLoadUrl() {
		return loadUrl;
	}

	public String getApkName() {
		return apkName;
	}

	public LoadSkinAPKImpl getLoadSkinAPKImpl() {
		return loadSkinAPKImpl;
	}
}
