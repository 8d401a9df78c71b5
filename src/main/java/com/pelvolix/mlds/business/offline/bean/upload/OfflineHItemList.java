/*
 * Holds two strings fixed by the constructor and turns them into JSON text only through toString.
 */
package com.pelvolix.mlds.business.offline.bean.upload;

/**
 * One study session of a SCO item inside an OfflineHList: when it started and how long it lasted.
 */
public class OfflineHItemList {
	private String startTime;
	private String sessionTime;

	public OfflineHItemList(String startTime, String sessionTime) {
		this.startTime = startTime;
		this.sessionTime = sessionTime;
	}

	/**
	 * Written by hand like the other upload records.
	 */
	@Override
	public String toString() {
		// For example, ("a", "b") gives {"startTime": "a" , "sessionTime": "b"}.
		return "{\"startTime\": \"" + startTime + "\" , \"sessionTime\": \"" + sessionTime + "\"}";
	}
}
