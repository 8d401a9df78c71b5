/*
 * Static helpers that bind one talk item to a TalkHolder and wire its actions. Tab tag 3 hides the
 * popup and the delete icon and marks every item as favorited, and tab tag 0 is the only tab that
 * shows top controls. Identity "2" is treated as admin. Each action goes through a
 * BaseLoadRequestHandler with a callback tag that identifies the response: 9 for top, 7 or 8 for
 * favorite, 1 for delete. Toggle requests send the opposite of the current flag, as computed by
 * getTopType and getCollectType.
 */
package com.pelvolix.mlds.business.community.controller;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.bean.CommunityTalkBean;
import com.pelvolix.mlds.business.community.bean.CommunityTalkParamBean;
import com.pelvolix.mlds.business.community.view.ForwardingActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ReClickUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载基本信息 名字、内容、评论、点赞等等。
 * */
public class TalkBasicDataDao {
	public static final String TAG_CANCEL = "0";//取消
	public static final String TAG_CONFIRM = "1";//确定
	
	public static void displayData(CommunityTalkBean bean,
			CommunityTalkParamBean param, TalkHolder holder) {
		holder.name.setText(bean.getName());// 名字。

		holder.time.setText(TimeUtils.getSystemTimeFormatForQuestion(bean.getCreate_time(), "yyyy-MM-dd HH:mm"));// 发表时间。
		
		// Errors while setting the content are printed and swallowed, so the delete, top and
		// collect state below is still applied.
		try {
			holder.content.setDesc(bean.getContent(), TextView.BufferType.NORMAL);// HTML内容。
		} catch (Exception e) {
			e.printStackTrace();
		}

		isDisplayDelete(bean, param, holder);
		isDisplayTop(bean, param, holder);
		isDisplayCollect(bean, param, holder);

	}

	/** 是否显示弹窗 **/
	public static void isDisplayView(CommunityTalkBean bean,
			CommunityTalkParamBean param, TalkHolder holder) {
		if (param.getTabTag() == 3) {// 收藏
			holder.popu.setVisibility(View.GONE);
		} else {
			holder.popu.setVisibility(View.VISIBLE);
		}
	}

	/** 是否显示删除 **/
	private static void isDisplayDelete(CommunityTalkBean bean,
			CommunityTalkParamBean param, TalkHolder holder) {
		// Tab 3 hides delete for everyone, admins and the author included.
		if (param.getTabTag() == 3) {// 收藏
			holder.delImg.setVisibility(View.GONE);
		} else if ("2".equals(param.getJudgeIdentityBean().getIdentity())) {// 管理员
			holder.delImg.setVisibility(View.VISIBLE);// 删除。
		} else if (param.getUserBean().getMy_id()
				.equals(bean.getUser_id())) {// 是不是自己。
			holder.delImg.setVisibility(View.VISIBLE);// 删除。
		} else {
			holder.delImg.setVisibility(View.GONE);
		}

	}

	/** 是否显示收藏 **/
	private static void isDisplayCollect(CommunityTalkBean bean,
			CommunityTalkParamBean param, TalkHolder holder) {
		if (param.getTabTag() == 3) {// 收藏
			// Changes the bean itself, so getCollectType later returns "0" (un-favorite) for items
			// in this tab.
			bean.setIs_favorite("1");// 收藏
			holder.titlePopup
					.getCollect()
					.setText(
							ResourceUtils
									.getString(R.string.community_had_collect));
		} else {
			// Only an is_favorite of exactly "1" shows the "had collected" label. Null, empty or
			// any other value shows "collect".
			holder.titlePopup
					.getCollect()
					.setText(
							StringUtils.isEmpty(bean.getIs_favorite())
									|| !bean.getIs_favorite().equals("1") ? ResourceUtils
									.getString(R.string.community_collect)
									: ResourceUtils
											.getString(R.string.community_had_collect));

		}
	}

