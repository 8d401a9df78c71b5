/*
 * Static animation helpers. Two of them choose platform slide and fade animations for the next
 * activity transition, and one plays a scale-up from the centre on a single view.
 */
package com.pelvolix.mlds.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 页面切换与控件动画
 */
public class AnimUtils {

	/**
	 * 打开新页面时的切换动画（context 是 Activity 时才有）
	 */
	public static void inAnim(Context context) {
		// overridePendingTransition only takes effect right after startActivity or finish, so
		// inAnim must be called just after starting the activity; any other Context type is
		// ignored without error.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
		}
	}

	/**
	 * 关闭页面时的切换动画（context 是 Activity 时才有）
	 */
	public static void outAnim(Context context) {
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
		}
	}

	/**
	 * 控件从中心由小放大到原尺寸
	 */
	public static void enlarge(Context context, View view) {
		// Scales from half size to full size on both axes, pivoting at 0.5 of the view's own width
		// and height, which is its centre.
		ScaleAnimation animation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// The duration is the platform's medium animation time; context is used only to read it.
		animation.setDuration(context.getResources().getInteger(android.R.integer.config_mediumAnimTime));
		view.startAnimation(animation);
	}
}
