/*
 * Holds one study item of a stage: its kind, whether it is required, its progress and the ids
 * needed to open it. elements_type picks the kind, and lesson_status is read differently for exams
 * than for courses, so callers must branch on the type first.
 */
package com.pelvolix.mlds.business.path.bean;

import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;

/**
 * 阶段里的一个学习项（课程、考试或面授）。字符串 getter 把空值读作 ""，目录页直接拿它们做比较。
 */
public class PathStageElementBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String element_id;//课程或考试的id
	private String element_name;//名称
	private String elements_type;//1:课程 2:考试 3:面授
	private String type;//1:选修 2:必修
	private String lesson_status;//学习状态；考试时 "1" 为已通过
	private String exam_status;//考试状态
	private String client_type;//课程终端 "1":只能在电脑上学习
	private String exam_id;//考试id

	/**
	 * Ids are returned as stored and may be null, while the other strings read as ""; check ids
	 * for null before use.
	 */
	public String getElement_id() {
		return element_id;
	}

	public void setElement_id(String element_id) {
		this.element_id = element_id;
	}

	public String getElement_name() {
		return StringUtils.isEmpty(element_name) ? "" : element_name;
	}

	public void setElement_name(String element_name) {
		this.element_name = element_name;
	}

	public String getElements_type() {
		return StringUtils.isEmpty(elements_type) ? "" : elements_type;
	}

	public void setElements_type(String elements_type) {
		this.elements_type = elements_type;
	}

	public String getType() {
		return StringUtils.isEmpty(type) ? "" : type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLesson_status() {
		return StringUtils.isEmpty(lesson_status) ? "" : lesson_status;
	}

	public void setLesson_status(String lesson_status) {
		this.lesson_status = lesson_status;
	}

	public String getExam_status() {
		return StringUtils.isEmpty(exam_status) ? "" : exam_status;
	}

	public void setExam_status(String exam_status) {
		this.exam_status = exam_status;
	}

	/**
	 * Example: client_type "1" marks a computer-only course; null or "" reads as "", which never
	 * equals "1".
	 */
	public String getClient_type() {
		return StringUtils.isEmpty(client_type) ? "" : client_type;
	}

	public void setClient_type(String client_type) {
		this.client_type = client_type;
	}

	public String getExam_id() {
		return exam_id;
	}

	public void setExam_id(String exam_id) {
		this.exam_id = exam_id;
	}
}
