/*
 * Binds AskBean entries to rows of ask_list_item, and keeps each row's views in a ViewHolder so
 * they are looked up once per inflated row. Empty text fields show an empty string, and the answer
 * count goes through StringUtils.displayNum. The status code becomes a string resource through
 * statusText. The isNewReply flag is fixed at construction and only changes the colour of the
 * answer count.
 */
package com.pelvolix.mlds.business.ask.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.ask.bean.AskBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.UserInfoController;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

/**
 * 问题列表适配器（BaseAskFragment）：提问人、时间、内容、悬赏、回答数和状态
 */
public class AskAdapter extends ListAdapter {
	/** 新回答页：回答数突出显示 */
	private boolean isNewReply;

	public AskAdapter(Context context, List list, boolean isNewReply) {
		super(context, list);
		this.isNewReply = isNewReply;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated by the base class and its views looked up once; a recycled row
		// brings its holder back from its tag.
		if (convertView == null) {
			convertView = super.getView(position, convertView, parent);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.ask_iv_head);
			holder.name = (TextView) convertView.findViewById(R.id.ask_tv_name);
			holder.time = (TextView) convertView.findViewById(R.id.ask_tv_time);
			holder.content = (TextView) convertView.findViewById(R.id.ask_tv_content);
			holder.score = (TextView) convertView.findViewById(R.id.ask_tv_score);
			holder.answerNum = (TextView) convertView.findViewById(R.id.ask_tv_answer_num);
			holder.status = (TextView) convertView.findViewById(R.id.ask_tv_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AskBean bean = (AskBean) list.get(position);
		UserInfoController.loadingUserInfoUrl(holder.head, bean.getHead_photo());
		// Every field is set on every call, since a recycled row still shows the last question
		// bound to it.
		holder.name.setText(StringUtils.isEmpty(bean.getUser_name()) ? "" : bean.getUser_name());
		holder.time.setText(StringUtils.isEmpty(bean.getCreate_time()) ? "" : bean.getCreate_time());
		holder.content.setText(StringUtils.isEmpty(bean.getContent()) ? "" : bean.getContent());
		// The score is an int, so a question sent with no reward shows 0.
		holder.score.setText(context.getString(R.string.ask_reward_score, bean.getScore()));
		holder.answerNum.setText(context.getString(R.string.ask_answer_num, StringUtils.displayNum(bean.getAnswer_count())));
		// The colour is set in both cases, so a recycled row never keeps the other colour.
		holder.answerNum.setTextColor(ResourceUtils.getColor(isNewReply ? R.color.ask_highlight_color : R.color.brief_color));
		holder.status.setText(ResourceUtils.getString(statusText(bean.getStatus())));
		return convertView;
	}

	/** 状态文字：0待解决 1已解决 3已关闭 */
	public static int statusText(String status) {
		// Example: "1" gives the solved text and "3" the closed one. "0", null or any other value
		// falls back to the waiting text.
		if (StringUtils.isEquals(status, "1")) {
			return R.string.ask_status_solved;
		} else if (StringUtils.isEquals(status, "3")) {
			return R.string.ask_status_closed;
		}
		return R.string.ask_status_waiting;
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.ask_list_item);
	}

	static class ViewHolder {
		ImageView head;
		TextView name;
		TextView time;
		TextView content;
		TextView score;
		TextView answerNum;
		TextView status;
	}
}
