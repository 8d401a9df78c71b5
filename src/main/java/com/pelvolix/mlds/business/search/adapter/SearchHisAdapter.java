/*
 * Lists saved search keywords, one row per entry, showing its id, type and keyword. Rows are
 * inflated from search_his_list_item, and their three TextViews are kept in a ViewHolder stored as
 * the view's tag, so a reused row skips the findViewById lookups.
 */
package com.pelvolix.mlds.business.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.search.bean.SearchKeyWord;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;

import java.util.List;

@SuppressLint("InflateParams")
public class SearchHisAdapter extends ListAdapter {
	private List<SearchKeyWord> list;

	public SearchHisAdapter(Context context, List<?> list) {
		super(context, list);
		// This is an unchecked cast. The list must hold SearchKeyWord items, and a wrong type
		// fails only when getView reads an element.
		this.list = (List<SearchKeyWord>) list;
	}

	private final class ViewHolder {
		public TextView id, type, keyword;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		super.getView(position, convertView, parent);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = super.getView(position, convertView, parent);
			viewHolder.id = (TextView) convertView
					.findViewById(R.id.search_item_id);
			viewHolder.type = (TextView) convertView
					.findViewById(R.id.search_item_type);
			viewHolder.keyword = (TextView) convertView
					.findViewById(R.id.search_item_keyword);
			convertView.setTag(viewHolder);
		} else {
			// A reused row still carries the holder that was attached when it was first created.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.id.setText(list.get(position).getIds());
		viewHolder.type.setText(list.get(position).getType());
		viewHolder.keyword.setText(list.get(position).getKeyword());
		return convertView;
	}

	@Override
	public View inflate() {
		// Inflating with a null parent means the layout parameters of the XML root are not
		// applied.
		return LayoutInflater.from(context).inflate(
				R.layout.search_his_list_item, null);
	}
}
