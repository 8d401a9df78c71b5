/*
 * One chat message of a live room: sender id and name, a display time, and the text in plain and
 * rich forms, held through plain accessors.
 */
package com.pelvolix.mlds.business.live.base;

/**
 * One chat message of a live room as the chat list shows it: sender, time shown and text.
 */
public class ChatBean {
	private long senderId;
	private String senderName;
	/**
	 * Already formatted text rather than a timestamp, so ordering by it is only string ordering.
	 */
	private String time;
	private String text;
	/**
	 * A second form of the message alongside text; which form a view shows is decided outside this
	 * class.
	 */
	private String rich;

	public long getSenderId() {
		return senderId;
	}

	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getRich() {
		return rich;
	}

	public void setRich(String rich) {
		this.rich = rich;
	}
}
