/*
 * Plain holder pairing a question type name with its count; the count is a primitive int and so
 * defaults to 0 when unset.
 */
package com.pelvolix.mlds.business.course.bean;

/**
 * One question type of a course exam's policy: the type name and how many questions it has.
 */
public class DetailExamPolicyBean {
	private String typeName;//题型名称
	private int num;//题目数量

	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
}
