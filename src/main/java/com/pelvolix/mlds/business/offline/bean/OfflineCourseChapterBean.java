/*
 * Holds one chapter's values behind plain accessors and has no logic. Persistence comes from the
 * LitePal DataSupport base, which maps fields to columns by name, so renaming a field changes the
 * stored column. checked and hasDownload carry screen state along with the parsed values.
 */
package com.pelvolix.mlds.business.offline.bean;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * One chapter of a course as the download screen and the offline list use it. It is parsed from
 * the directory answer (course/scorm/scormCategoryList: my_id, name, scorm_type, itemlist) and,
 * once something in it is downloaded, stored with the owner's org, user and course; parent_id
 * then holds the chapter's own id, which its sections carry as their parent_id.
 */
public class OfflineCourseChapterBean extends DataSupport {
	private String my_id;//章id
	private String name;//章标题
	private String scorm_type;//课件类型
	private String parent_id;//章id（保存后与my_id相同）
	private int sortId;//排序
	private boolean checked;//是否选中
	private boolean hasDownload;//是否已有下载
	/**
	 * orgName and user_id have setters but no getters; nothing in this class reads them.
	 */
	private String orgName;
	private String user_id;
	private String course_id;
	private String registerId;
	/**
	 * The setter keeps the list it receives and the getter returns that same reference, so a
	 * caller that edits the returned list edits the chapter's list.
	 */
	private List<OfflineCourseSectionBean> itemlist;//节列表（不入库，按parent_id查询）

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
	public String getParent_id() {
		return parent_id;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	public int getSortId() {
		return sortId;
	}
	public void setSortId(int sortId) {
		this.sortId = sortId;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	public boolean isHasDownload() {
		return hasDownload;
	}
	public void setHasDownload(boolean hasDownload) {
		this.hasDownload = hasDownload;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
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
	public String getRegisterId() {
		return registerId;
	}
	public void setRegisterId(String registerId) {
		this.registerId = registerId;
	}
	public List<OfflineCourseSectionBean> getItemlist() {
		return itemlist;
	}
	public void setItemlist(List<OfflineCourseSectionBean> itemlist) {
		this.itemlist = itemlist;
	}
}
