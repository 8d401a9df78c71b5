/*
 * Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library, not
 * served by any registry): a LinearLayout that wraps a scrollable view (made by the subclass in
 * createRefreshableView, returned by getRefreshableView) between a header and a footer
 * indicator. Dragging past the start (or end) of the view, as the Mode allows, moves the
 * content with the finger (this layout's scroll goes negative past the start) and shows the
 * indicator; letting go far enough enters the refreshing state and calls the refresh listener
 * (OnRefreshListener.onRefresh, or OnRefreshListener2.onPullDownToRefresh / onPullUpToRefresh).
 * setRefreshing() does the same from code. onRefreshComplete() hides the indicator again.
 * Children added to this layout (from XML or addView) go into the refreshable view.
 */
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which pulls refresh. */
	public enum Mode {
		/** No pulling; setRefreshing() still works. */
		DISABLED,
		/** Pull down at the top (or right at the left edge). */
		PULL_FROM_START,
		/** Pull up at the bottom (or left at the right edge). */
		PULL_FROM_END,
		/** Either pull. */
		BOTH,
		/** Only setRefreshing() from code. */
		MANUAL_REFRESH_ONLY;

		boolean permitsPull() {
			return this == PULL_FROM_START || this == PULL_FROM_END || this == BOTH;
		}

		boolean allowsStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean allowsEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** The direction the wrapped view scrolls in. */
	public enum Orientation {
		VERTICAL, HORIZONTAL
	}

	/** Style of the indicator animation; this stand-in draws one plain indicator for every style. */
	public enum AnimationStyle {
	}

	/** Called when a refresh starts, whichever end it was pulled from. */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Called when a refresh starts, told apart by the end it was pulled from. */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final float FRICTION = 2.0f;
	private static final int RESET = 0, PULLING = 1, RELEASE_TO_REFRESH = 2, REFRESHING = 3;

	private final T mRefreshableView;
	private final FrameLayout mRefreshableViewWrapper;
	final Indicator mHeaderIndicator;
	final Indicator mFooterIndicator;

	private Mode mMode = Mode.PULL_FROM_START;
	/** The end the current pull or refresh belongs to: PULL_FROM_START or PULL_FROM_END. */
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private int mState = RESET;

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	private final int mTouchSlop;
	private final int mRefreshDistance;
	private boolean mIsBeingDragged;
	private float mInitialMotion, mLastMotion, mLastOppositeMotion;
	private ValueAnimator mBounce;

	public PullToRefreshBase(Context context) {
		this(context, null, Mode.PULL_FROM_START);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		// This stub reads no pull-to-refresh attributes from XML and always starts in
		// PULL_FROM_START, unlike Android-PullToRefresh, which takes the mode, animation style and
		// other ptr attributes from attrs here.
		this(context, attrs, Mode.PULL_FROM_START);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		this(context, null, mode);
	}

	public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
		// This stub ignores animStyle, unlike Android-PullToRefresh, which builds its header and
		// footer loading layouts in the given style.
		this(context, null, mode);
	}

	private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode) {
		super(context, attrs);
		boolean vertical = getPullToRefreshScrollDirection() == Orientation.VERTICAL;
		setOrientation(vertical ? VERTICAL : HORIZONTAL);
		setGravity(Gravity.CENTER);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// This stub uses a fixed 64 dp pull as the refresh threshold, unlike
		// Android-PullToRefresh, which uses the size of the header or footer loading layout.
		mRefreshDistance = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
				getResources().getDisplayMetrics()));

		mRefreshableView = createRefreshableView(context, attrs);
		// The XML attributes are shared with the wrapped view; visibility stays with this layout.
		mRefreshableView.setVisibility(View.VISIBLE);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		mHeaderIndicator = new Indicator(context, true);
		mFooterIndicator = new Indicator(context, false);
		addViewInternal(mHeaderIndicator, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addViewInternal(mRefreshableViewWrapper, -1, vertical
				? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
				: new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
		addViewInternal(mFooterIndicator, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setMode(mode);
	}

	// ---- what subclasses provide ---------------------------------------------------------

	public abstract Orientation getPullToRefreshScrollDirection();

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the wrapped view is scrolled fully to its start, so a pull from the start can begin. */
	protected abstract boolean isReadyForPullStart();

	/** True when the wrapped view is scrolled fully to its end, so a pull from the end can begin. */
	protected abstract boolean isReadyForPullEnd();

	// ---- public API ----------------------------------------------------------------------

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	/** The FrameLayout holding the refreshable view (and, for lists, their empty view). */
	FrameLayout getRefreshableViewWrapper() {
		return mRefreshableViewWrapper;
	}

	final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		if (mode == null) {
			return;
		}
		mMode = mode;
		if (!isRefreshing()) {
			mCurrentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
		}
	}

	final boolean isRefreshing() {
		return mState == REFRESHING;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/** Shows the refreshing state at the start (the end for PULL_FROM_END) and calls the listener. */
	public final void setRefreshing() {
		setRefreshing(true);
	}

	/**
	 * Like setRefreshing(); doScroll asks to bring the indicator into view, which this stand-in
	 * always shows in place.
	 */
	public final void setRefreshing(boolean doScroll) {
		if (!isRefreshing()) {
			mCurrentMode = mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
			startRefreshing();
		}
	}

	/** Ends the refreshing state and hides the indicator. */
	public final void onRefreshComplete() {
		if (isRefreshing()) {
			reset();
		}
	}

	// ---- children go into the refreshable view -------------------------------------------

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("The refreshable view is not a ViewGroup, so it cannot take children");
		}
	}

	private void addViewInternal(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
	}

	// ---- pulling -------------------------------------------------------------------------

	private boolean vertical() {
		return getPullToRefreshScrollDirection() == Orientation.VERTICAL;
	}

	private boolean isReadyForPull() {
		return (mMode.allowsStart() && isReadyForPullStart()) || (mMode.allowsEnd() && isReadyForPullEnd());
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// While refreshing, this stub passes every touch on to the wrapped view, so the content
		// can still be scrolled. Android-PullToRefresh, by default, intercepts moves during a
		// refresh and keeps the content from scrolling.
		if (!mMode.permitsPull() || isRefreshing()) {
			mIsBeingDragged = false;
			return false;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}
		float main = vertical() ? event.getY() : event.getX();
		float opposite = vertical() ? event.getX() : event.getY();
		if (action == MotionEvent.ACTION_DOWN) {
			mInitialMotion = mLastMotion = main;
			mLastOppositeMotion = opposite;
			mIsBeingDragged = false;
		} else if (action == MotionEvent.ACTION_MOVE && isReadyForPull()) {
			float diff = main - mLastMotion;
			float oppositeDiff = Math.abs(opposite - mLastOppositeMotion);
			if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > oppositeDiff) {
				if (mMode.allowsStart() && diff >= 1f && isReadyForPullStart()) {
					mLastMotion = main;
					mIsBeingDragged = true;
					mCurrentMode = Mode.PULL_FROM_START;
				} else if (mMode.allowsEnd() && diff <= -1f && isReadyForPullEnd()) {
					mLastMotion = main;
					mIsBeingDragged = true;
					mCurrentMode = Mode.PULL_FROM_END;
				}
			}
		}
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!mMode.permitsPull() || isRefreshing()) {
			return false;
		}
		float main = vertical() ? event.getY() : event.getX();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (isReadyForPull()) {
				mInitialMotion = mLastMotion = main;
				mLastOppositeMotion = vertical() ? event.getX() : event.getY();
				return true;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				// a drag that started on this layout itself rather than on a child
				return onInterceptTouchEvent(event);
			}
			mLastMotion = main;
			pullTo(main);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mIsBeingDragged) {
				return false;
			}
			mIsBeingDragged = false;
			// This stub starts refreshing on release even when no refresh listener is set.
			// Android-PullToRefresh enters the refreshing state only if a listener is present, and
			// otherwise resets.
			if (mState == RELEASE_TO_REFRESH && event.getActionMasked() == MotionEvent.ACTION_UP) {
				startRefreshing();
			} else {
				reset();
			}
			return true;
		default:
			return mIsBeingDragged;
		}
	}

	/** Follows the finger: the indicator shows whether letting go now will refresh. */
	private void pullTo(float position) {
		float distance = mCurrentMode == Mode.PULL_FROM_START ? position - mInitialMotion : mInitialMotion - position;
		distance = Math.max(0f, distance) / FRICTION;
		Indicator indicator = mCurrentMode == Mode.PULL_FROM_START ? mHeaderIndicator : mFooterIndicator;
		// the content follows the finger: negative scroll past the start, positive past the end
		int offset = Math.round(mCurrentMode == Mode.PULL_FROM_START ? -distance : distance);
		if (vertical()) {
			scrollTo(0, offset);
		} else {
			scrollTo(offset, 0);
		}
		if (distance <= 0f) {
			mState = RESET;
			indicator.hide();
		} else if (distance < mRefreshDistance) {
			mState = PULLING;
			indicator.show(Indicator.PULL);
		} else {
			mState = RELEASE_TO_REFRESH;
			indicator.show(Indicator.RELEASE);
		}
	}

	private void startRefreshing() {
		mState = REFRESHING;
		// This stub jumps straight back to rest, with the indicator shown as a normal child.
		// Android-PullToRefresh instead animates the scroll so its loading view stays in sight
		// during the refresh.
		scrollTo(0, 0);
		if (mCurrentMode == Mode.PULL_FROM_END) {
			mHeaderIndicator.hide();
			mFooterIndicator.show(Indicator.REFRESHING);
		} else {
			mFooterIndicator.hide();
			mHeaderIndicator.show(Indicator.REFRESHING);
		}
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_END) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			} else {
				mOnRefreshListener2.onPullDownToRefresh(this);
			}
		}
	}

	private void reset() {
		mState = RESET;
		mIsBeingDragged = false;
		mHeaderIndicator.hide();
		mFooterIndicator.hide();
		// The content jumps back at once in this stub, where Android-PullToRefresh smooth-scrolls
		// it back to rest.
		scrollTo(0, 0);
		mCurrentMode = mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
	}

	/**
	 * Moves the content by the amount a fling carried the wrapped view past its edge (negative:
	 * past the start) and lets it spring back; used by OverscrollHelper.
	 */
	void bounce(int overshoot) {
		if (mBounce != null) {
			mBounce.cancel();
		}
		int offset = Math.round(overshoot / FRICTION);
		mBounce = ValueAnimator.ofInt(offset, 0);
		mBounce.setDuration(200);
		mBounce.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				if (vertical()) {
					scrollTo(0, value);
				} else {
					scrollTo(value, 0);
				}
			}
		});
		mBounce.start();
	}

	/** The header or footer indicator: a spinner and a line of text, hidden when idle. */
	static final class Indicator extends LinearLayout {
		static final int PULL = 0, RELEASE = 1, REFRESHING = 2;

		private final boolean header;
		private final ProgressBar progress;
		private final TextView label;

		Indicator(Context context, boolean header) {
			super(context);
			this.header = header;
			setOrientation(HORIZONTAL);
			setGravity(Gravity.CENTER);
			int pad = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
					getResources().getDisplayMetrics()));
			setPadding(pad, pad, pad, pad);
			progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			progress.setIndeterminate(true);
			addView(progress);
			label = new TextView(context);
			label.setPadding(pad, 0, 0, 0);
			addView(label);
			setVisibility(GONE);
		}

		void show(int what) {
			// Only the refreshing state shows a spinner in this stub. Android-PullToRefresh also
			// shows its animated indicator image while the user is pulling.
			progress.setVisibility(what == REFRESHING ? VISIBLE : GONE);
			if (what == REFRESHING) {
				label.setText("Loading\u2026");
			} else if (what == RELEASE) {
				label.setText("Release to refresh");
			} else {
				label.setText(header ? "Pull down to refresh" : "Pull up to load more");
			}
			setVisibility(VISIBLE);
		}

		void hide() {
			setVisibility(GONE);
		}
	}
}
