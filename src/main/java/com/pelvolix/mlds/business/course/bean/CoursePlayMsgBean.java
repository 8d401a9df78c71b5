/*
 * Plain holder with string fields and matching getters and setters. No parsing is done, so the
 * position and the accumulated time stay in whatever text form they arrive in.
 */
package com.pelvolix.mlds.business.course.bean;

/**
 * Answer of course/scorm/getPlayInfo: whether the section may be played ("1") and where the last
 * study of it stopped.
 */
public class CoursePlayMsgBean {
	private String status;//"1"表示可以播放
	private String lessonLocation;//上次学习的位置
	private String totalTime;//累计学习时长

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getLessonLocation() {
		return lessonLocation;
	}
	public void setLessonLocation(String lessonLocation) {
		this.lessonLocation = lessonLocation;
	}
	public String getTotalTime() {
		return totalTime;
	}
	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}
}
