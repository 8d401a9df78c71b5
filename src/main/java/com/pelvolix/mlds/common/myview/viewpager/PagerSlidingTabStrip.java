/*
 * Builds a row of equal-width text tabs from a ViewPager adapter's page titles and draws an
 * underline beneath the current tab. setViewPager attaches the strip as a page-change listener and
 * builds the tabs. Clicking a tab moves the pager, and the pager's callbacks feed currentPosition
 * and currentPositionOffset back. onPageScrolled only moves the underline between tabs during a
 * drag, while onPageSelected and the idle state also recolour the tab text through
 * updateTabStyles. Any change in the adapter's pages needs notifyDataSetChanged, because tabCount
 * and the tab views are built only there.
 */
package com.pelvolix.mlds.common.myview.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签栏：每页一个标签（文字取自适配器的getPageTitle），点击标签翻到该页，
 * 当前页下面画指示线并随滑动移动。标签平分宽度。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private int tabCount;
	/**
	 * Index of the tab the underline starts from, and the fraction from 0 to 1 of the way toward
	 * the next tab, as reported by the pager while scrolling.
	 */
	private int currentPosition;
	private float currentPositionOffset;
	private Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int indicatorColor = Color.rgb(0xFF, 0x66, 0x00);
	private int indicatorHeight;
	private int tabPadding;
	private int tabTextSize;
	private int tabTextColor = Color.rgb(0x66, 0x66, 0x66);

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Filling the viewport stretches the container to the scroll view's width, so the weighted
		// tabs share that width instead of collapsing to their text.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default; this turns drawing on so the underline appears.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		float density = context.getResources().getDisplayMetrics().density;
		indicatorHeight = (int) (2 * density);
		tabPadding = (int) (12 * density);
		tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				context.getResources().getDisplayMetrics());
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		// The container is the single direct child that a HorizontalScrollView allows.
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rectPaint.setStyle(Paint.Style.FILL);
	}

	public void setViewPager(ViewPager pager) {
		if (this.pager != null) {
			this.pager.removeOnPageChangeListener(this);
		}
		this.pager = pager;
		// The pager must be non-null. If it has no adapter yet, the strip stays empty until
		// notifyDataSetChanged is called again.
		pager.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	/**
	 * 按适配器重新生成标签
	 */
	public void notifyDataSetChanged() {
		// Must run only after setViewPager, because pager is dereferenced on the next line. Null
		// titles become empty strings.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		tabCount = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(i, title == null ? "" : title);
		}
		currentPosition = pager.getCurrentItem();
		currentPositionOffset = 0;
		updateTabStyles();
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is captured as final, so each tab's listener jumps to its own page.
				pager.setCurrentItem(position);
			}
		});
		// Zero width with weight 1 gives every tab an equal share of the container, whatever the
		// length of its title.
		tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
			// The selected tab's text takes the indicator colour; all other tabs take
			// tabTextColor.
			tab.setTextColor(i == currentPosition ? indicatorColor : tabTextColor);
		}
		invalidate();
	}

	/**
	 * 标签文字颜色
	 */
	public void setTextColor(int textColor) {
		this.tabTextColor = textColor;
		updateTabStyles();
	}

	/**
	 * 标签文字大小（像素）
	 */
	public void setTextSize(int textSizePx) {
		this.tabTextSize = textSizePx;
		updateTabStyles();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Skips drawing before any tabs exist, or when the position points past the last tab view.
		if (tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
			return;
		}
		int height = getHeight();
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			// Interpolates linearly between the edges of the current tab and the next one. With
			// offset 0.25, a tab spanning 0..100 and a next tab spanning 100..200, the line runs
			// from 25 to 125. This is skipped on the last tab, which has no next tab.
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Only the underline moves here; the text colours change in onPageSelected or when
		// scrolling stops.
		currentPosition = position;
		currentPositionOffset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
		currentPositionOffset = 0;
		updateTabStyles();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// When scrolling stops, the current item is read back from the pager, so the underline and
		// colours settle on the real page even if the last scroll callback left a fractional
		// offset.
		if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
			currentPosition = pager.getCurrentItem();
			currentPositionOffset = 0;
			updateTabStyles();
		}
	}

}
