/*
 * Sets a ListView's height from its items so that a containing scroll view can show it whole.
 */
package com.pelvolix.mlds.common.myview.scrollview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 嵌套在滚动视图中的ListView的高度处理
 */
public class ScrollNestingListUtils {

	/**
	 * 按全部条目的高度加分隔线设置ListView的高度，使其在滚动视图里完整显示
	 */
	public static void displayListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Before the first layout the width is 0, so items are then measured without a width
		// limit.
		int width = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
		int widthSpec = width > 0
				? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			// Each item is inflated fresh without a convertView. Call this again after the data
			// changes, because the height is fixed once it is set.
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between items. For example, three 50px items, a 2px divider and no
		// padding give 150 + 4 = 154.
		int height = totalHeight + listView.getDividerHeight() * Math.max(0, count - 1)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		if (params == null) {
			// A list without layout params gets full width.
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		} else {
			params.height = height;
		}
		listView.setLayoutParams(params);
	}

}
