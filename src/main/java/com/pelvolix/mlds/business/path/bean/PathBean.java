/*
 * Holds one learning path row as parsed from the list responses. Getters hand back fields
 * unchanged, so absent values read as null, unlike the detail beans, which turn them into "".
 * PathListAdapter reads name, description, cover and target_day, and treats a target day of null,
 * "" or "0" as unlimited.
 */
package com.pelvolix.mlds.business.path.bean;

/**
 * 学习路径列表项（path/publicPathList、path/myPathList 的 list）
 */
public class PathBean {
	private String my_id;//路径id
	private String name;//路径名称
	private String description;//简介
	private String cover;//封面图片
	private String target_day;//目标学习天数，空表示不限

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getTarget_day() {
		return target_day;
	}

	public void setTarget_day(String target_day) {
		this.target_day = target_day;
	}
}
