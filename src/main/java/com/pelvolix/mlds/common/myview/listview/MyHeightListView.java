/*
 * Adds nothing to ListView: both constructors only pass through, so its height comes from whatever
 * layout params its users set.
 */
package com.pelvolix.mlds.common.myview.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 首页模块里的列表，高度由使用者按条目计算后设置
 */
public class MyHeightListView extends ListView {

	public MyHeightListView(Context context) {
		super(context);
	}

	public MyHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
