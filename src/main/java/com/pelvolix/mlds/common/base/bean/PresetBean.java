/*
 * Holds one preset text from the server in its single content field, and is Serializable so it can
 * be passed in an Intent.
 */
package com.pelvolix.mlds.common.base.bean;

import java.io.Serializable;

/**
 * 分享的预设文案（服务器返回）
 */
public class PresetBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
