package com.pelvolix.mlds.business.train.controller;

/**
 * 课程签到回调：日程列表中点击签到按钮时调用
 */
public interface SginedCallBackInterf {

	/**
	 * @param position 列表中的位置
	 * @param obj 该行的日程（ScheduleBean）
	 */
	void sgined(int position, Object obj);
}
