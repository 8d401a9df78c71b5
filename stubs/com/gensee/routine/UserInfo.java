package com.gensee.routine;

/**
 * Stand-in for the Gensee live SDK's UserInfo: one participant of a live room, with the id the
 * room gave it on join and its nickname.
 */
public class UserInfo {
	private final long userId;
	private final String name;

	public UserInfo(long userId, String name) {
		this.userId = userId;
		this.name = name;
	}

	public long getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}
}
