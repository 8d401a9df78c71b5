/*
 * Root layout that reports keyboard show or hide by watching its own height change. A large height
 * change at the same width is taken as the keyboard; other size changes are ignored.
 */
package com.pelvolix.mlds.common.myview.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 根布局：软键盘弹出或收起使布局高度变化时通知InputListener（窗口需为adjustResize）
 */
public class HiddenKeyBookLayout extends LinearLayout {

	/** 高度变化超过这个比例（相对于原高度）才认为是键盘引起的 */
	private static final float KEYBOARD_MIN_RATIO = 0.15f;

	private InputListener inputListener;

	public HiddenKeyBookLayout(Context context) {
		super(context);
	}

	public HiddenKeyBookLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(InputListener inputListener) {
		this.inputListener = inputListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Skips the first layout (old height 0), skips width changes such as rotation, and skips
		// when no listener is set.
		if (inputListener == null || oldh == 0 || w != oldw) {
			return;
		}
		int diff = oldh - h;
		// The change must be more than 15% of the old height. From 1800 to 1000 the change is 800,
		// which is over 270, so isShow is true.
		if (Math.abs(diff) > oldh * KEYBOARD_MIN_RATIO) {
			// 变矮为键盘弹出，变高为键盘收起
			inputListener.OnInputListener(diff > 0);
		}
	}

	/**
	 * 键盘状态变化，isShow为true表示键盘弹出
	 */
	public interface InputListener {
		void OnInputListener(boolean isShow);
	}

	/**
	 * 根布局的触摸监听
	 */
	public interface MyOnTouchListener extends View.OnTouchListener {
	}

}
