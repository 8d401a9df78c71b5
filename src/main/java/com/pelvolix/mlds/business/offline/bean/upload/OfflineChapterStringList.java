/*
 * Wraps a list of chapter records so they can be written out together. toString joins each
 * record's JSON text with commas inside square brackets, so an empty list gives "[]".
 */
package com.pelvolix.mlds.business.offline.bean.upload;

import java.util.List;

public class OfflineChapterStringList {
	private List<OfflineChapterString> offLineString;
	
	public OfflineChapterStringList(List<OfflineChapterString> offLineString) {
		super();
		this.offLineString = offLineString;
	}

	public List<OfflineChapterString> getOffLineString() {
		return offLineString;
	}

	public void setOffLineString(List<OfflineChapterString> offLineString) {
		this.offLineString = offLineString;
	}

	@Override
	public String toString() {
		String offlineString = "";
		int index = 0;
		for(OfflineChapterString offline : offLineString){
			offlineString += index != offLineString.size()-1 ? offline.toString()+"," : offline.toString();
			index++;
		}
		return "["+offlineString+"]";
	}	
}
