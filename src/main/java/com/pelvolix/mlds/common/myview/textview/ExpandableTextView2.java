/*
 * Same folding view as its parent, plus a setText overload.
 */
package com.pelvolix.mlds.common.myview.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可展开的简介文字：超过五行时折叠，点击箭头展开/收起（同CollapImageTextView）
 */
public class ExpandableTextView2 extends CollapImageTextView {

	public ExpandableTextView2(Context context) {
		super(context);
	}

	public ExpandableTextView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setText(CharSequence text) {
		// Feeds plain text to the parent's setSourceDesc with a NORMAL buffer, so callers can use
		// a setText-style call.
		setSourceDesc(text, TextView.BufferType.NORMAL);
	}

}
