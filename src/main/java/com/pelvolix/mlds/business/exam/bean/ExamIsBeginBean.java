/*
 * Plain holder of the begin-check answer; left_time is an int and defaults to 0 when the answer
 * leaves it out.
 */
package com.pelvolix.mlds.business.exam.bean;

/**
 * Answer of exam/isBegin and exam/simulate/isBegin: result "0" not begun yet (left_time minutes
 * until it begins), "1" may start, "2" already over.
 */
public class ExamIsBeginBean {

	private String result;
	private int left_time;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getLeft_time() {
		return left_time;
	}

	public void setLeft_time(int left_time) {
		this.left_time = left_time;
	}
}
