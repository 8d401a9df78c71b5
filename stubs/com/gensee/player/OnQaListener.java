package com.gensee.player;

/**
 * Stand-in for the Gensee live SDK's OnQaListener: questions and answers of a room.
 */
public interface OnQaListener {
	void onQa(String questionId, String question, String questionOwner, String answerId, String answer,
			String answerOwner, int questionTime, int answerTime, long qaOwnerId, boolean isCancel);

	void onQaMute(boolean isMute);

	void onPageSize(int defaultPageSize, int maxQuestions, int questionNum);
}
