/*
 * A fixed side-menu entry, with its title and int icon set once in the constructor.
 */
package com.pelvolix.mlds.business.main.bean;

/**
 * 侧滑菜单项：标题和图标
 */
public class MenuBean {
	private String title;
	private int icon;

	public MenuBean(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}
}
