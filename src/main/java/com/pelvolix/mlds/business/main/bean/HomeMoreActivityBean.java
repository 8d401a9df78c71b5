/*
 * One item of the "more recommended activities" list: id, type code, name, cover, start and end
 * times as text, and the attendee count. It is serializable through BaseBean.
 */
package com.pelvolix.mlds.business.main.bean;

import com.pelvolix.mlds.common.base.bean.BaseBean;

/**
 * “更多推荐活动”列表项。type："1" 培训班，"2" 调查问卷，"3" 考试，"4" 直播，"5" 模拟考试；
 * 时间为 yyyy-MM-dd HH:mm:ss 文本
 */
public class HomeMoreActivityBean extends BaseBean {
	/**
	 * Fixed so that serialized instances remain readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String my_id;
	private String type;
	private String name;
	private String cover;
	/**
	 * In the noted zero-padded pattern, plain string comparison orders these times correctly;
	 * parse them only for arithmetic.
	 */
	private String begin_time;
	private String end_time;
	/**
	 * Stays 0 when the field is absent.
	 */
	private int attend_num;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public int getAttend_num() {
		return attend_num;
	}

	public void setAttend_num(int attend_num) {
		this.attend_num = attend_num;
	}
}
