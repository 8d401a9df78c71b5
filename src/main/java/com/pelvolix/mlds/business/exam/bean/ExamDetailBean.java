/*
 * Holds one exam's detail as parsed from JSON by ExamController.parseDetailBean, and is
 * Serializable so it can be stored or passed as a whole. Most getters hide missing values behind
 * defaults: an empty string, a localized placeholder string, 100 for both score fields, or "7" for
 * status. The view-result, left-time and credit getters return the raw field. toString prints the
 * raw fields, so it shows what was actually parsed rather than what the getters report.
 */
package com.pelvolix.mlds.business.exam.bean;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;

public class ExamDetailBean implements Serializable {

	/**
	 * Fixed at 1 so the serialized form stays readable while the class changes only in compatible
	 * ways.
	 */
	private static final long serialVersionUID = 1L;
	
	private String my_id;
	private String name;// 考试名称
	private String begin_time;// 开始时间
	private String end_time;// 结束时间
	private String test_time;// 考试时长
	private Integer score;// 总分
	private Integer pass_score;// 及格分数
	private String description;// 考试简介
	private String cover;// 考试封面
	
	private String url;	
	//考完后结果是否允许查看
	private String view_result_style;
	//考完后结果可以查看的规则
	private String view_result_rule;
	
	private String status;
	private String left_time;
	
	//公开课考试特有显示的属性
	private String credit;
	
	public String getMy_id() {
		// Only null becomes an empty string; an empty string comes back unchanged.
		return my_id == null ? "" : my_id;
	}
	
	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}
	
	public String getName() {
		// When StringUtils.isEmpty reports the name as empty, the localized common_pause_no string
		// is returned as display text instead.
		return StringUtils.isEmpty(name) ? ResourceUtils
				.getString(R.string.common_pause_no) : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBegin_time() {
		// This placeholder is the same string that ExamController.requestExamDetail2 compares a
		// time value against to pick the detail endpoint.
		return StringUtils.isEmpty(begin_time) ? ResourceUtils
				.getString(R.string.common_pause_no) : begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return StringUtils.isEmpty(end_time) ? ResourceUtils
				.getString(R.string.common_pause_no) : end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getTest_time() {
		return test_time == null ? "" : test_time;
	}

	public void setTest_time(String test_time) {
		this.test_time = test_time;
	}

	public Integer getScore() {
		// A missing total score reads as 100.
		return score == null ? 100 : score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public Integer getPass_score() {
		// A missing pass score also reads as 100, so with both unset the pass mark equals the full
		// mark (100 of 100).
		return pass_score == null ? 100 : pass_score;
	}

	public void setPass_score(Integer pass_score) {
		this.pass_score = pass_score;
	}

	public String getDescription() {
		// Delegates the whole result to StringUtils.isEmptyDesc, which decides what text to return
		// for this description.
		return StringUtils.isEmptyDesc(description);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCover() {
		return cover == null ? "" : cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}
	
	public String getStatus() {
		// A null or empty status reads as "7"; any other value, known or not, passes through as
		// is.
		return StringUtils.isEmpty(status) ? "7" : status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUrl() {
		return url == null ? "" : url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}

	public String getView_result_style() {
		// No default here: view_result_style, view_result_rule, left_time and credit all return
		// null when unset, so callers must check.
		return view_result_style;
	}

	public void setView_result_style(String view_result_style) {
		this.view_result_style = view_result_style;
	}

	public String getLeft_time() {
		return left_time;
	}

	public void setLeft_time(String left_time) {
		this.left_time = left_time;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getView_result_rule() {
		return view_result_rule;
	}

	public void setView_result_rule(String view_result_rule) {
		this.view_result_rule = view_result_rule;
	}

	@Override
	public String toString() {
		// Uses the fields rather than the getters, so unset values print as null instead of their
		// defaults.
		return "ExamDetailBean{my_id='" + my_id + "', name='" + name
				+ "', begin_time='" + begin_time + "', end_time='" + end_time
				+ "', test_time='" + test_time + "', score=" + score
				+ ", pass_score=" + pass_score + ", description='" + description
				+ "', cover='" + cover + "', url='" + url + "', view_result_style='"
				+ view_result_style + "', view_result_rule='" + view_result_rule
				+ "', status='" + status + "', left_time='" + left_time
				+ "', credit='" + credit + "'}";
	}

}
