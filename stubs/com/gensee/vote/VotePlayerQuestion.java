package com.gensee.vote;

import java.util.List;

/**
 * Stand-in for the Gensee live SDK's VotePlayerQuestion: one survey question ("single", "multi"
 * or a text type), its options, the typed answer, its score and how many answered it.
 */
public class VotePlayerQuestion {
	private final String m_strText;
	private final String m_strType;
	private final int m_nScore;
	private final List<VotePlayerAnswer> m_answers;
	private String m_strAnwser;
	private int total;

	public VotePlayerQuestion(String text, String type, int score, List<VotePlayerAnswer> answers) {
		m_strText = text;
		m_strType = type;
		m_nScore = score;
		m_answers = answers;
	}

	public String getM_strText() {
		return m_strText;
	}

	public String getM_strType() {
		return m_strType;
	}

	public int getM_nScore() {
		return m_nScore;
	}

	public List<VotePlayerAnswer> getM_answers() {
		return m_answers;
	}

	public String getM_strAnwser() {
		return m_strAnwser;
	}

	public void setM_strAnwser(String answer) {
		m_strAnwser = answer;
	}

	public int getTotal() {
		return total;
	}

	/** Counts this user's answer: the question once, and each chosen option. */
	void addVote() {
		boolean answered = m_strAnwser != null && m_strAnwser.length() > 0;
		if (m_answers != null) {
			for (VotePlayerAnswer answer : m_answers) {
				if (answer.isM_bChoose()) {
					answer.addVote();
					answered = true;
				}
			}
		}
		if (answered) {
			total++;
		}
	}
}
