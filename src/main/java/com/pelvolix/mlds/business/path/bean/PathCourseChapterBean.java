/*
 * Holds one chapter of a path course together with its sections; it is Serializable so it can
 * travel in an Intent or Bundle along with the PathCourseSectionBean list it carries.
 */
package com.pelvolix.mlds.business.path.bean;

import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 路径中课程的章（path/scorm/getCourseInfo 的 list）：章id、标题、课件类型和它的小节
 */
public class PathCourseChapterBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String my_id;//章id（scorm_id）
	private String name;//章标题
	private String scorm_type;//课件类型，"5"为H5课程
	private List<PathCourseSectionBean> itemlist = new ArrayList<PathCourseSectionBean>();//小节列表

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
		// Null and empty both read as "", so callers can call equals or other methods on the
		// result without a null check.
		return StringUtils.isEmpty(scorm_type) ? "" : scorm_type;
	}

	public void setScorm_type(String scorm_type) {
		this.scorm_type = scorm_type;
	}

	public List<PathCourseSectionBean> getItemlist() {
		return itemlist;
	}

	public void setItemlist(List<PathCourseSectionBean> itemlist) {
		// A null list from the parser is replaced by an empty one, so getItemlist never returns
		// null and loops over sections need no guard.
		this.itemlist = itemlist == null ? new ArrayList<PathCourseSectionBean>() : itemlist;
	}
}
