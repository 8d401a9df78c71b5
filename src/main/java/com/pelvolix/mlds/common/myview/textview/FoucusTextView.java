/*
 * Text view that always reports itself focused and ignores focus changes, so behaviour that
 * depends on focus, such as marquee scrolling, keeps running even while another view holds focus.
 */
package com.pelvolix.mlds.common.myview.textview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class FoucusTextView extends TextView {

	public FoucusTextView(Context context) {
		super(context);
	}
	
	public FoucusTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FoucusTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public FoucusTextView(Context context, AttributeSet attrs,
			int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	@Override
	public boolean isFocused() {
		return true;
	}

	/**
	 * Left empty so the superclass's focus handling is skipped.
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
	}

}
