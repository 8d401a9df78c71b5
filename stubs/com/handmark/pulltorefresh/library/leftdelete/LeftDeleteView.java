/*
 * Stand-in for the LeftDeleteView of the Android-PullToRefresh copy the app uses
 * (com.handmark.pulltorefresh.library.leftdelete, not served by any registry): a list row that
 * swipes left. Its first child is the row content, as wide as the row; the other children (the
 * delete button) sit to its right and come into view when the row is swiped open. One row is open
 * at a time, and deleteOpen says whether one is. A tap on the content is the list's item click
 * (or, held, its long click); any tap on an open row closes it afterwards.
 */
package com.handmark.pulltorefresh.library.leftdelete;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;

import java.lang.ref.WeakReference;

public class LeftDeleteView extends ViewGroup {

	/** True while a row is swiped open. */
	public static boolean deleteOpen;

	private static WeakReference<LeftDeleteView> openRow;

	private ValueAnimator settling;
	private final int touchSlop;
	private float downX, downY;
	private int downScrollX;
	private boolean dragging;
	/** Whether the current touch has swiped the row (so its release is no tap). */
	private boolean swiped;
	private boolean longPressed;

	private final Runnable longPress = new Runnable() {
		@Override
		public void run() {
			longPressed = true;
			AdapterView<?> list = findList();
			if (list != null && list.getOnItemLongClickListener() != null) {
				int position = list.getPositionForView(LeftDeleteView.this);
				if (position != AdapterView.INVALID_POSITION) {
					list.getOnItemLongClickListener().onItemLongClick(list, LeftDeleteView.this, position,
							list.getItemIdAtPosition(position));
				}
			}
		}
	};

	private final Runnable closeAfterTap = new Runnable() {
		@Override
		public void run() {
			LeftDeleteView open = openRow == null ? null : openRow.get();
			if (open != null) {
				open.close();
			}
		}
	};

	public LeftDeleteView(Context context) {
		this(context, null);
	}

	public LeftDeleteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	// ---- layout --------------------------------------------------------------------------

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
		int vPadding = getPaddingTop() + getPaddingBottom();
		int contentHeight = 0;
		View content = getChildAt(0);
		if (content != null && content.getVisibility() != GONE) {
			content.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, vPadding, content.getLayoutParams().height));
			contentHeight = content.getMeasuredHeight();
		}
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : contentHeight + vPadding;
		int innerHeight = Math.max(0, height - vPadding);
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int lpWidth = child.getLayoutParams().width;
			int widthSpec = lpWidth >= 0 ? MeasureSpec.makeMeasureSpec(lpWidth, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.AT_MOST);
			child.measure(widthSpec, MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = getPaddingLeft();
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	/** How far the row scrolls when open: the width of the children after the content. */
	private int menuWidth() {
		int width = 0;
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				width += child.getMeasuredWidth();
			}
		}
		return width;
	}

	// ---- swiping -------------------------------------------------------------------------

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			downScrollX = getScrollX();
			dragging = false;
			swiped = false;
			longPressed = false;
			stopSettling();
		}
		boolean handled = super.dispatchTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && !swiped && deleteOpen) {
			// after the tap's own click has run
			post(closeAfterTap);
		}
		return handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsDrag(ev)) {
			return true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				if (Math.abs(ev.getY() - downY) > touchSlop) {
					removeCallbacks(longPress);
				}
				startsDrag(ev);
			}
			if (dragging) {
				int x = Math.round(downScrollX + downX - ev.getX());
				scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
			removeCallbacks(longPress);
			if (dragging) {
				settle();
			} else if (!longPressed) {
				clickItem();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(longPress);
			if (dragging) {
				settle();
			}
			return true;
		default:
			return true;
		}
	}

	/** Starts a drag once the finger has moved sideways more than up or down. */
	private boolean startsDrag(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
			dragging = true;
			swiped = true;
			removeCallbacks(longPress);
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			LeftDeleteView open = openRow == null ? null : openRow.get();
			if (open != null && open != this) {
				open.close();
			}
		}
		return dragging;
	}

	private void settle() {
		dragging = false;
		if (getScrollX() > menuWidth() / 2) {
			open();
		} else {
			close();
		}
	}

	private void open() {
		scrollSmoothlyTo(menuWidth());
		openRow = new WeakReference<LeftDeleteView>(this);
		deleteOpen = true;
	}

	private void close() {
		scrollSmoothlyTo(0);
		if (openRow != null && openRow.get() == this) {
			openRow = null;
			deleteOpen = false;
		}
	}

	private void scrollSmoothlyTo(int x) {
		stopSettling();
		settling = ValueAnimator.ofInt(getScrollX(), x);
		settling.setDuration(200);
		settling.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo((Integer) animation.getAnimatedValue(), 0);
			}
		});
		settling.start();
	}

	private void stopSettling() {
		if (settling != null) {
			settling.cancel();
			settling = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(longPress);
		removeCallbacks(closeAfterTap);
		if (openRow != null && openRow.get() == this) {
			openRow = null;
			deleteOpen = false;
		}
		stopSettling();
		scrollTo(0, 0);
		super.onDetachedFromWindow();
	}

	// ---- taps reach the list -------------------------------------------------------------

	private AdapterView<?> findList() {
		ViewParent parent = getParent();
		while (parent != null && !(parent instanceof AdapterView)) {
			parent = parent.getParent();
		}
		return (AdapterView<?>) parent;
	}

	private void clickItem() {
		AdapterView<?> list = findList();
		if (list == null) {
			performClick();
			return;
		}
		int position = list.getPositionForView(this);
		if (position != AdapterView.INVALID_POSITION) {
			list.performItemClick(this, position, list.getItemIdAtPosition(position));
		}
	}
}
