/*
 * LitePal row for one recommended course, with plain getters and setters and no validation of any
 * field.
 */
package com.pelvolix.mlds.business.home.bean;

import org.litepal.crud.DataSupport;

/**
 * A recommended course (home page module and its "more" list).
 */
public class HomeCourseBean extends DataSupport {
	private String my_id;
	private String name;
	private String cover;
	private String description;
	/**
	 * Stored exactly as given: nothing here clamps it, so a value outside 0-5 is kept as is.
	 */
	private float composite_avg_score;	// rating 0-5
	/**
	 * An int, so a count missing from the answer reads as 0.
	 */
	private int study_person_num;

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

	public float getComposite_avg_score() {
		return composite_avg_score;
	}

	public void setComposite_avg_score(float composite_avg_score) {
		this.composite_avg_score = composite_avg_score;
	}

	public int getStudy_person_num() {
		return study_person_num;
	}

	public void setStudy_person_num(int study_person_num) {
		this.study_person_num = study_person_num;
	}

}
