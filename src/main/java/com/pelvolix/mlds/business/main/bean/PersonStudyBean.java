/*
 * A fixed "my study" entry. className and imgName are names rather than a Class or resource id, so
 * a wrong name fails only where it is resolved.
 */
package com.pelvolix.mlds.business.main.bean;

/**
 * 个人中心“我的学习”项：标题、要打开的界面类名、图标的 drawable 名
 */
public class PersonStudyBean {
	private String title;
	private String className;
	private String imgName;

	public PersonStudyBean(String title, String className, String imgName) {
		this.title = title;
		this.className = className;
		this.imgName = imgName;
	}

	public String getTitle() {
		return title;
	}

	public String getClassName() {
		return className;
	}

	public String getImgName() {
		return imgName;
	}
}
