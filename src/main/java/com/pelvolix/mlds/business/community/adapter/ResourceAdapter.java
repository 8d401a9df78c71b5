/*
 * Lists the resources linked to a talk by name and opens one on a tap through
 * OpenResourceListener. The adapter owns its list from construction, and callers refill it through
 * the list that updateData returns instead of passing in a new one.
 */
package com.pelvolix.mlds.business.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.bean.AttachList;
import com.pelvolix.mlds.business.community.controller.OpenResourceListener;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.InflaterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态中链接的资源列表：点一行打开该资源
 */
public class ResourceAdapter extends ListAdapter {

	public ResourceAdapter(Context context) {
		super(context, new ArrayList<AttachList>());
	}

	/** Empties the rows and returns their list, for the caller to refill. */
	@SuppressWarnings("unchecked")
	public List<AttachList> updateData() {
		// Clearing does not redraw: the caller refills the list and then needs
		// notifyDataSetChanged for the rows to change.
		list.clear();
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		AttachList bean = (AttachList) list.get(position);
		((TextView) convertView.findViewById(R.id.resource_name)).setText(bean.getName());
		convertView.setOnClickListener(new OpenResourceListener(context, bean));
		return convertView;
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.community_resource_listview_item);
	}

}
