/*
 * Holds one resource listed under a topic, which is either a course or a document depending on
 * reference_type. The fields for the other kind are simply left unset. Unlike TopicBean, it has
 * neither persistence nor Serializable, and so it is a plain target for JSON parsing.
 */
package com.pelvolix.mlds.business.topic.bean;

/**
 * One resource of a topic (subject/detailList): reference_type "0" is a course, "1" a document.
 * Courses carry their hours and score, documents their file type and upload time.
 */
public class TopicDetailsBean {
	private String my_id;
	// 名称
	private String name;
	// 简介
	private String description;
	// 封面
	private String cover;
	// 资源类型 0课程 1文档
	private String reference_type;
	// 文档类型（扩展名）
	private String type;
	// 课时
	private String course_hour;
	// 学分
	private String score;
	// 时间
	private String time;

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

	public String getReference_type() {
		return reference_type;
	}

	public void setReference_type(String reference_type) {
		this.reference_type = reference_type;
	}

	/** The document's file type; an empty value matches no type and gets the generic cover. */
	public String getType() {
		// Returns "" for null, so callers can compare or switch on the value without a null check.
		// For example, a course row that has no type yields "" rather than null.
		return type == null ? "" : type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCourse_hour() {
		return course_hour;
	}

	public void setCourse_hour(String course_hour) {
		this.course_hour = course_hour;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
