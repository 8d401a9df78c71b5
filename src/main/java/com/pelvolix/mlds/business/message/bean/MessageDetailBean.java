/*
 * Serializable holder of one message: four strings with plain accessors, all null until set. The
 * linked object is the pair business_type plus business_id, which are read together; nothing here
 * checks that they match.
 */
package com.pelvolix.mlds.business.message.bean;

import java.io.Serializable;

/**
 * class: MessageDetailBean description: 消息详情（user/messageDetail）：标题、内容和消息关联的业务对象
 */
public class MessageDetailBean implements Serializable {

	/**
	 * Kept fixed so a serialized message stays readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String title;
	private String content;
	/**
	 * 关联对象的类型（course、studyPath、exam、train……），为空时没有跳转按钮
	 */
	private String business_type;
	/**
	 * 关联对象的id
	 */
	private String business_id;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getBusiness_type() {
		return business_type;
	}

	public void setBusiness_type(String business_type) {
		this.business_type = business_type;
	}

	public String getBusiness_id() {
		return business_id;
	}

	public void setBusiness_id(String business_id) {
		this.business_id = business_id;
	}
}
