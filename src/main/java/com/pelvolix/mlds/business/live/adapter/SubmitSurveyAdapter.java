/*
 * Binds a list of ChatBean messages into two row styles. Rows whose sender id equals the current
 * user's id use the right-hand layout, and all others use the left-hand one. getView picks the
 * type first. It then either inflates a new view and caches a holder on it, or reads the cached
 * holder from a recycled view, and finally fills in name, time and text. setmUserInfo must be
 * called before the list is drawn, because getItemViewType reads the stored user for every row.
 */
package com.pelvolix.mlds.business.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gensee.routine.UserInfo;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.live.base.ChatBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.InflaterUtils;

import java.util.List;

public class SubmitSurveyAdapter extends ListAdapter {

	/**
	 * View type codes; they must stay 0 and 1 because getViewTypeCount returns 2, and the adapter
	 * contract requires types from 0 to the count minus 1.
	 */
	final int TYPE_1=0;
	final int TYPE_2=1;
	private UserInfo mUserInfo;
	public SubmitSurveyAdapter(Context context, List list) {
		super(context, list);
	}

	/**
	 * Must be set before rows are laid out, since each getItemViewType call dereferences this
	 * user.
	 */
	public void setmUserInfo(UserInfo userInfo) {
		this.mUserInfo = userInfo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder1 viewHolder1 = null;
		ViewHolder2 viewHolder2 = null;
		// Computed first because both the holder choice and the layout depend on it; the list
		// passes back only a convertView of this same type.
		final int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
				case TYPE_1:
					viewHolder1 =new ViewHolder1();
					convertView = InflaterUtils.inflater(context,R.layout.live_chat_list_right_item);
					initView1(convertView, viewHolder1);
					convertView.setTag(viewHolder1);
					break;
				case TYPE_2:
					viewHolder2 =new ViewHolder2();
					convertView = InflaterUtils.inflater(context,R.layout.live_chat_list_left_item);
					initView2(convertView, viewHolder2);
					convertView.setTag(viewHolder2);
					break;
			}
		}else{
			switch (type) {
				case TYPE_1:
					// A recycled view carries the holder set when it was first inflated, so this
					// cast matches the type.
					viewHolder1 =(ViewHolder1) convertView.getTag();
					break;
				case TYPE_2:
					viewHolder2 =(ViewHolder2) convertView.getTag();
					break;
			}
		}
		switch (type) {
			case TYPE_1:
				displayData1(position, viewHolder1);
				break;
			case TYPE_2:
				displayData2(position, viewHolder2);
				break;
		}
		return convertView;
	}

	private void displayData1(int position, ViewHolder1 viewHolder1) {
		// String concatenation with "" converts each getter's result to text before it is set.
		viewHolder1.name.setText("" + getBean(position).getSenderName());
		viewHolder1.time.setText("" + getBean(position).getTime());
		viewHolder1.content.setText("" + getBean(position).getText());
	}
	private void displayData2(int position, ViewHolder2 viewHolder2) {
		viewHolder2.name.setText("" + getBean(position).getSenderName());
		viewHolder2.time.setText("" + getBean(position).getTime());
		viewHolder2.content.setText("" + getBean(position).getText());
	}

	private void initView1(View convertView, ViewHolder1 viewHolder1) {
		viewHolder1.name = (TextView) convertView.findViewById(R.id.name);
		viewHolder1.time = (TextView) convertView.findViewById(com.zxy.huanfu.R.id.time);
		viewHolder1.content = (TextView) convertView.findViewById(R.id.content);
	}
	private void initView2(View convertView, ViewHolder2 viewHolder2) {
		viewHolder2.name = (TextView) convertView.findViewById(R.id.name);
		viewHolder2.time = (TextView) convertView.findViewById(com.zxy.huanfu.R.id.time);
		viewHolder2.content = (TextView) convertView.findViewById(R.id.content);
	}

	@Override
	public int getViewTypeCount() {
		// Two layouts mean two recycle pools; this count must match the number of distinct values
		// getItemViewType returns.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Messages from the current user go on the right (TYPE_1); all others go on the left.
		if(getBean(position).getSenderId() == mUserInfo.getUserId()){
			return TYPE_1;
		}else {
			return TYPE_2;
		}
	}
	/**
	 * Casts without a check, so the list must hold only ChatBean items.
	 */
	private ChatBean getBean(int position) {
		return (ChatBean) list.get(position);
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context,R.layout.live_chat_list_right_item);
	}
	static class ViewHolder1{
		public TextView name;
		public TextView time;
		public TextView content;
	}
	static class ViewHolder2{
		public TextView name;
		public TextView time;
		public TextView content;
	}
}
