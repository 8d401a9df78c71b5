/*
 * Holds one user's profile summary as a LitePal row. It stores credit, course hours, an integral
 * value, a level, a department, and counts of finished, unfinished, going and unbegun topics,
 * exams, surveys, paths, courses, trainings, documents, questions, answers, communities and gensee
 * sessions. PersonController fills it by parsing JSON, and reads the first stored row back as a
 * cache. Every accessor passes its field through unchanged except getLevel and getDepartMent.
 * Those two swap an empty value for a localized resource string at read time.
 */
package com.pelvolix.mlds.business.person.bean;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import org.litepal.crud.DataSupport;

/**
 * Extending DataSupport lets LitePal save, query and delete instances. parsePersonBean relies on
 * deleteAll followed by save to replace the stored copy.
 */
public class PersonBean extends  DataSupport {


	/**
	 * Counts per category. Getters and setters pass them straight through with no range checks, so
	 * any int, negative included, is kept. Each one is 0 until set.
	 */
	private int finished_topic_count;
	private  int finished_exam_count;
	private int finished_survey_count;
	private int unfinished_topic_count;
	
	private int finished_path_count;
	private int unfinished_path_count;

	public int getFinished_topic_count() {
		return finished_topic_count;
	}

	public void setFinished_topic_count(int finished_topic_count) {
		this.finished_topic_count = finished_topic_count;
	}

	public int getUnfinished_topic_count() {
		return unfinished_topic_count;
	}

	public void setUnfinished_topic_count(int unfinished_topic_count) {
		this.unfinished_topic_count = unfinished_topic_count;
	}
	public int getFinished_survey_count() {
		return finished_survey_count;
	}

	public void setFinished_survey_count(int finished_survey_count) {
		this.finished_survey_count = finished_survey_count;
	}

	public int getSurvey_count() {
		return survey_count;
	}

	public void setSurvey_count(int survey_count) {
		this.survey_count = survey_count;
	}
	/**
	 * Declared below its accessors; field order has no effect on the getter and setter above.
	 */
	private int survey_count;

	public int getFinished_path_count() {
		return finished_path_count;
	}

	public void setFinished_path_count(int finished_path_count) {
		this.finished_path_count = finished_path_count;
	}

	public int getUnfinished_path_count() {
		return unfinished_path_count;
	}

	public void setUnfinished_path_count(int unfinished_path_count) {
		this.unfinished_path_count = unfinished_path_count;
	}

	/**
	 * Credit, course hours and integral are doubles, so fractional values survive. The rest are
	 * int counts.
	 */
	private double credit;
	private double course_hour;
	
	
	private double integral;
	/**
	 * Stored exactly as given. Only getLevel replaces an empty value, and it does so on read.
	 */
	private String level;
	
	
	private int finished_course_count;
	private int unfinished_course_count;
	
	
	private int going_train_count;
	private int finished_train_count;
	
	
	private  int unbegin_exam_count;
	
	
	private int publish_doc_count;
	private int question_ask_count;
	private int answer_ask_count;
	
	private int public_community_count;
	private int class_community_count;
	
	
	/**
	 * Joined and not-joined gensee counts, with the same pass-through handling as the other
	 * counts.
	 */
	private int join_gensee_count;
	private int unjoin_gensee_count;

	
 
	
	
	public double getCredit() {
		return credit;
	}
	public void setCredit(double credit) {
		this.credit = credit;
	}
	public double getCourse_hour() {
		return course_hour;
	}
	public void setCourse_hour(double course_hour) {
		this.course_hour = course_hour;
	}
	public double getIntegral() {
		return integral;
	}
	public void setIntegral(double integral) {
		this.integral = integral;
	}
	public String getLevel() {
		// When StringUtils.isEmpty reports the level empty, returns the R.string.common_pause_no
		// text from ResourceUtils instead. For example, level "" yields the resource text, while
		// level "L3" yields "L3".
		return StringUtils.isEmpty(level)?ResourceUtils.getString(R.string.common_pause_no):level;
		
	}
	public void setLevel(String level) {
 
		// No normalization happens here. The field keeps whatever the caller passed, so code
		// reading the field directly can still see an empty level.
		this.level = level;
	}
	public int getFinished_course_count() {
		return finished_course_count;
	}
	public void setFinished_course_count(int finished_course_count) {
		this.finished_course_count = finished_course_count;
	}
	public int getUnfinished_course_count() {
		return unfinished_course_count;
	}
	public void setUnfinished_course_count(int unfinished_course_count) {
		this.unfinished_course_count = unfinished_course_count;
	}
	public int getGoing_train_count() {
		return going_train_count;
	}
	public void setGoing_train_count(int going_train_count) {
		this.going_train_count = going_train_count;
	}
	public int getFinished_train_count() {
		return finished_train_count;
	}
	public void setFinished_train_count(int finished_train_count) {
		this.finished_train_count = finished_train_count;
	}
	public int getFinished_exam_count() {
		return finished_exam_count;
	}
	public void setFinished_exam_count(int finished_exam_count) {
		this.finished_exam_count = finished_exam_count;
	}
	public int getUnbegin_exam_count() {
		return unbegin_exam_count;
	}
	public void setUnbegin_exam_count(int unbegin_exam_count) {
		this.unbegin_exam_count = unbegin_exam_count;
	}
	public int getPublish_doc_count() {
		return publish_doc_count;
	}
	public void setPublish_doc_count(int publish_doc_count) {
		this.publish_doc_count = publish_doc_count;
	}
	public int getQuestion_ask_count() {
		return question_ask_count;
	}
	public void setQuestion_ask_count(int question_ask_count) {
		this.question_ask_count = question_ask_count;
	}
	public int getAnswer_ask_count() {
		return answer_ask_count;
	}
	public void setAnswer_ask_count(int answer_ask_count) {
		this.answer_ask_count = answer_ask_count;
	}
	public int getPublic_community_count() {
		return public_community_count;
	}
	public void setPublic_community_count(int public_community_count) {
		this.public_community_count = public_community_count;
	}
	public int getClass_community_count() {
		return class_community_count;
	}
	public void setClass_community_count(int class_community_count) {
		this.class_community_count = class_community_count;
	}
	public int getJoin_gensee_count() {
		return join_gensee_count;
	}
	public void setJoin_gensee_count(int join_gensee_count) {
		this.join_gensee_count = join_gensee_count;
	}
	public int getUnjoin_gensee_count() {
		return unjoin_gensee_count;
	}
	public void setUnjoin_gensee_count(int unjoin_gensee_count) {
		this.unjoin_gensee_count = unjoin_gensee_count;
	}
	/**
	 * Like level, this is kept raw and only given a fallback when read through its getter.
	 */
	private String departMent;

	public String getDepartMent() {
	 
		
		// An empty department reads back as the R.string.commont_time_empty_hint text, and a
		// non-empty one is returned as is. The resource lookup repeats on every call while the
		// field stays empty.
		return StringUtils.isEmpty(departMent)?ResourceUtils.getString(R.string.commont_time_empty_hint):departMent;
	}
	public void setDepartMent(String departMent) {
		this.departMent = departMent;
	}


}
