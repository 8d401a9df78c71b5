/*
 * Shows a full-screen "more" menu for a discussion topic or reply, built from a QPopupBean. At
 * construction the cream, collect and top rows get a set or cancel label from the bean's Y flags,
 * and the share row is hidden when ZXYApplication.isHideShare is set. Clicks go to onClick. Report
 * opens QReportActivity, and the four share buttons configure the ShareController. Cream, collect
 * and top send requests through QTopicDiscussPopupController, while delete waits for a
 * confirmation popup first. Results come back through the public setSuccess*Control methods, which
 * forward to the CollectInteface taken from the bean.
 */
package com.pelvolix.mlds.business.question.view.operate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.base.BaseCollectInteface;
import com.pelvolix.mlds.business.question.bean.QPopupBean;
import com.pelvolix.mlds.business.question.controller.operate.QTopicDiscussPopupController;
import com.pelvolix.mlds.business.question.view.operate.show.QQSurePopupUtils;
import com.pelvolix.mlds.common.base.controller.ShareController;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * 问题详情-问题&回复-更多
 * 
 * */
public class QDiscussTopicPopup extends PopupWindow implements OnClickListener {
	/**
	 * Holds the inflated root passed into the constructor, which getContentView returns.
	 */
	private View contentView;
	private View friendView;
	private View delLayout;
	private View reportLayout;
	private View wechatView;
	private View sinaView;
	private View qzoneView;
	private QPopupBean popupBean;
	private Activity activity;
	private View creamLayout;
	private View collectLayout;

	/**
	 * Built with this popup as an argument; it sends the cream, collect, top and delete requests.
	 */
	private QTopicDiscussPopupController moreController;

	private TextView collectTxt;
	private View topLayout;
	private ShareController shareController;

	/**
	 * Taken from the bean by a cast and may be null, which every setSuccess*Control method checks
	 * before calling it.
	 */
	private CollectInteface collectInteface;

	/**
	 * Inflates question_discuss_topic_view and passes it to the other constructor, so the context
	 * must be an Activity because that constructor casts it.
	 */
	public QDiscussTopicPopup(Context context, QPopupBean popupBean) {
		this(View.inflate(context, R.layout.question_discuss_topic_view, null),
				context, popupBean);
	}

	public QDiscussTopicPopup(View view, Context context, QPopupBean popupBean) {
		// MATCH_PARENT in both directions makes the popup cover the whole window, and the root
		// view's own listener below turns its empty area into a close-on-tap background.
		super(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		this.popupBean = popupBean;
		// The bean's interface object must implement this class's nested CollectInteface or be
		// null; any other type throws ClassCastException here.
		this.collectInteface = (CollectInteface) popupBean
				.getCollectInteface();
		this.contentView = view;
		activity = (Activity) context;
		moreController = new QTopicDiscussPopupController(activity, this);
		shareController = new ShareController(activity);
		
		setAnimationStyle(R.style.AnimBottom);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setFocusable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.common_pubic_bg_half));
		this.delLayout = view.findViewById(R.id.delLayout);
		reportLayout = view.findViewById(R.id.reportLayout);
		this.creamLayout = view.findViewById(R.id.creamLayout);
		this.collectLayout = view.findViewById(R.id.collectLayout);

		this.collectTxt = (TextView) view.findViewById(R.id.collectTxt);
		this.topLayout = view.findViewById(R.id.topLayout);

		// Taps on the full-screen background land on the root and close the popup, while rows that
		// have their own listener handle their clicks in onClick.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		reportLayout.setOnClickListener(this);
		creamLayout.setOnClickListener(this);
		delLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		topLayout.setOnClickListener(this);

		// A "Y" flag means the state is already set, so the row offers the cancel label; any other
		// value, such as "N", shows the set label. The same flag is sent unchanged with the
		// request in onClick.
		if (popupBean.getYnType_jing().equals("Y")) {
			((TextView) creamLayout.findViewById(R.id.creamTxt))
					.setText(R.string.question_activity_more_view_cream_cancle);
		} else {
			((TextView) creamLayout.findViewById(R.id.creamTxt))
					.setText(R.string.question_activity_more_view_cream);
		}
		//收藏标记
		if (popupBean.getYnType_collect().equals("Y")) {// 已经收藏
			collectTxt.setText(ResourceUtils
					.getString(R.string.question_activity_more_view_collect_cancle));
		} else {
			collectTxt.setText(ResourceUtils
					.getString(R.string.question_activity_more_view_collect));
		}
		//Y置顶，N不置顶
		if (popupBean.getYnType_ding().equals("Y")) {
			((TextView) topLayout.findViewById(R.id.topTxt))
					.setText(R.string.question_activity_more_view_top_cancle);
		} else {
			((TextView) topLayout.findViewById(R.id.topTxt))
					.setText(R.string.question_activity_more_view_top);
		}

		// With onlyShowDel, only the cream row is hidden here; report, collect, top and share keep
		// their layout visibility.
		if (popupBean.isOnlyShowDel()) {// 只显示删除
			creamLayout.setVisibility(View.GONE);
		}

		qzoneView = view.findViewById(R.id.qzoneView);
		friendView = view.findViewById(R.id.friendView);
		wechatView = view.findViewById(R.id.wechatView);
		sinaView = view.findViewById(R.id.sinaView);

		qzoneView.setOnClickListener(this);
		friendView.setOnClickListener(this);
		wechatView.setOnClickListener(this);
		sinaView.setOnClickListener(this);
		
