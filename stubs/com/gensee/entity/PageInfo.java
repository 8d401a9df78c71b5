package com.gensee.entity;

/**
 * Stand-in for the Gensee live SDK's PageInfo: one page of a recorded document, with the time
 * (ms into the recording) it was shown.
 */
public class PageInfo {
	private final int timeStamp;
	private final String title;

	public PageInfo(int timeStamp, String title) {
		this.timeStamp = timeStamp;
		this.title = title;
	}

	public int getTimeStamp() {
		return timeStamp;
	}

	public String getTitle() {
		return title;
	}
}
