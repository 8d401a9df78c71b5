/*
 * Holds one simulated exam's detail as parsed from JSON by ExamController.parseSimuDetailBean,
 * adding a list of past attempts, a joined flag and an attempt count. Its getters default
 * differently from ExamDetailBean's. The id and the history list are returned raw. Name and status
 * replace only null. Begin and end times fall back to an empty string. The joined flag and the
 * count fall back to "0".
 */
package com.pelvolix.mlds.business.exam.bean;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class SimuExamDetailBean implements Serializable{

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
	private String status;
	
	//考试记录列表
	private List<SimuExamHistoryBean> history_list;
	//是否参加了考试
	private String is_joined;
	//考试次数
	private String exam_num;
	
	public String getMy_id() {
		// Returns the raw field, which may be null, unlike ExamDetailBean.getMy_id.
		return my_id;
	}
	
	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}
	
	public String getName() {
		// Only null is replaced by the commont_time_empty_hint string; an empty name comes back as
		// an empty string.
		return name == null ? ResourceUtils.getString(R.string.commont_time_empty_hint) : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBegin_time() {
		// Falls back to an empty string rather than a placeholder, so a missing time here is not
		// equal to common_pause_no.
		return begin_time == null ? "" : begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time == null ? "" : end_time;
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
		// A missing pass score reads as 100 as well.
		return pass_score == null ? 100 : pass_score;
	}

	public void setPass_score(Integer pass_score) {
		this.pass_score = pass_score;
	}

	public String getDescription() {
		// Null or empty descriptions become the localized question_article_null text.
		return StringUtils.isEmpty(description) ? ResourceUtils
			    .getString(R.string.question_article_null) : description;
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
		// Only null becomes "1"; an empty status passes through, unlike ExamDetailBean.getStatus.
		return status == null ? "1" : status;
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

	public List<SimuExamHistoryBean> getHistory_list() {
		// May be null when the JSON had no history, so check before iterating.
		return history_list;
	}

	public void setHistory_list(List<SimuExamHistoryBean> history_list) {
		this.history_list = history_list;
	}

	public String getIs_joined() {
		// A null or empty flag reads as "0".
		return StringUtils.isEmpty(is_joined) ? "0" : is_joined;
	}

	public void setIs_joined(String is_joined) {
		this.is_joined = is_joined;
	}

	public String getExam_num() {
		// A missing count reads as the string "0", so callers that parse it as a number still get
		// a value.
		return StringUtils.isEmpty(exam_num) ? "0" : exam_num;
	}

	public void setExam_num(String exam_num) {
		this.exam_num = exam_num;
	}

}
