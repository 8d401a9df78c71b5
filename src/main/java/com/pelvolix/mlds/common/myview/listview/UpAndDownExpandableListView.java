/*
 * Adds no behavior to ExpandableListView; both constructors only pass their arguments through
 * unchanged.
 */
package com.pelvolix.mlds.common.myview.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 课程目录的章节列表
 */
public class UpAndDownExpandableListView extends ExpandableListView {

	public UpAndDownExpandableListView(Context context) {
		super(context);
	}

	public UpAndDownExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
