/*
 * Lays adapter items side by side in a row and scrolls them horizontally, keeping only the visible
 * items as children. Drag and fling gestures only change the target offset mNextX, or start the
 * Scroller, and then request layout. onLayout removes children that have left the screen, fetches
 * new ones from the adapter at either end and positions them. Removed views are handed back to the
 * adapter as convertView. The two index fields, mDisplayOffset and the scroll offsets form one
 * state that gesture callbacks and layout update under the instance lock.
 */
package com.pelvolix.mlds.common.myview.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向滚动的列表：条目从左到右排列，可拖动和快速滑动，移出屏幕的条目视图会被复用，
 * 点击条目时回调OnItemClickListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	protected ListAdapter mAdapter;
	/** 屏幕上第一个条目左边那个条目的位置 */
	private int mLeftViewIndex = -1;
	/** 屏幕上最后一个条目右边那个条目的位置 */
	private int mRightViewIndex = 0;
	/**
	 * Scroll offset, in pixels from the first item's left edge, that the current child positions
	 * reflect; mNextX is the offset the next layout moves to.
	 */
	protected int mCurrentX;
	protected int mNextX;
	/**
	 * Largest allowed offset. It stays at Integer.MAX_VALUE until the last item has been measured,
	 * so scrolling right is unbounded before then.
	 */
	private int mMaxX = Integer.MAX_VALUE;
	/**
	 * Left x of the first child relative to this view; it is zero or negative once items have
	 * scrolled out on the left.
	 */
	private int mDisplayOffset = 0;
	protected Scroller mScroller;
	private GestureDetector mGesture;
	private Queue<View> mRemovedViewQueue = new LinkedList<View>();
	private boolean mDataChanged = false;

	public HorizontalListView(Context context) {
		super(context);
		initView();
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private synchronized void initView() {
		mLeftViewIndex = -1;
		mRightViewIndex = 0;
		mDisplayOffset = 0;
		mCurrentX = 0;
		mNextX = 0;
		mMaxX = Integer.MAX_VALUE;
		mScroller = new Scroller(getContext());
		mGesture = new GestureDetector(getContext(), mOnGesture);
	}

	/**
	 * onChanged only sets a flag, so onLayout rebuilds the children while keeping the scroll
	 * offset; onInvalidated returns the list to its start.
	 */
	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			synchronized (HorizontalListView.this) {
				mDataChanged = true;
			}
			invalidate();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			reset();
			invalidate();
			requestLayout();
		}
	};

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Detaching from the old adapter stops its changes from triggering layouts here. reset
		// then drops all children and scrolls back to offset 0.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		reset();
	}

	private synchronized void reset() {
		initView();
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public void setSelection(int position) {
	}

	private void addAndMeasureChild(final View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		// Children without layout params get the full height and their content width.
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		// Passing true avoids a new layout request while children are added during onLayout.
		addViewInLayout(child, viewPos, params, true);
		// Widths that are not exact are capped at this view's width.
		int widthSpec = params.width >= 0
				? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
		int heightSpec;
		if (params.height >= 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		} else if (params.height == LayoutParams.MATCH_PARENT) {
			heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
		}
		child.measure(widthSpec, heightSpec);
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		if (mDataChanged) {
			// 数据变化后保持当前滚动位置重新排列
			int oldCurrentX = mCurrentX;
			// initView zeroes mCurrentX, so dx below becomes minus the old offset and the list is
			// refilled from item 0, shifted left by that amount.
			initView();
			removeAllViewsInLayout();
			mNextX = oldCurrentX;
			mDataChanged = false;
		}
		// While a fling runs, each layout takes the Scroller's current position as its target.
		if (mScroller.computeScrollOffset()) {
			mNextX = mScroller.getCurrX();
		}
		// Clamping here also ends a fling that reaches either end.
		if (mNextX <= 0) {
			mNextX = 0;
			mScroller.forceFinished(true);
		}
		if (mNextX >= mMaxX) {
			mNextX = mMaxX;
			mScroller.forceFinished(true);
		}

		// A positive dx moves children right. For example, mCurrentX 100 and mNextX 130 after a
		// 30px drag to the left give dx -30.
		int dx = mCurrentX - mNextX;
		// Removal comes before filling so that removed views can be reused as convertView in the
		// same pass.
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		mCurrentX = mNextX;

		// A running fling is animated by posting a new layout request after each pass until the
		// Scroller finishes.
		if (!mScroller.isFinished()) {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	private void fillList(final int dx) {
		int edge = 0;
		// Filling starts from the right edge of the last child and then from the left edge of the
		// first; with no children, both edges are 0.
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);

		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, final int dx) {
		while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
			View child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			if (mRightViewIndex == mAdapter.getCount() - 1) {
				// This uses mCurrentX before it is updated. For example, offset 0, width 480 and
				// items ending at 600 give mMaxX 120. A negative result, from content narrower
				// than the view, becomes 0.
				mMaxX = mCurrentX + rightEdge - getWidth();
			}
			if (mMaxX < 0) {
				mMaxX = 0;
			}
			mRightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, final int dx) {
		while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
			View child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
			// Index 0 prepends the view. mDisplayOffset moves left by the new width so that
			// positionItems places it before the old first child.
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			mLeftViewIndex--;
			mDisplayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(final int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			// The next child becomes first, so the offset advances by the removed width.
			mDisplayOffset += child.getMeasuredWidth();
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mLeftViewIndex++;
			child = getChildAt(0);
		}

		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			// Decrementing lets this item be fetched again when it scrolls back in.
			mRightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(final int dx) {
		if (getChildCount() > 0) {
			mDisplayOffset += dx;
			int left = mDisplayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				// Children are laid out edge to edge from mDisplayOffset, with top at 0 and their
				// measured height; padding is not applied.
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children receive the event first, and the gesture detector always sees it too, so taps
		// still reach the item callbacks.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}

	protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (HorizontalListView.this) {
			// Velocity is negated because a rightward fling (positive velocityX) should move
			// toward smaller offsets. The Scroller is bounded to 0..mMaxX.
			mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
		}
		requestLayout();
		return true;
	}

	protected boolean onDown(MotionEvent e) {
		// Touching down stops any fling in progress.
		mScroller.forceFinished(true);
		return true;
	}

	private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			return HorizontalListView.this.onDown(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return HorizontalListView.this.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// 横向拖动时不让外层的纵向滚动视图拦截
			if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			synchronized (HorizontalListView.this) {
				// distanceX is the previous x minus the current x, so dragging left gives a
				// positive value and increases the offset.
				mNextX += (int) distanceX;
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			int index = childIndexAt(e);
			if (index >= 0) {
				// mLeftViewIndex is one before the first child, so with mLeftViewIndex 4 a tap on
				// child 1 maps to item 6.
				int position = mLeftViewIndex + 1 + index;
				performItemClick(getChildAt(index), position, mAdapter.getItemId(position));
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			int index = childIndexAt(e);
			if (index >= 0 && getOnItemLongClickListener() != null) {
				int position = mLeftViewIndex + 1 + index;
				getOnItemLongClickListener().onItemLongClick(HorizontalListView.this,
						getChildAt(index), position, mAdapter.getItemId(position));
			}
		}
	};

	/**
	 * 触摸点所在的子视图下标，没有时返回-1
	 */
	private int childIndexAt(MotionEvent e) {
		// Compares the event's coordinates in this view with each child's bounds and returns the
		// first hit.
		Rect viewRect = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			viewRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
			if (viewRect.contains((int) e.getX(), (int) e.getY())) {
				return i;
			}
		}
		return -1;
	}

}
