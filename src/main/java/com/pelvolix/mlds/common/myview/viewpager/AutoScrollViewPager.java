/*
 * Advances pages on a timer using a main-thread Handler. A self-reposting task moves one page per
 * run while isAutoScroll is set. Detaching removes the pending task, and reattaching reposts it if
 * auto-scroll is still on.
 */
package com.pelvolix.mlds.common.myview.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的ViewPager：startAutoScroll后每隔interval毫秒翻到下一页，到最后一页后回到第一页
 */
public class AutoScrollViewPager extends ViewPager {

	public static final int DEFAULT_INTERVAL = 1500;

	private long interval = DEFAULT_INTERVAL;
	/** 从最后一页回到第一页时是否带滑动动画 */
	private boolean borderAnimation = true;
	private boolean isAutoScroll = false;
	private Handler handler = new Handler(Looper.getMainLooper());

	private Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			if (!isAutoScroll) {
				return;
			}
			scrollOnce();
			// Reposted even when scrollOnce did nothing, so pages added later resume scrolling.
			// Interval changes take effect at the next repost.
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 开始轮播，第一次翻页在delayTimeInMills毫秒后，之后按interval
	 */
	public void startAutoScroll(int delayTimeInMills) {
		isAutoScroll = true;
		// Removing first keeps repeated starts from running two loops.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, delayTimeInMills);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setBorderAnimation(boolean isBorderAnimation) {
		this.borderAnimation = isBorderAnimation;
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count;
		// With zero or one page there is nothing to do.
		if (adapter == null || (count = adapter.getCount()) <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		// For example, three pages at index 2 wrap to 0, animated only if borderAnimation is set.
		if (next >= count) {
			setCurrentItem(0, borderAnimation);
		} else {
			setCurrentItem(next, true);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isAutoScroll) {
			handler.removeCallbacks(scrollTask);
			handler.postDelayed(scrollTask, interval);
		}
	}

}
