/*
 * These static fields carry data from one screen to the next in place of the intent. They live as
 * long as the process, so a value stays until it is cleared, and a page opened twice sees whatever
 * was filled last.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

/**
 * Hand-off of the exam data from ExamPagerController to ExamPagerActivity: the controller fills
 * these before it starts the page, the page reads them in initEvent and clears them in onDestroy.
 */
public class ExamCarchData {

	public static ExamMainInfoBean mainInfoBean;

	/** typeMap "1": single choice questions */
	public static ExamTypeMapBean singleBean;

	/** typeMap "2": multiple choice questions */
	public static ExamTypeMapBean multiBean;

	/** typeMap "3": true/false questions */
	public static ExamTypeMapBean judgeBean;

	/** typeMap "5": open questions */
	public static ExamTypeMapBean questionBean;

	/** score analysis of a finished exam */
	public static ExamRightAnswerDtoBean dtoBean;

	/** paper of a finished exam */
	public static ExamRightAnswerPagerBean pagerBean;

	/** the user's answers and scores of a finished exam */
	public static ExamRightAnswerResult resultBean;
}
