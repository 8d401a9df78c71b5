/*
 * Shows chat messages in two row layouts. Messages whose sender id equals the id of the user held
 * by the adapter use the right item layout, and all others use the left one. getItemViewType picks
 * the type for each position, and getView creates or reuses a row with the matching holder. Both
 * paths fill the same three fields: sender name, time and emoji text. Replacing the user through
 * setmUserInfo changes how rows are classified on the next redraw.
 */
package com.pelvolix.mlds.business.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gensee.routine.UserInfo;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.live.base.ChatBean;
import com.pelvolix.mlds.business.live.bean.ExpressionBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.emoji.EmojiResUtils;
import com.pelvolix.mlds.common.emoji.EmojiTextView;
import com.pelvolix.mlds.common.utils.InflaterUtils;

import java.util.List;
import java.util.Map;

public class ChatAdapter extends ListAdapter {

	public ChatAdapter(Context context, List list, UserInfo mUserInfo) {
		super(context, list);
		this.mUserInfo = mUserInfo;
		map = EmojiResUtils.initMmojiResBeanMap2();
	}



	public void setmUserInfo(UserInfo mUserInfo) {
		this.mUserInfo = mUserInfo;
	}

	private UserInfo mUserInfo;
	private Map<String, ExpressionBean> map;
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		// The type is computed once and used for creating, reusing and binding the row, so the
		// holder cast always matches the row's layout.
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
				holder1 = new ViewHolder1();
				// Type 1 rows come from inflate(), which loads the right layout; type 2 rows load
				// the left layout directly.
				convertView = inflate();
				initView1(convertView, holder1);
				convertView.setTag(holder1);
				break;
			case TYPE_2:
				holder2 = new ViewHolder2();
				convertView = InflaterUtils.inflater(context, R.layout.live_chat_list_left_item);
				initView2(convertView, holder2);
				convertView.setTag(holder2);
				break;

			default:
				break;
			}
		} else {
			// Reading the tag back is sound because getViewTypeCount reports two types, so the
			// list only hands back a recycled row built for the same type.
			switch (type) {
			case TYPE_1:
				holder1 = (ViewHolder1) convertView.getTag();
				break;
			case TYPE_2:
				holder2 = (ViewHolder2) convertView.getTag();
				break;

			default:
				break;
			}
		}

		switch (type) {
		case TYPE_1:
			displayData1(position, holder1);
			break;
		case TYPE_2:
			displayData2(position, holder2);
			break;

		default:
			break;
		}

		
		
		return convertView;
	}

	private void displayData1(int position, ViewHolder1 holder) {
		// Concatenating with an empty string turns any value into text, so name and time need not
		// be strings.
		holder.name.setText("" + getBean(position).getSenderName());
		holder.time.setText("" + getBean(position).getTime());
		holder.content.setLiveEmojiText(getBean(position).getText());
	}
	
	private void displayData2(int position, ViewHolder2 holder) {
		holder.name.setText("" + getBean(position).getSenderName());
		holder.time.setText("" + getBean(position).getTime());
		holder.content.setLiveEmojiText(getBean(position).getText());
	}

	
	private void initView1(View convertView , ViewHolder1 holder) {
		holder.name = (TextView) convertView.findViewById(R.id.name);
		holder.time = (TextView) convertView.findViewById(com.zxy.huanfu.R.id.time);
		holder.content = (EmojiTextView) convertView.findViewById(R.id.content);
	}

	private void initView2(View convertView , ViewHolder2 holder) {
		holder.name = (TextView) convertView.findViewById(R.id.name);
		holder.time = (TextView) convertView.findViewById(com.zxy.huanfu.R.id.time);
		holder.content = (EmojiTextView) convertView.findViewById(R.id.content);
	}
	
	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns (0 and 1) so row
		// recycling keeps the two layouts apart.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Equal ids make the message type 1; every other sender gives type 2.
		if (getBean(position).getSenderId() == mUserInfo.getUserId()) {
			return TYPE_1;
		} else {
			return TYPE_2;
		}
	}

	private ChatBean getBean(int position) {
		return (ChatBean) list.get(position);
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.live_chat_list_right_item);
	}

	static class ViewHolder1 {
		public TextView name;
		public TextView time;
		public EmojiTextView content;
	}
	
	static class ViewHolder2 {
		public TextView name;
		public TextView time;
		public EmojiTextView content;
	}
}
