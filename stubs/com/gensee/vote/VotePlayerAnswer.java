package com.gensee.vote;

/**
 * Stand-in for the Gensee live SDK's VotePlayerAnswer: one option of a survey question, whether
 * this user chose it, and how many chose it.
 */
public class VotePlayerAnswer {
	private final String m_strText;
	private boolean m_bChoose;
	private int total;

	public VotePlayerAnswer(String text) {
		m_strText = text;
	}

	public String getM_strText() {
		return m_strText;
	}

	public boolean isM_bChoose() {
		return m_bChoose;
	}

	public void setM_bChoose(boolean choose) {
		m_bChoose = choose;
	}

	public int getTotal() {
		return total;
	}

	void addVote() {
		total++;
	}
}
