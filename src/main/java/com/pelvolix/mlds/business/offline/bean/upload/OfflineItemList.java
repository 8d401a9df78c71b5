/*
 * Persists through LitePal's DataSupport base; the no-argument constructor lets the library build
 * rows it loads. The six-argument constructor fills every field at once. toString builds the
 * upload text, and only suspenddata passes through escapeJson; the ids and the status are inserted
 * as they are.
 */
package com.pelvolix.mlds.business.offline.bean.upload;

import org.litepal.crud.DataSupport;

/**
 * The last play record of one section (SCO item) for a user: where it stopped (suspenddata) and
 * its lesson status. Kept locally so a section resumes where it stopped, with or without network.
 */
public class OfflineItemList extends DataSupport {
	private String orgName;
	private String user_id;
	private String scromId;
	private String itemId;
	private String suspenddata;
	private String lessonStatus;

	public OfflineItemList() {
	}

	public OfflineItemList(String orgName, String user_id, String scromId,
			String itemId, String suspenddata, String lessonStatus) {
		super();
		this.orgName = orgName;
		this.user_id = user_id;
		this.scromId = scromId;
		this.itemId = itemId;
		this.suspenddata = suspenddata;
		this.lessonStatus = lessonStatus;
	}

	public String getScromId() {
		return scromId;
	}

	public String getItemId() {
		return itemId;
	}

	public String getSuspenddata() {
		return suspenddata;
	}

	/**
	 * Written by hand like the other upload records; orgName and user_id are not part of the JSON.
	 */
	@Override
	public String toString() {
		return "{\"scromId\": \"" + scromId + "\" , \"itemId\": \"" + itemId + "\", \"lessonStatus\": \""
				+ lessonStatus + "\", \"suspendData\": \"" + escapeJson(suspenddata) + "\"}";
	}

	private static String escapeJson(String s) {
		// String.valueOf turns a null suspenddata into the text null, so the output always
		// contains a quoted string.
		String v = String.valueOf(s);
		StringBuilder sb = new StringBuilder(v.length());
		for (int i = 0; i < v.length(); i++) {
			char c = v.charAt(i);
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20) {
					sb.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}
}
