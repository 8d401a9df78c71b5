/*
 * Builds the header view of a question's detail screen from an AskBean and keeps the bean, the
 * answer-count text and the supplement list, so the activity can refresh them later without
 * rebuilding the header. displayData must run first, because setReplyNum and setSupplyAdapter
 * write to the views it stores. A tap on the asker's photo sends a user-info request through the
 * owning activity, which receives the answer under callback tag 5.
 */
package com.pelvolix.mlds.business.ask.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.ask.adapter.AskAdapter;
import com.pelvolix.mlds.business.ask.bean.AskBean;
import com.pelvolix.mlds.business.ask.bean.SupplyQuestionBean;
import com.pelvolix.mlds.business.ask.view.AskQuestionDetailsActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.UserInfoController;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;

/**
 * 问题详情页的头部：提问人、问题内容、悬赏、标签、状态、补充问题和回答数。
 * 点击提问人头像请求其用户信息（回调标签5）。
 */
public class AskAnswerDetailsHeader {
	/**
	 * The owning screen, used here for inflating, formatting strings and sending requests.
	 */
	private AskQuestionDetailsActivity activity;
	private AskBean askBean;
	private ListView supplyList;
	private TextView replyNum;

	public AskAnswerDetailsHeader(AskQuestionDetailsActivity activity) {
		this.activity = activity;
	}

	/**
	 * 生成头部视图
	 */
	public View displayData(final AskBean bean) {
		// Kept so that getAskBean returns the question this header shows.
		this.askBean = bean;
		View view = InflaterUtils.inflater(activity, R.layout.ask_details_header);
		ImageView head = (ImageView) view.findViewById(R.id.ask_iv_head);
		UserInfoController.loadingUserInfoUrl(head, bean.getHead_photo());
		// The listener captures the bean passed to this call, so a later displayData call builds a
		// new header with its own listener and leaves this one unchanged.
		head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startRequest(RequestTask.getUrl("user/personalInfoDetail"),
						CommunityRequestParams.userInfo(bean.getUser_id()), MapParamsUtils.callbackTag(5));
			}
		});
		((TextView) view.findViewById(R.id.ask_tv_name)).setText(text(bean.getUser_name()));
		((TextView) view.findViewById(R.id.ask_tv_time)).setText(text(bean.getCreate_time()));
		((TextView) view.findViewById(R.id.ask_tv_content)).setText(text(bean.getContent()));
		((TextView) view.findViewById(R.id.ask_tv_score)).setText(activity.getString(R.string.ask_reward_score, bean.getScore()));
		((TextView) view.findViewById(R.id.ask_tv_status)).setText(ResourceUtils.getString(AskAdapter.statusText(bean.getStatus())));
		TextView tags = (TextView) view.findViewById(R.id.ask_tv_tags);
		tags.setText(text(bean.getTag_names()));
		// The tag line takes no space when the question has no tag names.
		tags.setVisibility(StringUtils.isEmpty(bean.getTag_names()) ? View.GONE : View.VISIBLE);
		replyNum = (TextView) view.findViewById(R.id.ask_tv_answer_num);
		// An empty answer count is shown as "0" instead of being passed on empty.
		setReplyNum(StringUtils.isEmpty(bean.getAnswer_count()) ? "0" : bean.getAnswer_count());
		supplyList = (ListView) view.findViewById(R.id.ask_lv_supply);
		setSupplyAdapter(bean.getSupplyquestionlist());
		return view;
	}

	public AskBean getAskBean() {
		return askBean;
	}

	/**
	 * 显示补充问题列表
	 */
	public void setSupplyAdapter(List<SupplyQuestionBean> supplyList) {
		// The parameter hides the field here: this.supplyList is the ListView and supplyList is
		// the data.
		this.supplyList.setAdapter(new SupplyAdapter(supplyList));
		// The adapter is set even when there is no data, but the list is hidden when the data is
		// null or empty.
		this.supplyList.setVisibility(supplyList == null || supplyList.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/**
	 * 显示回答数
	 */
	public void setReplyNum(String num) {
		replyNum.setText(activity.getString(R.string.ask_answer_num, StringUtils.displayNum(num)));
	}

	/**
	 * Returns s, or "" when StringUtils.isEmpty judges it empty, so every text field gets the same
	 * blank for a missing value.
	 */
	private static String text(String s) {
		return StringUtils.isEmpty(s) ? "" : s;
	}

	/** 补充问题适配器 */
	private class SupplyAdapter extends ListAdapter {

		/**
		 * As an inner class it uses the header's activity and text helper, and its rows come from
		 * the list given to setSupplyAdapter.
		 */
		SupplyAdapter(List<SupplyQuestionBean> list) {
			super(activity, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// No holder is kept, so each row's text views are looked up on every bind.
			convertView = super.getView(position, convertView, parent);
			SupplyQuestionBean bean = (SupplyQuestionBean) list.get(position);
			((TextView) convertView.findViewById(R.id.ask_tv_content)).setText(text(bean.getContent()));
			((TextView) convertView.findViewById(R.id.ask_tv_time)).setText(text(bean.getCreate_time()));
			return convertView;
		}

		@Override
		public View inflate() {
			return InflaterUtils.inflater(context, R.layout.ask_supply_list_item);
		}
	}
}
