/*
 * Holds one chapter's upload record, stored through LitePal's DataSupport, and builds its own JSON
 * object text by hand. toString writes uId and sId as quoted strings. It then writes the itemList
 * and hList arrays, each made by joining every element's own toString with commas. orgName is
 * stored but never written out.
 */
package com.pelvolix.mlds.business.offline.bean.upload;

import java.util.List;

import org.litepal.crud.DataSupport;

public class OfflineChapterString extends DataSupport {
	private String orgName;
	private String uId;
	private String sId;
	private List<OfflineItemList> itemList;
	private List<OfflineHList> hList;
	public OfflineChapterString(String orgName, String uId, String sId,
			List<OfflineItemList> itemList, List<OfflineHList> hList) {
		super();
		this.orgName = orgName;
		this.uId = uId;
		this.sId = sId;
		this.itemList = itemList;
		this.hList = hList;
	}
	
	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getuId() {
		return uId;
	}
	public void setuId(String uId) {
		this.uId = uId;
	}
	public String getsId() {
		return sId;
	}
	public void setsId(String sId) {
		this.sId = sId;
	}
	public List<OfflineItemList> getItemList() {
		return itemList;
	}
	public void setItemList(List<OfflineItemList> itemList) {
		this.itemList = itemList;
	}
	public List<OfflineHList> gethList() {
		return hList;
	}
	public void sethList(List<OfflineHList> hList) {
		this.hList = hList;
	}

	@Override
	public String toString() {
		// The values go in without escaping, and a null uId or sId becomes the quoted text "null".
		String uIdJson = "{\"uId\": \"" + uId + "\" , \"sId\": \"" + sId + "\",";
		String itemString = "";
		String hListString = "";
		int index = 0;
		for(OfflineItemList item : itemList){
			// A comma follows every element except the one at index size-1. Items a and b give
			// "a,b", and an empty list gives []. A null list throws NullPointerException when the
			// loop starts.
			itemString += index != itemList.size()-1 ? item.toString()+"," : item.toString();
			index++;
		}
		String itemListJson = "\"itemList\": ["+ itemString +"],"; 
		index = 0;
		for(OfflineHList hList1 : hList){
			hListString += index != hList.size()-1 ? hList1.toString()+"," : hList1.toString();
			index++;
		}
		String hListJson = "\"hList\": ["+ hListString +"]}";
		return uIdJson + itemListJson + hListJson;
	}
	
}
