/*
 * Mutable holder handed to a player layout; until set, the media is null and carchLoad is false.
 */
package com.pelvolix.mlds.common.base.model.media;

/**
 * What an embedded player layout needs to start: the media to play and whether it is played from
 * the download cache (then no loading dialog is shown).
 */
public class VedioDatasBean {

	private MediaPlayBean mediaPlayBean;

	/**
	 * Defaults to false, so a bean that never calls setCarchLoad shows the loading dialog.
	 */
	private boolean carchLoad;

	public MediaPlayBean getMediaPlayBean() {
		return mediaPlayBean;
	}

	public void setMediaPlayBean(MediaPlayBean mediaPlayBean) {
		this.mediaPlayBean = mediaPlayBean;
	}

	public boolean isCarchLoad() {
		return carchLoad;
	}

	public void setCarchLoad(boolean carchLoad) {
		this.carchLoad = carchLoad;
	}
}
