/*
 * Builds the header of an answer's detail screen from an AskReplyBean and keeps the reply-count
 * text and the best-answer mark, so the activity can change them after the header exists.
 * displayData must run before setReplyNum or getBestImageBg, which rely on the views it stores. A
 * tap on the answerer's photo sends a user-info request through the activity under callback tag 5.
 */
package com.pelvolix.mlds.business.ask.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.ask.bean.AskReplyBean;
import com.pelvolix.mlds.business.ask.view.AskAnswerDetailsActivity;
import com.pelvolix.mlds.common.base.controller.UserInfoController;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

/**
 * 回答详情页的头部：回答人、回答内容、回复数和最佳答案标记。
 * 点击回答人头像请求其用户信息（回调标签5）。
 */
public class AskReplyDetailsHeader {
	private AskAnswerDetailsActivity activity;
	private TextView replyNum;
	private View bestImageBg;

	public AskReplyDetailsHeader(AskAnswerDetailsActivity activity) {
		this.activity = activity;
	}

	/**
	 * 生成头部视图
	 */
	public View displayData(final AskReplyBean bean) {
		View view = InflaterUtils.inflater(activity, R.layout.ask_reply_details_header);
		ImageView head = (ImageView) view.findViewById(R.id.ask_iv_head);
		UserInfoController.loadingUserInfoUrl(head, bean.getHead_photo());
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
		bestImageBg = view.findViewById(R.id.ask_tv_best);
		// The mark shows only when is_best_answer equals "1", and any other value, empty included,
		// hides it.
		bestImageBg.setVisibility(StringUtils.isEquals(bean.getIs_best_answer(), "1") ? View.VISIBLE : View.GONE);
		replyNum = (TextView) view.findViewById(R.id.ask_tv_reply_num);
		// An empty reply count is shown as "0", and StringUtils.displayNum formats whatever count
		// is passed.
		setReplyNum(StringUtils.isEmpty(bean.getReply_count()) ? "0" : bean.getReply_count());
		return view;
	}

	/**
	 * 最佳答案标记
	 */
	public View getBestImageBg() {
		// Null until displayData has run.
		return bestImageBg;
	}

	/**
	 * 显示回复数
	 */
	public void setReplyNum(String num) {
		replyNum.setText(activity.getString(R.string.ask_reply_num, StringUtils.displayNum(num)));
	}

	/**
	 * The same blanking helper as the question header: it returns "" for any value
	 * StringUtils.isEmpty judges empty.
	 */
	private static String text(String s) {
		return StringUtils.isEmpty(s) ? "" : s;
	}
}
