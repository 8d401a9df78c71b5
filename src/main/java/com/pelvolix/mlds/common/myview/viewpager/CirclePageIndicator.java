/*
 * Draws one dot per page for a ViewPager: the current page's dot is solid white and the others are
 * half-transparent white. setViewPager registers the view as a page-change listener, and
 * onPageSelected passes the selected position into currentPage. onDraw reduces that position
 * modulo the page count. The count comes from setCircleStatus when looping is on, and from the
 * pager's adapter otherwise. Every change to it goes through requestLayout so that onMeasure
 * resizes the row of dots.
 */
package com.pelvolix.mlds.common.myview.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager的圆点指示器：每页一个圆点，当前页的圆点实心高亮。
 * 循环轮播（页数很大）时用setCircleStatus给出实际页数，当前页按位置对页数取余。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	/**
	 * Raw pager position, which in looping mode can be far larger than the dot count; only onDraw
	 * reduces it to a dot index.
	 */
	private int currentPage;
	private boolean isCircle;
	private int circleCount;
	/**
	 * Dot radius and gap are in pixels, 3 dp and 6 dp converted by the screen density in the
	 * constructor.
	 */
	private float radius;
	private float gap;
	private Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		radius = 3 * density;
		gap = 6 * density;
		paintFill.setStyle(Paint.Style.FILL);
		paintFill.setColor(Color.WHITE);
		paintPage.setStyle(Paint.Style.FILL);
		paintPage.setColor(Color.argb(0x88, 0xFF, 0xFF, 0xFF));
	}

	public void setViewPager(ViewPager view) {
		// Attaching the same pager again only redraws, so the listener is never registered twice.
		if (viewPager == view) {
			invalidate();
			return;
		}
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(this);
		}
		viewPager = view;
		// The new pager must be non-null, because it is dereferenced here.
		viewPager.addOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	/**
	 * @param isCircle 是否循环轮播
	 * @param count 实际页数
	 */
	public void setCircleStatus(boolean isCircle, int count) {
		this.isCircle = isCircle;
		// In looping mode this count replaces the adapter's count completely, so it must be the
		// real number of pages.
		this.circleCount = count;
		requestLayout();
		invalidate();
	}

	/**
	 * 只改变高亮的圆点，不翻页
	 */
	public void setCurrentItem(int item) {
		currentPage = item;
		invalidate();
	}

	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	private int getCount() {
		if (isCircle) {
			return circleCount;
		}
		if (viewPager == null) {
			return 0;
		}
		PagerAdapter adapter = viewPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// The width fits count dots of diameter 2r plus count-1 gaps, plus 1 px so the
		// float-to-int truncation does not clip the last dot. At density 2, r is 6 px and the gap
		// is 12 px, so three dots need 36 + 24 + 1 = 61 px plus padding. Math.max keeps zero dots
		// from getting a negative gap.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * gap + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count <= 0) {
			return;
		}
		// Position 7 with 3 dots lights dot 1. Java's % keeps the sign of the dividend, so a
		// negative remainder is shifted back into 0..count-1.
		int current = currentPage % count;
		if (current < 0) {
			current += count;
		}
		float total = count * 2 * radius + (count - 1) * gap;
		// The dots are centred inside the padded area, so any extra width from an exact measure
		// spec is split evenly on both sides.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float cx = left + radius + i * (2 * radius + gap);
			canvas.drawCircle(cx, cy, radius, i == current ? paintFill : paintPage);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
