/*
 * Records one SCORM item's study session for later upload, plus a device description captured when
 * the object is built. The session covers session time, total time, status, location and suspend
 * data. Instances are stored through LitePal and looked up by orgName, user_id and courseId in
 * OfflineBatchRunnable. There they fill the result array of their course, where toString gives
 * each section's JSON object.
 */
package com.pelvolix.mlds.business.offline.bean.upload;

import android.os.Build;

import com.alibaba.fastjson.JSON;

import org.litepal.crud.DataSupport;

public class OfflineUploadSectionString extends DataSupport{
	private String orgName;
	private String user_id;
	private String courseId;
	private String sessionTime;		// 本次学习时间
	private String scormItemId;		// 目录项id
	private String lessonStatus;	// 课程状态
	private String studyTerminal;	// 学习终端
	private String browserType;		// 浏览器型号
	private String lessonLocation;	// 课程播放位置
	private String scormId;
	private String studyTime;		// 累计学习时间
	private String suspendData;		// 暂存数据
	
	
	/**
	 * studyTerminal and browserType do not come from parameters. The terminal is fixed to
	 * "Android", and browserType describes the running device.
	 */
	public OfflineUploadSectionString(String orgName, String user_id,
			String courseId, String sessionTime, String scormItemId,
			String lessonStatus, String lessonLocation, String scormId,
			String studyTime, String suspendData) {
		super();
		this.orgName = orgName;
		this.user_id = user_id;
		this.courseId = courseId;
		this.sessionTime = sessionTime;
		this.scormItemId = scormItemId;
		this.lessonStatus = lessonStatus;
		this.studyTerminal = "Android";
		// These fallbacks are kept only if reading Build throws.
		String phoneModel = "SM";
		String phoneVersion = "4.3";
		try{
			phoneModel = Build.MODEL;
			phoneVersion = Build.VERSION.RELEASE;
		}catch(Exception e){
			e.printStackTrace();
		}
		// A model ABC with release 10 gives "ABC的手机10".
		this.browserType = phoneModel + "的手机" + phoneVersion;
		this.lessonLocation = lessonLocation;
		this.scormId = scormId;
		this.studyTime = studyTime;
		this.suspendData = suspendData;
	}
	
	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
	

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getSessionTime() {
		return sessionTime;
	}
	public void setSessionTime(String sessionTime) {
		this.sessionTime = sessionTime;
	}
	public String getScormItemId() {
		return scormItemId;
	}
	public void setScormItemId(String scormItemId) {
		this.scormItemId = scormItemId;
	}
	public String getLessonStatus() {
		return lessonStatus;
	}
	public void setLessonStatus(String lessonStatus) {
		this.lessonStatus = lessonStatus;
	}
	public String getBrowserType() {
		return browserType;
	}
	public void setBrowserType(String browserType) {
		this.browserType = browserType;
	}
	public String getLessonLocation() {
		return lessonLocation;
	}
	public void setLessonLocation(String lessonLocation) {
		this.lessonLocation = lessonLocation;
	}
	public String getScormId() {
		return scormId;
	}
	public void setScormId(String scormId) {
		this.scormId = scormId;
	}
	public String getStudyTerminal() {
		return studyTerminal;
	}
	public void setStudyTerminal(String studyTerminal) {
		this.studyTerminal = studyTerminal;
	}
	public String getStudyTime() {
		return studyTime;
	}
	public void setStudyTime(String studyTime) {
		this.studyTime = studyTime;
	}
	public String getSuspendData() {
		return suspendData;
	}
	public void setSuspendData(String suspendData) {
		this.suspendData = suspendData;
	}
	
	/**
	 * The fields besides location and suspend data are wrapped in quotes without escaping, so a
	 * null one prints as "null" in quotes. String.valueOf turns a null location or suspend data
	 * into the JSON string "null".
	 */
	@Override
	public String toString() {
		// orgName, user_id, courseId and studyTime are stored but never sent; courseId travels in
		// the enclosing course object instead. The lesson location and suspend data, which content
		// may fill freely, are escaped as JSON strings.
		return "{\"sessionTime\": \""+ sessionTime +"\" , \"scormItemId\": \""+ scormItemId +"\", \"lessonStatus\": \""+ lessonStatus +"\", \"browserType\": \""+ browserType +"\", \"lessonLocation\": "+ JSON.toJSONString(String.valueOf(lessonLocation)) +", \"scormId\": \""+ scormId +"\", \"studyTerminal\": \""+ studyTerminal +"\", \"suspendData\": "+ JSON.toJSONString(String.valueOf(suspendData)) +"}";
	}
	
}
