/*
 * Holds one report reason as the server sends it, plus a check flag that only the screen uses to
 * mark the chosen reason. Being a primitive, check starts false for every parsed item.
 */
package com.pelvolix.mlds.business.question.bean;

/**
 * 举报理由类型（question/queryBarAccuseTypeList）
 */
public class QReportTypeBean {

	private String my_id; // 类型id
	private String name; // 类型名称
	private boolean check; // 界面上是否选中

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
