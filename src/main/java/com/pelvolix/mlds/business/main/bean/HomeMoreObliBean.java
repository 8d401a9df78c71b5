/*
 * One item of the "my required" list: id, type, name, cover, description, average score, learner
 * count, optional target days, and start and end times as text. The type string decides how the
 * item is read; for example, target_day applies only to paths.
 */
package com.pelvolix.mlds.business.main.bean;

import com.pelvolix.mlds.common.base.bean.BaseBean;

/**
 * “我的必修”列表项。type：course、path、exam、survey、train、gensee；
 * 时间为 yyyy-MM-dd HH:mm:ss 文本，target_day 为学习路径的目标天数（可空）
 */
public class HomeMoreObliBean extends BaseBean {
	/**
	 * Fixed so that serialized instances remain readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String my_id;
	private String type;
	private String name;
	private String cover;
	private String description;
	/**
	 * A boxed Double that starts at 0, so a missing score reads as 0 rather than null. An explicit
	 * setComposite_avg_score(null) still leaves it null, so unboxing readers must guard against
	 * that.
	 */
	private Double composite_avg_score = 0d;
	/**
	 * Stays 0 when the field is absent.
	 */
	private int study_person_num;
	/**
	 * Text, because it may be empty or absent; check before parsing it as a number.
	 */
	private String target_day;
	private String begin_time;
	private String end_time;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Double getComposite_avg_score() {
		return composite_avg_score;
	}

	public void setComposite_avg_score(Double composite_avg_score) {
		this.composite_avg_score = composite_avg_score;
	}

	public int getStudy_person_num() {
		return study_person_num;
	}

	public void setStudy_person_num(int study_person_num) {
		this.study_person_num = study_person_num;
	}

	public String getTarget_day() {
		return target_day;
	}

	public void setTarget_day(String target_day) {
		this.target_day = target_day;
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
}
