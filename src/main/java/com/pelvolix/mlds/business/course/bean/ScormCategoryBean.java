/*
 * Holds a course detail together with its chapter list, its state flags and its study window.
 * canShowDetail decides whether the chapter list may be shown by comparing the current time with
 * the end of end_date. name, description and client_type have defaults in their getters, and all
 * other fields are returned raw.
 */
package com.pelvolix.mlds.business.course.bean;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ScormCategoryBean{
	private List<DetailChapterBean> list;
	private String my_id;
	private String name;//课程标题
	private String description;//课程简介
	private String cover;//封面图片路径
	private int completed_rate;//学习进度
	private String client_type;//课程类型
	private String register_id;//方案id
	private String exam_id;//考试id
	private String begin_date;//开始学习时间
	private String end_date;//结束学习时间
	/**
	 * A plain int, so an unset value reads as 0.
	 */
	private int apply_status;//申请状态
	private String exam_status;//考试状态
	private String is_scored;//是否已评分
	private String is_favourited;//是否已收藏
	private String can_abandon;//是否可以放弃
	private String last_scorm_item_id;//最后一节课程id
	
	public String getLast_scorm_item_id() {
		return last_scorm_item_id;
	}
	public void setLast_scorm_item_id(String last_scorm_item_id) {
		this.last_scorm_item_id = last_scorm_item_id;
	}
	public String getExam_status() {
		return exam_status;
	}
	public void setExam_status(String exam_status) {
		this.exam_status = exam_status;
	}
	public int getApply_status() {
		return apply_status;
	}
	public void setApply_status(int apply_status) {
		this.apply_status = apply_status;
	}
	public String getIs_scored() {
		return is_scored;
	}
	public void setIs_scored(String is_scored) {
		this.is_scored = is_scored;
	}
	public String getIs_favourited() {
		return is_favourited;
	}
	public void setIs_favourited(String is_favourited) {
		this.is_favourited = is_favourited;
	}
	public String getCan_abandon() {
		return can_abandon;
	}
	public void setCan_abandon(String can_abandon) {
		this.can_abandon = can_abandon;
	}
	public List<DetailChapterBean> getList() {
		return list;
	}
	public void setList(List<DetailChapterBean> list) {
		this.list = list;
	}
	public String getMy_id() {
		return my_id;
	}
	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}
	public String getName() {
		return StringUtils.isEmpty(name)?ResourceUtils.getString(R.string.common_pause_no):name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return StringUtils.isEmpty(description)?ResourceUtils.getString(R.string.common_pause_no):description;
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
	public int getCompleted_rate() {
		return completed_rate;
	}
	public void setCompleted_rate(int completed_rate) {
		this.completed_rate = completed_rate;
	}
	public String getClient_type() {
		// Empty client type becomes "2", the same default as in CourseDetailBean.
		return StringUtils.isEmpty(client_type)?"2":client_type;
	}
	public void setClient_type(String client_type) {
		this.client_type = client_type;
	}
	public String getRegister_id() {
		return register_id;
	}
	public void setRegister_id(String register_id) {
		this.register_id = register_id;
	}
	public String getExam_id() {
		return exam_id;
	}
	public void setExam_id(String exam_id) {
		this.exam_id = exam_id;
	}
	
    public String getBegin_date() {
		return begin_date;
	}
	public void setBegin_date(String begin_date) {
		this.begin_date = begin_date;
	}
	public String getEnd_date() {
		return end_date;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	/**
	 * 判断是否有权限查看课程列表：在有效期内
	 */
	 public boolean canShowDetail(){
		// No end date means no time limit, so the detail is always shown.
		if(StringUtils.isEmpty(getEnd_date())) return true;
		// A new formatter is built on each call, so no formatter state is shared between calls.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		// end_date is expected to be a date alone; adding the end-of-day time makes the whole last
		// day count as inside the window.
		String endDate = getEnd_date()+ " 23:59:59";
		try {
			Date end = dateFormat.parse(endDate);
			long c = System.currentTimeMillis();
			// now is compared with the end time in epoch milliseconds; equality still counts as
			// inside the window.
			if(c<=end.getTime()) return true;
		} catch (ParseException e) {
			// A parse failure is logged and then falls through to false, so an end date that
			// cannot be parsed hides the detail.
			e.printStackTrace();
		}
		return false;
	 }
	
	
	
}