	/** 是否显示置顶 **/
	private static void isDisplayTop(CommunityTalkBean bean,
			CommunityTalkParamBean param, TalkHolder holder) {
		// Admins get the clickable top toggle. Everyone else sees only the static top arrow, and
		// only when is_top is "1".
		if (param.getTabTag() == 0) {
			if (param.getJudgeIdentityBean().getIdentity().equals("2")) {// 管理员
				holder.top.setVisibility(View.VISIBLE);
				holder.top2.setVisibility(View.GONE);
			} else {
				holder.top.setVisibility(View.GONE);
				if (bean.getIs_top() != null && bean.getIs_top().equals("1")) {// 显示置顶箭头。
					holder.top2.setVisibility(View.VISIBLE);
				} else {
					holder.top2.setVisibility(View.GONE);
				}
			}
			// The toggle icon uses the cancel-top selector when is_top is "1" and the top selector
			// otherwise.
			holder.top.setImageDrawable(StringUtils.isEmpty(bean.getIs_top())
					|| !bean.getIs_top().equals("1") ? ResourceUtils
					.getDrawable(R.drawable.community_selector_top)
					: ResourceUtils
							.getDrawable(R.drawable.community_selector_cancel_top));
		} else {
			holder.top.setVisibility(View.GONE);
			holder.top2.setVisibility(View.GONE);
		}
	}

	/**
	 * 点赞、评论操作。
	 * 
	 * @param bean
	 * @param holder
	 */
	public static void praiseAndCommentOpt(CommunityTalkBean bean,
			TalkHolder holder) {
		// The divider between praise and comments shows only when both are non-empty. For example,
		// praises with no replies set it to GONE here, while the block below stays VISIBLE with
		// only praise filled in.
		if (TalkPraiseDao.isEmptyPraise(bean)) {
			holder.praiseLine.setVisibility(View.GONE);
		} else if (TalkCommentDao.isEmptyReply(bean)) {
			holder.praiseLine.setVisibility(View.GONE);
		} else {
			holder.praiseLine.setVisibility(View.VISIBLE);
		}
		if (TalkPraiseDao.isEmptyPraise(bean)
				&& TalkCommentDao.isEmptyReply(bean)) {// 没有点赞和评论。
			holder.praiseCommentsLayout.setVisibility(View.GONE);
			holder.praiseLine.setVisibility(View.GONE);
		} else {// 有点赞或评论。
			holder.praiseCommentsLayout.setVisibility(View.VISIBLE);
			TalkPraiseDao.initPraise(bean.getPraiselist(), holder);// 赞
			TalkCommentDao.setAdapter(bean.getReplylist(), holder);// 评论
		}
	}

	/**
	 * 转发点击事件。
	 * 
	 * @param context
	 * @param bean
	 * @param param
	 * @param holder
	 */
	public static void setForwardClickListener(final Context context,
			final CommunityTalkBean bean, final CommunityTalkParamBean param,
			final TalkHolder holder) {
		// No listener is registered: ForwardingActivity starts at once, receiving the talk under
		// "serializeEntity" and the community bean under "CommunityBean".
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("serializeEntity", bean);
		map.put("CommunityBean", param.getCommunityBean());
		ActivityUtils.startActivity(context, ForwardingActivity.class, map);
	}

