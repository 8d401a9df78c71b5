package com.gensee.entity;

/**
 * Stand-in for the Gensee live SDK's ChatMsg: one chat message (sender, plain and rich text).
 */
public class ChatMsg {
	private String id;
	private final long senderId;
	private final String sender;
	private final String content;
	private final String richText;
	/** false for a message to the whole room */
	private final boolean privateMsg;

	public ChatMsg(long senderId, String sender, String content, String richText, boolean privateMsg) {
		this.senderId = senderId;
		this.sender = sender;
		this.content = content;
		this.richText = richText;
		this.privateMsg = privateMsg;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getSenderId() {
		return senderId;
	}

	public String getSender() {
		return sender;
	}

	public String getContent() {
		return content;
	}

	public String getRichText() {
		return richText;
	}
}
