/*
 * A plain two-field holder with accessors and no logic. status keeps the server's text, so a
 * success check must compare against the string "1", not a number.
 */
package com.pelvolix.mlds.business.offline.bean.upload;

/**
 * The server's answer for one course of a batch upload (course/scorm/batchSavePlayInfo):
 * status "1" means its records were taken and may be deleted locally.
 */
public class OfflineUploadSuccessBean {
	private String courseId;
	private String status;

	public String getCourseId() {
		return courseId;
	}
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
