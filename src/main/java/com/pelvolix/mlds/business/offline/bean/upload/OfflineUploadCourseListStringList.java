/*
 * Wraps the course upload records gathered in OfflineBatchRunnable.batchData and turns them into
 * the JSON array text that is sent. That text is each record's toString output, joined by commas
 * between square brackets.
 */
package com.pelvolix.mlds.business.offline.bean.upload;

import java.util.List;

public class OfflineUploadCourseListStringList {
	private List<OfflineUploadCourseString> offLineString;
	
	public OfflineUploadCourseListStringList(List<OfflineUploadCourseString> offLineString) {
		super();
		this.offLineString = offLineString;
	}

	public List<OfflineUploadCourseString> getOffLineString() {
		return offLineString;
	}

	public void setOffLineString(List<OfflineUploadCourseString> offLineString) {
		this.offLineString = offLineString;
	}

	@Override
	public String toString() {
		String offlineString = "";
		int index = 0;
		for(OfflineUploadCourseString offline : offLineString){
			// An empty list yields "[]", and batchData still parses and posts that text.
			offlineString += index != offLineString.size()-1 ? offline.toString()+"," : offline.toString();
			index++;
		}
		return "["+offlineString+"]";
	}	
}
