/*
 * Holds one item of a course outline together with local UI and download state: whether it is
 * checked, whether it is downloaded, and its file size and the unit used to show it. Only two
 * getters add defaults: param_string falls back to a resource string, and lesson_status falls back
 * to CourseStudyController.incomplete. All other fields are returned as stored.
 */
package com.pelvolix.mlds.business.course.bean;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.controller.CourseStudyController;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

public class DetailSectionBean {
	private String item_id;
	private String param_string;
	private String title;
	private String type;
	private String item_type;
	private String launch;
	private String lesson_status;//课程目前状态
	private String lesson_location;
	/**
	 * Kept in memory only as selection state for list checkboxes; setChecked and isChecked follow
	 * the JavaBean boolean naming.
	 */
	private boolean isChecked;//是否选中
	private boolean hasDownload;//是否已经下载
	/**
	 * The field starts with a capital letter, so setSizeUnit can assign it without "this." since
	 * the parameter name differs in case.
	 */
	private String SizeUnit;//文件单位
	private int fileSize;//文件大小
	/**
	 * Kept apart from fileSize so a converted value can be shown together with SizeUnit while the
	 * raw int size stays unchanged.
	 */
	private float showSize;//显示的文件大小
	private int sortId;
	private String parent_id;
	/**
	 * Starts false, so an item counts as the last studied one only after it is set explicitly.
	 */
	private boolean last_record_status = false;
	public boolean isLast_record_status() {
		return last_record_status;
	}
	public void setLast_record_status(boolean last_record_status) {
		this.last_record_status = last_record_status;
	}
	public String getItem_id() {
		return item_id;
	}
	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getParam_string() {
		// An empty value is shown as the resource string course_zero_minu in place of blank text.
		return StringUtils.isEmpty(param_string)?ResourceUtils.getString(R.string.course_zero_minu):param_string;
	}
	public void setParam_string(String param_string) {
		this.param_string = param_string;
	}
	public String getItem_type() {
		return item_type;
	}
	public void setItem_type(String item_type) {
		this.item_type = item_type;
	}
	public String getLaunch() {
		return launch;
	}
	public void setLaunch(String launch) {
		this.launch = launch;
	}

	public String getLesson_status() {
		// An empty status is reported as the incomplete constant from CourseStudyController, so an
		// item with no recorded progress counts as not finished.
		return StringUtils.isEmpty(lesson_status)?CourseStudyController.incomplete:lesson_status;
	}
	public void setLesson_status(String lesson_status) {
		this.lesson_status = lesson_status;
	}
	public String getLesson_location() {
		return lesson_location;
	}
	public void setLesson_location(String lesson_location) {
		this.lesson_location = lesson_location;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public String getSizeUnit() {
		return SizeUnit;
	}
	public void setSizeUnit(String sizeUnit) {
		SizeUnit = sizeUnit;
	}
	public String getParent_id() {
		return parent_id;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	public boolean isHasDownload() {
		return hasDownload;
	}
	public void setHasDownload(boolean hasDownload) {
		this.hasDownload = hasDownload;
	}
	public int getSortId() {
		return sortId;
	}
	public void setSortId(int sortId) {
		this.sortId = sortId;
	}
	public int getFileSize() {
		return fileSize;
	}
	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}
	public float getShowSize() {
		return showSize;
	}
	public void setShowSize(float showSize) {
		this.showSize = showSize;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	
	
}
