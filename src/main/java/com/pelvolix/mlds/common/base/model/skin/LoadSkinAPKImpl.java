/*
 * Three callbacks report on a skin package download: progress in percent, completion, and an error
 * that carries no details.
 */
package com.pelvolix.mlds.common.base.model.skin;

/**
 * Told how the download of a skin package goes.
 */
public interface LoadSkinAPKImpl {

	/** @param progress percent downloaded */
	void loadingSkinApk(int progress);

	/** The skin package is there (or there is none to load): the skin can be applied. */
	void completeLoadSkinApk();

	void errorLoadSkinApk();
}
