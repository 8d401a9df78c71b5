/*
 * Plain accessors over LitePal-backed fields, with no logic. A row is identified by orgName,
 * user_id and course_id. course_encriptName ties the row to its download folder. selectDelete is
 * screen state kept on the same object.
 */
package com.pelvolix.mlds.business.offline.bean;

import org.litepal.crud.DataSupport;

/**
 * A course the user downloaded for offline study, one row per org, user and course; its files
 * lie under the download folder named course_encriptName.
 */
public class OfflineCourseInfoBean extends DataSupport {
	private String orgName;//机构
	private String user_id;//用户
	private String course_id;//课程id
	/**
	 * Has a setter but no getter in this class.
	 */
	private String registerId;//方案id
	private String name;//课程名称
	private String course_encriptName;//加密后的课程名（下载目录名）
	private String cover_url;//封面
	private String description;//简介
	/**
	 * Stored exactly as set; nothing here clamps it to the 0 to 100 range.
	 */
	private int progress;//学习进度（百分比）
	private boolean selectDelete;//是否选中删除

	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getCourse_id() {
		return course_id;
	}
	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}
	public void setRegisterId(String registerId) {
		this.registerId = registerId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCourse_encriptName() {
		return course_encriptName;
	}
	public void setCourse_encriptName(String course_encriptName) {
		this.course_encriptName = course_encriptName;
	}
	public String getCover_url() {
		return cover_url;
	}
	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getProgress() {
		return progress;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public boolean isSelectDelete() {
		return selectDelete;
	}
	public void setSelectDelete(boolean selectDelete) {
		this.selectDelete = selectDelete;
	}
}
