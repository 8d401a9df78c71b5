/*
 * Describes one exam and its past attempts. The class implements Serializable so it can be put
 * into a Bundle or Intent as a whole. Most getters treat only null as missing and pass an empty
 * string through, while begin_time, end_time, status, view_result_style and pass_status also treat
 * empty as missing. left_time, flag, exam_status and list are returned raw.
 */
package com.pelvolix.mlds.business.course.bean;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class CourseExamDetailBean  implements Serializable{
	/**
	 * A fixed version id, so instances serialized earlier still read back while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String my_id;//考试ID
	private String name;//考试名字
	private String begin_time;//开考时间
	private String end_time;//结考时间
	private String test_time;//答题时间
	private String left_time;//剩余考试时间
	/**
	 * Integer and not int, so an unset score can be told apart from 0 and given a default in the
	 * getter.
	 */
	private Integer score;//总分
	private Integer pass_score;//及格分数
	private String description;//考试描述
	private String cover;//考试封面
	private String url;//H5考试地址
	private String pass_status;//考试是否通过
	/**
	 * Serialized together with the bean, so the element class and the list implementation must
	 * both be serializable.
	 */
	private List<CourseExamHistoryBean> list;//考试历史记录列表
	private String view_result_style;//考试结果显示方式
	private String status;//当前考试状态
	private String flag;
	private String exam_status;//考试状态
	
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getMy_id() {
		// Only null is replaced; an empty id is returned as "".
		return my_id==null?"":my_id;
	}
	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}
	public String getName() {
		return name==null?ResourceUtils.getString(R.string.common_pause_no):name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getBegin_time() {
		// Empty input, or input equal to the one fixed time string tested here, is shown as the
		// placeholder resource instead of a time.
		return StringUtils.isEmpty(begin_time)||"1970-01-01 08:00".equals(begin_time)?ResourceUtils.getString(R.string.common_pause_no):begin_time;
	}
	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}
	public String getEnd_time() {
		return StringUtils.isEmpty(end_time)||"1970-01-01 08:00".equals(end_time)?ResourceUtils.getString(R.string.common_pause_no):end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getTest_time() {
		return test_time==null?"":test_time;
	}
	public void setTest_time(String test_time) {
		this.test_time = test_time;
	}
	public Integer getScore() {
		// A missing total counts as 100; pass_score uses the same default, so with neither set the
		// pass mark equals the total.
		return score==null?100:score;
	}
	public void setScore(Integer score) {
		this.score = score;
	}
	public Integer getPass_score() {
		return pass_score==null?100:pass_score;
	}
	public void setPass_score(Integer pass_score) {
		this.pass_score = pass_score;
	}
	public String getDescription() {
		return description==null?ResourceUtils.getString(R.string.common_pause_no):description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCover() {
		return cover==null?"":cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getStatus() {
		// Empty status falls back to "7", and view_result_style and pass_status below both fall
		// back to "0".
		return StringUtils.isEmpty(status)?"7":status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getUrl() {
		return url==null?"":url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getView_result_style() {
		return StringUtils.isEmpty(view_result_style)?"0":view_result_style;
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
	public String getPass_status() {
		return StringUtils.isEmpty(pass_status)?"0":pass_status;
	}
	public void setPass_status(String pass_status) {
		this.pass_status = pass_status;
	}
	public List<CourseExamHistoryBean> getList() {
		return list;
	}
	public void setList(List<CourseExamHistoryBean> list) {
		this.list = list;
	}
	public String getExam_status() {
		return exam_status;
	}
	public void setExam_status(String exam_status) {
		this.exam_status = exam_status;
	}
	
	
	
}
