/*
 * Wraps the given adapter in a FooterAdapter that pads the last data row with blank cells and
 * appends one row per footer view, hosted in a FullWidthLayout stretched across the grid.
 * footerViews is shared with the wrapper. Footer edits, changes to the wrapped data and a new
 * measured column count each refresh the wrapper.
 */
package com.pelvolix.mlds.common.base.view.gridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可在末尾加整行底部视图（footer）的GridView：数据项之后补齐最后一行，每个footer占一整行。
 */
public class GridViewWithHeaderAndFooter extends GridView {
	/**
	 * The order here is the order of the footer rows; getView indexes it by (position - padded) /
	 * numColumns.
	 */
	private List<View> footerViews = new ArrayList<View>();
	private FooterAdapter footerAdapter;

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 在末尾加一个占整行的视图 */
	public void addFooterView(View view) {
		// One view can sit in one row only.
		if (view == null || footerViews.contains(view)) {
			return;
		}
		footerViews.add(view);
		if (footerAdapter != null) {
			footerAdapter.notifyDataSetChanged();
		}
	}

	/** 移除底部视图 */
	public boolean removeFooterView(View view) {
		// Also detaches the view from the row hosting it, so it can take another parent later.
		boolean removed = footerViews.remove(view);
		if (removed) {
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			if (footerAdapter != null) {
				footerAdapter.notifyDataSetChanged();
			}
		}
		return removed;
	}

	public int getFooterViewCount() {
		return footerViews.size();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unhooks the old wrapper from its data, so changes to the old data stop refreshing it.
		if (footerAdapter != null) {
			footerAdapter.release();
		}
		// A null adapter clears the grid. columns() is at least 1 because getNumColumns can be
		// below 1 before measuring, which would divide by zero in paddedDataCount.
		footerAdapter = adapter == null ? null : new FooterAdapter(adapter, columns());
		super.setAdapter(footerAdapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The column count is known only after measuring (auto_fit); the padding cells follow it.
		if (footerAdapter != null) {
			footerAdapter.setNumColumns(columns());
		}
	}

	private int columns() {
		return Math.max(getNumColumns(), 1);
	}

	/**
	 * 包装数据适配器：数据项、补齐最后一行的空格、每个footer一行（第一格放footer，其余为空格）
	 */
	private class FooterAdapter extends BaseAdapter {
		private final ListAdapter adapter;
		private int numColumns;
		private final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		FooterAdapter(ListAdapter adapter, int numColumns) {
			this.adapter = adapter;
			this.numColumns = numColumns;
			adapter.registerDataSetObserver(observer);
		}

		void release() {
			adapter.unregisterDataSetObserver(observer);
		}

		void setNumColumns(int numColumns) {
			if (this.numColumns != numColumns) {
				this.numColumns = numColumns;
				notifyDataSetChanged();
			}
		}

		/** 数据项加补齐空格的数目 */
		private int paddedDataCount() {
			int count = adapter.getCount();
			// Rounds up to whole rows: 7 items in 3 columns give (7 + 2) / 3 * 3 = 9, so positions
			// 7 and 8 are blanks; 0 items give 0.
			return (count + numColumns - 1) / numColumns * numColumns;
		}

		@Override
		public int getCount() {
			// Each footer takes a full row: 7 items, 3 columns and 2 footers give 9 + 6 = 15.
			return paddedDataCount() + footerViews.size() * numColumns;
		}

		@Override
		public Object getItem(int position) {
			// Blank and footer positions have no item and an id of -1; isEnabled keeps them from
			// being clicked or selected.
			return position < adapter.getCount() ? adapter.getItem(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position < adapter.getCount() ? adapter.getItemId(position) : -1;
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position < adapter.getCount() && adapter.isEnabled(position);
		}

		@Override
		public int getViewTypeCount() {
			// The wrapped types, then one for blank cells and one for footer rows.
			return adapter.getViewTypeCount() + 2;
		}

		@Override
		public int getItemViewType(int position) {
			if (position < adapter.getCount()) {
				return adapter.getItemViewType(position);
			}
			int padded = paddedDataCount();
			// With padded = 9 and 3 columns, positions 9 and 12 are footer cells; 10, 11, 13, 14
			// and the row blanks 7 and 8 share the blank type.
			if (position >= padded && (position - padded) % numColumns == 0) {
				return adapter.getViewTypeCount() + 1;
			}
			return adapter.getViewTypeCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < adapter.getCount()) {
				return adapter.getView(position, convertView, parent);
			}
			int padded = paddedDataCount();
			if (position >= padded && (position - padded) % numColumns == 0) {
				// Position 12 gives (12 - 9) / 3 = 1, the second footer.
				View footer = footerViews.get((position - padded) / numColumns);
				FullWidthLayout row = convertView instanceof FullWidthLayout
						? (FullWidthLayout) convertView : new FullWidthLayout(getContext());
				// A view has one parent, so the footer leaves whatever row holds it before joining
				// this one; if it is already here, nothing changes.
				if (footer.getParent() != row) {
					row.removeAllViews();
					if (footer.getParent() instanceof ViewGroup) {
						((ViewGroup) footer.getParent()).removeView(footer);
					}
					row.addView(footer);
				}
				return row;
			}
			// Blank cells have no height, so a footer row is as tall as its footer.
			return convertView != null ? convertView : new View(getContext());
		}
	}

	/** 宽度取整个GridView内容宽度的格子，用来放footer */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Spans the grid's content width instead of one column; until the grid has a measured
			// width, the incoming spec is kept.
			int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
					- GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight();
			if (width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
