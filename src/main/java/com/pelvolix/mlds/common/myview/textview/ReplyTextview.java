/*
 * Adds no behavior of its own; both constructors pass straight through to CollapImageTextView.
 */
package com.pelvolix.mlds.common.myview.textview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 回复内容：超过五行时折叠，点击箭头展开/收起（同CollapImageTextView，文字用setDesc设置）
 */
public class ReplyTextview extends CollapImageTextView {

	public ReplyTextview(Context context) {
		super(context);
	}

	public ReplyTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
