/*
 * Adds no behavior of its own: both constructors pass straight through, so folding and text
 * handling come from CollapImageTextView.
 */
package com.pelvolix.mlds.common.myview.textview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 社区动态内容：超过五行时折叠，点击箭头展开/收起（同CollapImageTextView，文字用setDesc设置）
 */
public class CollapsibleTextView extends CollapImageTextView {

	public CollapsibleTextView(Context context) {
		super(context);
	}

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
