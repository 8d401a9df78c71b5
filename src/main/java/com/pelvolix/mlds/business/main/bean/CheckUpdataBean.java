/*
 * A newer client release: version, download url and update description, each kept as plain text as
 * received.
 */
package com.pelvolix.mlds.business.main.bean;

/**
 * 客户端新版本信息：版本号、下载地址、更新说明
 */
public class CheckUpdataBean {
	private String version;
	private String url;
	private String description;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