	/**
	 * 设置置顶点击监听
	 * 
	 * @param context
	 *            上下文对象
	 * @param bean
	 *            动态信息bean
	 * @param position
	 *            listView的索引值
	 * @param holder
	 *            viewHold
	 * @param requestHandle
	 *            请求处理类
	 */
	public static void setArrowTop(final Context context, final CommunityTalkBean bean, final int position,
			final TalkHolder holder, final BaseLoadRequestHandler requestHandle) {
		holder.top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rapid repeat taps are dropped, and offline taps are ignored without a message.
				if (ReClickUtils.isFastClick())
					return;
				if (PhoneUtils.isNetworkOk(context)) {
					// The list position travels with callback tag 9, so the handler receives which
					// row was toggled.
					requestHandle.sendRequest(RequestTask.getUrl("community/trends/top"),
									CommunityRequestParams.top(bean.getMy_id(),
											getTopType(bean)), MapParamsUtils
											.callbackTag(9,
													position));

				}
			}
		});
	}

	/**
	 * 设置收藏点击监听
	 * 
	 * @param communityTalkParamBean社区公共参数
	 * @param bean动态信息
	 * @param position
	 *            listView的索引值
	 * @param holder
	 *            viewHold
	 * @param requestHandle
	 *            请求处理类
	 */
	public static void setCollect(final Context context, final CommunityTalkParamBean communityTalkParamBean, final CommunityTalkBean bean,
			final int position, final TalkHolder holder, final BaseLoadRequestHandler requestHandle) {
		holder.titlePopup.getCollect_layout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes before the fast-click and network checks, so even a dropped tap
				// closes it.
				holder.titlePopup.dismiss();
				// Tab 3 sends tag 7 carrying the bean itself, and other tabs send tag 8 carrying
				// the list position. The request itself is the same.
				if (communityTalkParamBean.getTabTag() == 3) {// 收藏
					if (ReClickUtils.isFastClick())
						return;
					if (PhoneUtils.isNetworkOk(context)) {
						requestHandle
								.sendRequest(
										RequestTask
												.getUrl("community/trends/favorite"),
										CommunityRequestParams
												.collect(
														bean.getMy_id(),
														getCollectType(bean)),
										MapParamsUtils.callbackTag(
												7,
												bean));
					}
				} else {
					if (ReClickUtils.isFastClick())
						return;
					if (PhoneUtils.isNetworkOk(context)) {
						requestHandle
								.sendRequest(
										RequestTask
												.getUrl("community/trends/favorite"),
										CommunityRequestParams
												.collect(
														bean.getMy_id(),
														getCollectType(bean)),
										MapParamsUtils.callbackTag(
												8,
												position));

					}

				}
			}
		});
	}

	/**
	 * 设置删除点击事件
	 * 
	 * @param communityTalkParamBean社区基本参数
	 * @param holder
	 * @param position
	 * @param bean
	 *            动态基本信息
	 */
	public static void setDeleteMsgClickListener(
			final CommunityTalkParamBean communityTalkParamBean,
			final CommunityTalkBean bean, final int position,
			final TalkHolder holder) {
		holder.delImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The talk's my_id is what the delete request sends as the message id.
				TalkBasicDataDao.delMsgPw(communityTalkParamBean, position, bean.getMy_id());
			}
		});
	}

	/**
	 * 删除弹窗。
	 * 
	 * @param communityTalkParamBean
	 * @param position
	 * @param msgId
	 *            消息ID
	 */
	public static void delMsgPw(final CommunityTalkParamBean communityTalkParamBean,
			final int position, final String msgId) {
		final BottomPopupWindow pw = new BottomPopupWindow(communityTalkParamBean.getCommunityTalkFragment().getActivity(),
				R.layout.community_talk_del_pup);
		// The popup is anchored to xyq_layout inside the fragment's base view.
		pw.showPopup(communityTalkParamBean.getCommunityTalkFragment().getBaseView().findViewById(R.id.xyq_layout));
		((Button) pw.getContentView().findViewById(R.id.btnDelete))
				.setText(R.string.is_delete_msg);
		pw.getContentView().findViewById(R.id.btn_del_sure)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (PhoneUtils.isNetworkOk(communityTalkParamBean.getCommunityTalkFragment().getActivity())) {//判断网络可用
							communityTalkParamBean.getCommunityTalkFragment().getRequestHandle()
									.sendRequest(
											RequestTask.getUrl("community/trends/deleteTrends"),
											CommunityRequestParams
													.delTalk(msgId),
											MapParamsUtils.callbackTag(1, position));
						} else {
							ToastUtils
									.show(communityTalkParamBean.getCommunityTalkFragment().getActivity(),
											ResourceUtils
													.getString(R.string.common_network_wrong));
						}
						// The popup closes after the confirm tap, whether or not the request was
						// sent.
						pw.dismiss();
					}
				});
		pw.getContentView().findViewById(R.id.btn_cancel)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pw.dismiss();
					}
				});
	}

	/**
	 * Returns "1" only when is_favorite is exactly "0", while null, empty or "1" give "0". For
	 * example, an unfavorited item ("0") sends "1", while in tab 3 the bean was set to "1" and so
	 * sends "0".
	 */
	private static String getCollectType(CommunityTalkBean bean) {
		return !StringUtils.isEmpty(bean.getIs_favorite())
				&& bean.getIs_favorite().equals("0") ? "1" : "0";
	}

	private static String getTopType(CommunityTalkBean bean) {

		// Same rule for is_top: "0" sends "1", and anything else, null or empty included, sends
		// "0".
		return !StringUtils.isEmpty(bean.getIs_top())
				&& bean.getIs_top().equals("0") ? "1" : "0";
	}
	
}
