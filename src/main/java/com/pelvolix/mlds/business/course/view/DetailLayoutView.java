/*
 * Root layout of the course detail screen, wired up only inside a CourseDetailActivity.
 */
package com.pelvolix.mlds.business.course.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelvolix.mlds.common.myview.layout.HiddenKeyBookLayout;

/**
 * @desc 课程详情根布局
 */
@SuppressLint("ClickableViewAccessibility")
public class DetailLayoutView extends HiddenKeyBookLayout {
	private CourseDetailActivity activity;

	public DetailLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!(context instanceof CourseDetailActivity)) {
			return;
		}
		activity = (CourseDetailActivity) context;
		// Returns false, so touches are never consumed here.
		super.setOnTouchListener(new MyOnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		super.setOnResizeListener(new InputListener() {
			
			@Override
			public void OnInputListener(boolean open) {
				// In full-screen video nothing happens; otherwise a true flag from the resize
				// callback closes the input bar.
				if (!DetailVedioView.fullScreen) {
					if(open) {
						activity.getInputContentView().closeView();
					}
				}
			}
		});
	}
}
