package com.gensee.vote;

/**
 * Stand-in for the Gensee live SDK's OnVoteListener: surveys published in a room and the answer
 * to a submitted one (onVoteSubmitRet 0 means accepted).
 */
public interface OnVoteListener {
	void onVotePublish(VotePlayerGroup group);

	void onVotePublishResult(VotePlayerGroup group);

	void onVoteSubmitRet(int ret);

	void onVotePostUrl(String url, long serviceType);
}
