/*
 * One chapter record with its own fields and a nested list of sections; the ids and scorm_type are
 * kept as strings.
 */
package com.pelvolix.mlds.business.course.bean;

import java.util.List;

/**
 * One chapter of a course directory (scormCategoryList): its id, name, SCORM type and sections.
 */
public class DetailChapterBean {
	private String my_id;//章id
	private String name;//章标题
	private String scorm_type;//课件类型，"5"为第三方课程
	private String course_id;//所属课程id
	/**
	 * A primitive boolean, so it reads false until setHasDownload(true) is called.
	 */
	private boolean hasDownload;//是否已有下载
	/**
	 * Null until setItemlist runs, so code walking the sections has to allow for a missing list.
	 */
	private List<DetailSectionBean> itemlist;//节列表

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
	public String getScorm_type() {
		return scorm_type;
	}
	public void setScorm_type(String scorm_type) {
		this.scorm_type = scorm_type;
	}
	public String getCourse_id() {
		return course_id;
	}
	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}
	public void setHasDownload(boolean hasDownload) {
		this.hasDownload = hasDownload;
	}
	public List<DetailSectionBean> getItemlist() {
		return itemlist;
	}
	public void setItemlist(List<DetailSectionBean> itemlist) {
		this.itemlist = itemlist;
	}
}
