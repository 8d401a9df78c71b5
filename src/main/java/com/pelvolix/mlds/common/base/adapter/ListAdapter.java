/*
 * Base class for simple list adapters. It exposes the list's size and items to the ListView and
 * leaves the row layout to subclasses, which can call super.getView to get a recycled or freshly
 * inflated row.
 */
package com.pelvolix.mlds.common.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有上下文和数据集合，子类通过inflate提供列表项布局
 */
public abstract class ListAdapter extends BaseAdapter {

	protected Context context;
	protected List list;

	public ListAdapter(Context context, List<?> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be created before any data arrives.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 复用已有的列表项，没有时由inflate创建
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflate();
		}
		return convertView;
	}

	/**
	 * 列表项布局
	 * 
	 * @return
	 */
	public abstract View inflate();

}
