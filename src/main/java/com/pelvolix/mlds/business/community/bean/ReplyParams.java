/*
 * Bundle of three values that the constructor sets once. There are no setters, so a new instance
 * is built for each reply target.
 */
package com.pelvolix.mlds.business.community.bean;

/**
 * What the send button of the reply box answers: the talk's position in the list, the position of
 * the comment replied to (-1 for a comment on the talk itself) and that comment (null for a
 * comment on the talk).
 */
public class ReplyParams {

	private int talkIndex;
	private int replyIndex;
	private FriendReplyBean replyBean;

	/**
	 * The constructor does not check that replyIndex and replyBean agree; it stores whatever pair
	 * it is given.
	 */
	public ReplyParams(int talkIndex, int replyIndex, FriendReplyBean replyBean) {
		this.talkIndex = talkIndex;
		this.replyIndex = replyIndex;
		this.replyBean = replyBean;
	}

	public int getTalkIndex() {
		return talkIndex;
	}

	public int getReplyIndex() {
		return replyIndex;
	}

	public FriendReplyBean getReplyBean() {
		return replyBean;
	}

}
