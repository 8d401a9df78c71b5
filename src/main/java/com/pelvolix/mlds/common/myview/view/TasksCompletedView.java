/*
 * Keeps RoundProgressBar's default max of 100, so progress values are percentages unless setMax
 * changes it.
 */
package com.pelvolix.mlds.common.myview.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下载任务的圆形进度，进度为0-100的百分比（同RoundProgressBar）
 */
public class TasksCompletedView extends RoundProgressBar {

	public TasksCompletedView(Context context) {
		super(context);
	}

	public TasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
