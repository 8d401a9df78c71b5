/*
 * Binds AskReplyBean entries to rows of ask_reply_list_item, with one ViewHolder per row. The type
 * given at construction decides whether the reply count and the best-answer mark are shown; with
 * any value other than 0 both are hidden. Tapping a head photo sends a user info request through
 * the host's handler, and the host recognises the answer by callback tag 5.
 */
package com.pelvolix.mlds.business.ask.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.ask.bean.AskReplyBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.UserInfoController;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;

/**
 * 回答列表（type 0，问题详情页）和回复列表（type 1，回答详情页）的适配器。
 * 回答显示回复数和最佳答案标记；点击头像请求该用户信息（回调标签5）。
 */
public class AskReplyAdapter extends ListAdapter {
	/** 0 回答列表，1 回复列表 */
	private int type;
	/**
	 * Belongs to the host screen; this adapter only sends requests through it.
	 */
	private BaseLoadRequestHandler requestHandle;

	public AskReplyAdapter(Context context, List list, BaseLoadRequestHandler requestHandle, int type) {
		super(context, list);
		this.requestHandle = requestHandle;
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is made once per inflated row and is found again in the row's tag when the
		// row is recycled.
		if (convertView == null) {
			convertView = super.getView(position, convertView, parent);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.ask_iv_head);
			holder.name = (TextView) convertView.findViewById(R.id.ask_tv_name);
			holder.time = (TextView) convertView.findViewById(R.id.ask_tv_time);
			holder.content = (TextView) convertView.findViewById(R.id.ask_tv_content);
			holder.replyNum = (TextView) convertView.findViewById(R.id.ask_tv_reply_num);
			holder.best = (TextView) convertView.findViewById(R.id.ask_tv_best);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AskReplyBean bean = (AskReplyBean) list.get(position);
		UserInfoController.loadingUserInfoUrl(holder.head, bean.getHead_photo());
		holder.name.setText(StringUtils.isEmpty(bean.getUser_name()) ? "" : bean.getUser_name());
		holder.time.setText(StringUtils.isEmpty(bean.getCreate_time()) ? "" : bean.getCreate_time());
		holder.content.setText(StringUtils.isEmpty(bean.getContent()) ? "" : bean.getContent());
		// Both branches set visibility explicitly, since a recycled row keeps whatever the
		// previous bean left. Example: in an answer list, is_best_answer "1" shows the mark, while
		// "0" or null hides it.
		if (type == 0) {
			holder.replyNum.setVisibility(View.VISIBLE);
			// reply_count is formatted by StringUtils.displayNum before it fills the format
			// string.
			holder.replyNum.setText(context.getString(R.string.ask_reply_num, StringUtils.displayNum(bean.getReply_count())));
			holder.best.setVisibility(StringUtils.isEquals(bean.getIs_best_answer(), "1") ? View.VISIBLE : View.GONE);
		} else {
			holder.replyNum.setVisibility(View.GONE);
			holder.best.setVisibility(View.GONE);
		}
		// Set again on each bind, so the request carries the user id of the bean now in the row.
		holder.head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestHandle.sendRequest(RequestTask.getUrl("user/personalInfoDetail"),
						CommunityRequestParams.userInfo(bean.getUser_id()), MapParamsUtils.callbackTag(5));
			}
		});
		return convertView;
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.ask_reply_list_item);
	}

	static class ViewHolder {
		ImageView head;
		TextView name;
		TextView time;
		TextView content;
		TextView replyNum;
		TextView best;
	}
}