		// The flag is read once, so changing it later does not affect a popup that is already
		// built.
		if (ZXYApplication.isHideShare) {
			view.findViewById(R.id.shareLayout).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.shareLayout).setVisibility(View.VISIBLE);
		}
	}

	public void showPopup(View parent) {
		super.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	@Override
	public View getContentView() {
		return contentView;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reportLayout:
			// Without a network, this shows a toast and breaks without dismissing, so the menu
			// stays open for another try.
			if(!PhoneUtils.isNetworkOk(activity)){
				ToastUtils.show(activity, ResourceUtils
						.getString(R.string.common_network_wrong));
				break;
			}
			Intent reportIntent = new Intent(activity, QReportActivity.class);
			reportIntent.putExtra("objectType", popupBean.getBussionType_report());
			reportIntent.putExtra("bussinessId", popupBean.getBussionId());
			ActivityUtils.startActivity(activity, reportIntent);
			dismiss();
			break;
		case R.id.qzoneView:
			// The four share cases differ only in isQShare (true only for qzoneView) and the tag:
			// 4, 2, 3 or 1. Each passes the bean's title, content, id and image, the
			// question_share_discuss text and "11".
			shareController.setIsQShare(true);
			shareController.setMyTag(4);
			shareController.parasmBean(shareController.getShareBean(popupBean
					.getShareTitle(), popupBean.getShareContent(), popupBean
					.getBussionId(), ResourceUtils
					.getString(R.string.question_share_discuss), popupBean
					.getShareImage(), "11"));
			dismiss();
			break;
		case R.id.friendView:
			shareController.setIsQShare(false);
			shareController.setMyTag(2);
			shareController.parasmBean(shareController.getShareBean(popupBean
					.getShareTitle(), popupBean.getShareContent(), popupBean
					.getBussionId(), ResourceUtils
					.getString(R.string.question_share_discuss), popupBean
					.getShareImage(), "11"));
			dismiss();
			break;
		case R.id.wechatView:
			shareController.setIsQShare(false);
			shareController.setMyTag(3);
			shareController.parasmBean(shareController.getShareBean(popupBean
					.getShareTitle(), popupBean.getShareContent(), popupBean
					.getBussionId(), ResourceUtils
					.getString(R.string.question_share_discuss), popupBean
					.getShareImage(), "11"));
			dismiss();
			break;
		case R.id.sinaView:
			shareController.setIsQShare(false);
			shareController.setMyTag(1);
			shareController.parasmBean(shareController.getShareBean(popupBean
					.getShareTitle(), popupBean.getShareContent(), popupBean
					.getBussionId(), ResourceUtils
					.getString(R.string.question_share_discuss), popupBean
					.getShareImage(), "11"));
			dismiss();
			break;
		case R.id.creamLayout:
			// The request is sent only when the id, the cream type and the current flag are all
			// non-empty. The popup dismisses either way, so a skipped request gives no feedback.
			if (!StringUtils.isEmpty(popupBean.getBussionId())
					&& !StringUtils.isEmpty(popupBean.getBussionType_jing())
					&& !StringUtils.isEmpty(popupBean.getYnType_jing()))
				moreController.requestionJing(popupBean.getBussionId(),
						popupBean.getBussionType_jing(), popupBean
								.getYnType_jing());
			dismiss();
			break;
		case R.id.delLayout:
			// The delete request is made only inside afterControl, and this menu is dismissed
			// straight away while the confirmation popup stays up.
			QQSurePopupUtils.sureDelQuestionPopup(activity, ResourceUtils
					.getString(R.string.question_detail_question_del_question_hint),
							new QQSurePopupUtils.DelControllInter() {
						
						@Override
						public void afterControl() {
							// The bean fields are read when afterControl runs, not when the row
							// was tapped.
							if (!StringUtils.isEmpty(popupBean.getBussionId())
									&& !StringUtils.isEmpty(popupBean
											.getBussionType_del()))
								moreController.requestionDel(popupBean.getBussionId(),
										popupBean.getBussionType_del());
						}
					});
			dismiss();
			break;
		case R.id.collectLayout:// 收藏
			// Collect needs only the id and the current collect flag; no type string is sent.
			if (!StringUtils.isEmpty(popupBean.getBussionId())
					&& !StringUtils.isEmpty(popupBean.getYnType_collect()))

				moreController.requestionCollect(popupBean.getBussionId(),
						popupBean.getYnType_collect());
			dismiss();
			break;
		case R.id.topLayout:
			// Only the id and the top type are checked, but questionId and the current top flag
			// are passed as well.
			if (!StringUtils.isEmpty(popupBean.getBussionId())
					&& !StringUtils.isEmpty(popupBean.getBussionType_ding()))

				moreController.requestionTop(popupBean.getBussionId(),
						popupBean.getBussionType_ding(),
						popupBean.getQuestionId(), popupBean.getYnType_ding());
			dismiss();
			break;
		default:
			dismiss();
			break;
		}
	}

	/**
	 * The host implements these callbacks to react to finished operations, and the instance
	 * reaches this popup through QPopupBean.
	 */
	public interface CollectInteface extends BaseCollectInteface {

		void successDing(String ynType_ding);

		void successJing(String ynType_jing);

		void successCollect(String ynType_collect);

		void successDel();
	}

	/**
	 * Each of these four methods calls its callback only when collectInteface is set and otherwise
	 * drops the result; nothing in this class calls them.
	 */
	public void setSuccessDingControl(String ynType_ding) {
		if (collectInteface != null)
			collectInteface.successDing(ynType_ding);
	}

	public void setSuccessJingControl(String ynType_jing) {
		if (collectInteface != null)
			collectInteface.successJing(ynType_jing);
	}

	public void setSuccessCollectControl(String ynType_collect) {
		if (collectInteface != null)
			collectInteface.successCollect(ynType_collect);
	}

	public void setSuccessDelControl() {
		if (collectInteface != null)
			collectInteface.successDel();
	}
}
