/*
 * Stores one course's pending offline progress upload for an org and user in LitePal, and writes
 * the course object for the batch request. toString writes userId, registerId and courseId as
 * quoted strings, then the result array of section objects. orgName is stored but left out of that
 * text. batchData replaces result with freshly queried sections before calling toString.
 */
package com.pelvolix.mlds.business.offline.bean.upload;

import java.util.List;

import org.litepal.crud.DataSupport;

public class OfflineUploadCourseString extends DataSupport {
	private String orgName;
	private String userId;
	private String registerId;
	private String courseId;
	/**
	 * These are the section records for this course. batchData overwrites this field with a query
	 * on courseId, so the list saved with the row is not the one sent.
	 */
	private List<OfflineUploadSectionString> result;
	

	public OfflineUploadCourseString(String orgName, String userId,
			String registerId, String courseId,
			List<OfflineUploadSectionString> result) {
		super();
		this.orgName = orgName;
		this.userId = userId;
		this.registerId = registerId;
		this.courseId = courseId;
		this.result = result;
	}
	
	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRegisterId() {
		return registerId;
	}
	public void setRegisterId(String registerId) {
		this.registerId = registerId;
	}
	public String getCourseId() {
		return courseId;
	}
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
	public List<OfflineUploadSectionString> getResult() {
		return result;
	}
	public void setResult(List<OfflineUploadSectionString> result) {
		this.result = result;
	}

	@Override
	public String toString() {
		String regAndCouseStart = "{\"userId\": \"" + userId + "\" , \"registerId\": \"" + registerId + "\", \"courseId\": \"" + courseId + "\",";
		String resultString = "";
		int index = 0;
		// A null result throws NullPointerException here, which batchData avoids by always
		// assigning a list first.
		for(OfflineUploadSectionString offline : result){
			resultString += index != result.size()-1 ? offline.toString()+"," : offline.toString();
			index++;
		}

		String resultJson = "\"result\": ["+ resultString +"]}";
		return regAndCouseStart + resultJson;
	}
}
