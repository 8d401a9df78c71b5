/*
 * A value object for one step of directory navigation. It holds the adapter position of the chosen
 * row, the parent id whose children were listed, and a rule id and title to restore. Nothing is
 * derived, and values change only through the constructor and setters.
 */
package com.pelvolix.mlds.common.base.model.dirlayout;

/**
 * What DirLevelLayout keeps of a level it went below, to show it again on "back": the parent row
 * that was chosen, the parent id of that level's rows, and the rule id and title of its first row.
 */
public class DirLevelBean {

	/**
	 * This is an index into that level's adapter, used to reselect the same row. It is valid only
	 * while that level's list is unchanged.
	 */
	private int adapter_Position;
	private String bean_ParentId;
	private String bean_ruleId;
	private String titleName;

	public DirLevelBean(int adapter_Position, String bean_ParentId, String bean_ruleId, String titleName) {
		this.adapter_Position = adapter_Position;
		this.bean_ParentId = bean_ParentId;
		this.bean_ruleId = bean_ruleId;
		this.titleName = titleName;
	}

	public int getAdapter_Position() {
		return adapter_Position;
	}

	public void setAdapter_Position(int adapter_Position) {
		this.adapter_Position = adapter_Position;
	}

	public String getBean_ParentId() {
		return bean_ParentId;
	}

	public void setBean_ParentId(String bean_ParentId) {
		this.bean_ParentId = bean_ParentId;
	}

	public String getBean_ruleId() {
		return bean_ruleId;
	}

	public void setBean_ruleId(String bean_ruleId) {
		this.bean_ruleId = bean_ruleId;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
}
