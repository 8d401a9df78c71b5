/*
 * Adapter for the chapter list of a recorded live class. Each row shows a chapter's page title and
 * document name using a built-in two-line layout. setSelectedPosition marks the current chapter
 * through the row's activated state, redraws the list and scrolls that row into view. The list and
 * ListView given at construction are used directly, so changes to the list show up on the next
 * redraw.
 */
package com.pelvolix.mlds.business.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolix.mlds.business.live.bean.ChapterInfo;

import java.util.List;

/**
 * Chapter list of a recorded live class: page title and document of each chapter; the chapter
 * now playing is marked and scrolled into view.
 */
public class LiveChaptersAdapter extends BaseAdapter {

	private List<ChapterInfo> list;
	private ListView listView;
	/**
	 * -1 matches no row, so no chapter is marked until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;

	public LiveChaptersAdapter(List<ChapterInfo> list, ListView listView) {
		this.list = list;
		this.listView = listView;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		// Redraws every visible row so the activated mark leaves the old row and appears on the
		// new one.
		notifyDataSetChanged();
		// position must lie within the list for the scroll to land on a row.
		listView.smoothScrollToPosition(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ChapterInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// simple_list_item_activated_2 draws activated rows differently, which is how the
			// marked chapter stands out.
			convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_activated_2, parent, false);
		}
		ChapterInfo info = getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(info.getPageTitle());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(info.getDocName());
		// Must be set on every bind, false included, because a recycled view keeps the activated
		// state of the row it last showed.
		convertView.setActivated(position == selectedPosition);
		return convertView;
	}
}
