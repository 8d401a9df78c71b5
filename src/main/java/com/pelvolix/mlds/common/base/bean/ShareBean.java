/*
 * Carries everything one share action needs: a title, a text, a picture URL with a fallback
 * drawable resource, the link, and an id, a type and a type name that describe what is shared. It
 * is Serializable, so a share can be handed to another screen.
 */
package com.pelvolix.mlds.common.base.bean;

import java.io.Serializable;

/**
 * 分享内容：标题、描述文字(bd_text)、图片地址(bd_pic)、默认图片资源(resource)、链接等
 */
public class ShareBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String bd_text;
	private String bd_pic;
	/**
	 * This is a drawable resource id. It is 0 when none was set, since int fields default to 0.
	 */
	private int resource;
	private String shareType;
	private String typeName;
	private String url;
	private String shareQuestionTitle;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBd_text() {
		return bd_text;
	}

	public void setBd_text(String bd_text) {
		this.bd_text = bd_text;
	}

	public String getBd_pic() {
		return bd_pic;
	}

	public void setBd_pic(String bd_pic) {
		this.bd_pic = bd_pic;
	}

	public int getResource() {
		return resource;
	}

	public void setResource(int resource) {
		this.resource = resource;
	}

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getShareQuestionTitle() {
		return shareQuestionTitle;
	}

	public void setShareQuestionTitle(String shareQuestionTitle) {
		this.shareQuestionTitle = shareQuestionTitle;
	}
}
