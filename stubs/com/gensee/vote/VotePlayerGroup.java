package com.gensee.vote;

import java.util.List;

/**
 * Stand-in for the Gensee live SDK's VotePlayerGroup: one survey published in a room (id, title,
 * questions, whether answering is mandatory, whether it shows results only).
 */
public class VotePlayerGroup {
	private final String m_strId;
	private final String m_strText;
	private final List<VotePlayerQuestion> m_questions;
	private final boolean m_bForce;
	private final boolean m_bPublishResult;

	public VotePlayerGroup(String id, String text, List<VotePlayerQuestion> questions, boolean force, boolean publishResult) {
		m_strId = id;
		m_strText = text;
		m_questions = questions;
		m_bForce = force;
		m_bPublishResult = publishResult;
	}

	public String getM_strId() {
		return m_strId;
	}

	public String getM_strText() {
		return m_strText;
	}

	public List<VotePlayerQuestion> getM_questions() {
		return m_questions;
	}

	public boolean isM_bForce() {
		return m_bForce;
	}

	public boolean isM_bPublishResult() {
		return m_bPublishResult;
	}

	/** Counts one user's submitted answers into the totals. */
	public void addVote() {
		if (m_questions != null) {
			for (VotePlayerQuestion question : m_questions) {
				question.addVote();
			}
		}
	}
}
