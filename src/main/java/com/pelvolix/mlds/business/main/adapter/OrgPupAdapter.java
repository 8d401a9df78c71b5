/*
 * Adapter for the history-org popup list. Each row shows an org name; tapping the name or the
 * delete icon calls back into the hosting LoginActivity with the row position. The context must be
 * a LoginActivity, or the cast inside the click handler fails.
 */
package com.pelvolix.mlds.business.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.bean.HistoryOrgBean;
import com.pelvolix.mlds.business.main.view.LoginActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;

import java.util.List;

public class OrgPupAdapter extends ListAdapter {

	public OrgPupAdapter(Context context, List<HistoryOrgBean> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = super.getView(position, convertView, parent);
			viewHolder.orgName = (TextView) convertView.findViewById(R.id.orgName);
			viewHolder.orgDelete = (ImageView) convertView.findViewById(R.id.del_org_iamge);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.orgName.setText(getBean(position).getName());

		// The listeners are set again on every bind, so a recycled row reports its current
		// position, not the one it was first created for.
		viewHolder.orgName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((LoginActivity) context).selectHistoryOrg(position);
			}
		});

		viewHolder.orgDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((LoginActivity) context).deleteHistoryOrg(position);
			}
		});
		return convertView;
	}

	private HistoryOrgBean getBean(int position) {
		// Casts the untyped base list; every entry must be a HistoryOrgBean.
		return (HistoryOrgBean) list.get(position);
	}

	@Override
	public View inflate() {
		return LayoutInflater.from(context).inflate(R.layout.main_org_pup_item, null);
	}

	private class ViewHolder
	{
		public TextView orgName;
		public ImageView orgDelete;

	}
}
