/*
 * Stores one history entry keyed by orgName, user_id, scromId and itemId through LitePal, along
 * with a list of OfflineHItemList entries. toString writes only the hItemList array, wrapped as
 * {"hItemList": [...]}. None of the four key fields appear in that text.
 */
package com.pelvolix.mlds.business.offline.bean.upload;

import java.util.List;

import org.litepal.crud.DataSupport;

public class OfflineHList extends DataSupport {
	private String orgName;
	private String user_id;
	private String scromId;
	private String itemId;
	private List<OfflineHItemList> hItemList;
	public OfflineHList(String orgName, String user_id, String scromId,
			String itemId, List<OfflineHItemList> hItemList) {
		super();
		this.orgName = orgName;
		this.user_id = user_id;
		this.scromId = scromId;
		this.itemId = itemId;
		this.hItemList = hItemList;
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
	public String getItemId() {
		return itemId;
	}
	public String getScromId() {
		return scromId;
	}
	public void setScromId(String scromId) {
		this.scromId = scromId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	/**
	 * Sets only hItemList, so orgName, user_id, scromId and itemId stay null until their setters
	 * are called.
	 */
	public OfflineHList(List<OfflineHItemList> hItemList) {
		super();
		this.hItemList = hItemList;
	}
	public List<OfflineHItemList> gethItemList() {
		return hItemList;
	}
	public void sethItemList(List<OfflineHItemList> hItemList) {
		this.hItemList = hItemList;
	}

	@Override
	public String toString() {
		String HItemString = "";
		int index = 0;
		for(OfflineHItemList HItem : hItemList){
			// This uses the same last-index comma rule as the other lists here, so entries a, b
			// and c give "a,b,c".
			HItemString += index != hItemList.size()-1 ? HItem.toString()+"," : HItem.toString();
			index++;
		}
		return "{\"hItemList\": ["+HItemString + "]}";
	}
		
}
