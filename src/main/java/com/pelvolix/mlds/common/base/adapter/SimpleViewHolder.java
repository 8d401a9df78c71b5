/*
 * Inflates a list row once and attaches itself to the row view as its tag, so a recycled
 * convertView leads back to the same holder. Child views are looked up by id on first request and
 * cached for later binds of that row.
 */
package com.pelvolix.mlds.common.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * [[通用ViewHolder，缓存列表项中的子控件(simple)]]
 * 
 * @ClassName: SimpleViewHolder
 */
public class SimpleViewHolder {

	private View mConvertView;
	private SparseArray<View> mViews;
	private int mPosition;

	public SimpleViewHolder(Context context, ViewGroup parent,
			int layoutResId, int position) {
		this.mPosition = position;
		this.mViews = new SparseArray<View>();
		mConvertView = LayoutInflater.from(context).inflate(layoutResId,
				parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * 拿到一个ViewHolder对象
	 * 
	 * @param context
	 * @param convertView
	 * @param parent
	 * @param layoutResId
	 * @param position
	 * @return
	 */
	public static SimpleViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutResId, int position) {
		if (convertView == null) {
			return new SimpleViewHolder(context, parent, layoutResId, position);
		}

		// Assumes every non-null convertView was built here. layoutResId is ignored on reuse, so a
		// recycled row keeps the layout it was first inflated with.
		SimpleViewHolder holder = (SimpleViewHolder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}

	/**
	 * 根据layout拿到UI对象
	 * 
	 * @return
	 */
	public View getConvertView() {
		return mConvertView;
	}

	/**
	 * 拿到子项
	 * 
	 * @param viewId
	 *            id文件
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			// When an id is not found, null is stored, and the next call treats it as a miss and
			// searches again.
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public int getmPosition() {
		return mPosition;
	}

}
