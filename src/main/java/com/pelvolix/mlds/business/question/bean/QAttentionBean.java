/*
 * Plain data for a person shown as following or praising an item: name, head photo and department,
 * with only getters and setters.
 */
package com.pelvolix.mlds.business.question.bean;

/**
 * 关注或点赞某条内容的人（question/toolsPersons）
 */
public class QAttentionBean {

	private String name; // 姓名
	private String head_photo; // 头像
	private String department; // 部门

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHead_photo() {
		return head_photo;
	}

	public void setHead_photo(String head_photo) {
		this.head_photo = head_photo;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}
}
