/*
 * Shows a full-screen popup of action rows whose visible and clickable rows depend on the showType
 * given to the constructor, which initView switches on. Callers fill the id, type, Y/N flag and
 * bean through the setters and then call showPopup. onClick reads those fields to call
 * QHomeMoreController for collect or cream requests, starts QReportActivity for reports, or swaps
 * rows in place for the admin row. Closing runs through the overridden dismiss, which first calls
 * the optional DismissControll hook.
 */
package com.pelvolix.mlds.business.question.view.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.bean.QHomeAllBean;
import com.pelvolix.mlds.business.question.controller.home.QHomeMoreController;
import com.pelvolix.mlds.business.question.view.operate.QReportActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * 更多PopupWindow
 *
 */
public class QMorePopupWindow extends PopupWindow implements OnClickListener {
	
	/**
	 * Values for showType that initView switches on; any other value wires only the cancel row's
	 * click.
	 */
	public final static int QUESTION_LIST_TYPE = 1;// 提问列表
	public final static int DISCUSS_LIST_TYPE = 2;// 讨论列表
	public final static int ADMIN_TOPIC_QUESTION_TYPE = 3;// 圈主全部问题页更多
	public final static int ADMIN_TOPIC_DISCUSS_TYPE = 4;// 圈主最新讨论页更多
	

	private QHomeAllBean allBean;

	private Activity activity;
	private QHomeMoreController moreController;
	private View contentView;
	

	/**
	 * Must be non-empty for a collect or cream tap to send a request; it is filled by
	 * setBussionId.
	 */
	private String bussionId;
	private String bussionType;
	/**
	 * Flag passed unchanged to the controller; "Y" selects the cancel wording for the collect and
	 * cream labels. setHasCollectUI and the admin cream branch call equals on it, so it must be
	 * set before they run.
	 */
	private String ynType;
	
	private View creamLayout; // 加精布局
	private View cancleLayout; // 取消布局
	private View adminLayout; // 圈主布局
	private View closedLayout; // 关闭提问布局
	private View delLayout; // 删除布局
	private View collectLayout; // 收藏或者取消收藏布局
	private View reportLayout; // 举报布局
	private View addLayout;
	private View topLayout;

	private View shareLayout; // 分享布局
	private View qzoneView; // qq空间
	private View friendView; // 朋友圈
	private View wechatView; // 微信
	private View sinaView; // 新浪

	private DismissControll dismissControll; // 不同的页面dismiss时处理的不一样
	private int showType;// 获取每个布局显示不一样的类型

	public QMorePopupWindow(Context context, int showType) {
		this(View.inflate(context, R.layout.question_activity_more_view, null),
				context, showType);
	}

	/**
	 * The window fills the parent and takes focus, so it covers the screen and receives taps
	 * outside the action rows.
	 */
	public QMorePopupWindow(View contentView, Context context, int showType) {
		super(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				true);
		this.showType = showType;
		this.contentView = contentView;
		// The context must be an Activity or this cast throws; the controller and the report
		// launch both use it.
		activity = (Activity) context;
		moreController = new QHomeMoreController(activity, this);
		setAnimationStyle(R.style.AnimBottom);
		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);
		Drawable bg = context.getResources().getDrawable(
				R.drawable.common_pubic_bg_half);
		setBackgroundDrawable(bg);
		initView();

		// Taps on the root view that no wired row consumes close the window.
		contentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}

	/**
	 * 初始化控件
	 *
	 */
	private void initView() {
		adminLayout = contentView.findViewById(R.id.adminLayout);
		shareLayout = contentView.findViewById(R.id.shareLayout);
		topLayout = contentView.findViewById(R.id.topLayout);
		creamLayout = contentView.findViewById(R.id.creamLayout);
		closedLayout = contentView.findViewById(R.id.closedLayout);
		addLayout = contentView.findViewById(R.id.addLayout);
		delLayout = contentView.findViewById(R.id.delLayout);
		reportLayout = contentView.findViewById(R.id.reportLayout);
		cancleLayout = contentView.findViewById(R.id.cancleLayout);
		collectLayout = contentView.findViewById(R.id.collectLayout);
		
		qzoneView = contentView.findViewById(R.id.qzoneView);
		friendView = contentView.findViewById(R.id.friendView);
		wechatView = contentView.findViewById(R.id.wechatView);
		sinaView = contentView.findViewById(R.id.sinaView);
		
		// The cancel row is wired for every showType.
		cancleLayout.setOnClickListener(this);
		// Rows are only made visible here, never hidden, and only rows given this listener reach
		// onClick.
		switch (showType) {
		case QUESTION_LIST_TYPE:
			shareLayout.setVisibility(View.VISIBLE);
			reportLayout.setVisibility(View.VISIBLE);
			
			reportLayout.setOnClickListener(this);
			qzoneView.setOnClickListener(this);
			friendView.setOnClickListener(this);
			wechatView.setOnClickListener(this);
			sinaView.setOnClickListener(this);
			break;
		case DISCUSS_LIST_TYPE:
			collectLayout.setVisibility(View.VISIBLE);
			reportLayout.setVisibility(View.VISIBLE);
			
			reportLayout.setOnClickListener(this);
			collectLayout.setOnClickListener(this);
			break;
		// Both admin types start with the same rows; tapping the admin row later swaps them for
		// the type-specific admin rows.
		case ADMIN_TOPIC_QUESTION_TYPE:
		case ADMIN_TOPIC_DISCUSS_TYPE:
			adminLayout.setVisibility(View.VISIBLE);
			shareLayout.setVisibility(View.VISIBLE);
			reportLayout.setVisibility(View.VISIBLE);
			adminLayout.setOnClickListener(this);
			
			reportLayout.setOnClickListener(this);
			qzoneView.setOnClickListener(this);
			friendView.setOnClickListener(this);
			wechatView.setOnClickListener(this);
			sinaView.setOnClickListener(this);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置提问或者问题id
	 *
	 * @param bussionId
	 */
	public void setBussionId(String bussionId) {
		this.bussionId = bussionId;
	}

	/**
	 * 设置问题或讨论类型
	 *
	 * @param bussionType
	 */
	public void setBussionType(String bussionType) {
		this.bussionType = bussionType;
	}

	/**
	 * 设置收藏加精的类型Y还是N
	 *
	 * @param collect
	 */
	public void setNYType(String collect) {
		this.ynType = collect;
	}

	/**
	 * 设置所有实体类
	 *
	 * @param allBean
	 */
	public void setQHomeAllBean(QHomeAllBean allBean) {
		this.allBean = allBean;
	}

	public void setSuccessUIControl() {
	}
	
	/**
	 * 设置已经收藏了UI
	 *
	 */
	public void setHasCollectUI() {
		// "Y" shows the cancel-collect text; any other value shows the collect text. Call after
		// setNYType.
		if(ynType.equals("Y") ){
			TextView collectTxt = (TextView) collectLayout
					.findViewById(R.id.collectTxt);
			collectTxt.setText(R.string.question_activity_more_view_collect_cancle);
		} else {
			TextView collectTxt = (TextView) collectLayout
					.findViewById(R.id.collectTxt);
			collectTxt.setText(R.string.question_activity_more_view_collect);
		}
	}
	/**
	 * PopupWindow显示的位置
	 *
	 * @param view
	 */
	public void showPopup(View view) {
		// Centers the window on screen; the passed view only supplies the window to attach to.
		super.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/**
	 * 返回内容view
	 *
	 * @return
	 */
	@Override
	public View getContentView() {
		return contentView;
	}

	@Override
	public void dismiss() {
		// The hook runs before closing on every path through this method, including cancel, share,
		// report and after collect or cream requests.
		if (dismissControll != null) {
			dismissControll.controllHandler();
		}
		super.dismiss();
	}

	public void setDismissControll(DismissControll dismissControll) {
		this.dismissControll = dismissControll;
	}

	/**
	 * Depth-first search returning the first TextView in v or its descendants, in child order, or
	 * null if none; used to find the cream label without an id.
	 */
	private TextView findLabel(View v) {
		if (v instanceof TextView) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView t = findLabel(group.getChildAt(i));
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancleLayout:
			dismiss();
			break;
		// Switches to a second menu without closing: for ADMIN_TOPIC_QUESTION_TYPE the cream and
		// closed rows replace the admin, share and report rows; for ADMIN_TOPIC_DISCUSS_TYPE the
		// cream and delete rows do. Only the two admin types wire this row.
		case R.id.adminLayout:
			//圈主首页
			if (showType == ADMIN_TOPIC_QUESTION_TYPE) {
				adminLayout.setVisibility(View.GONE);
				shareLayout.setVisibility(View.GONE);
				reportLayout.setVisibility(View.GONE);
				creamLayout.setVisibility(View.VISIBLE);
				closedLayout.setVisibility(View.VISIBLE);

				creamLayout.setOnClickListener(this);
				closedLayout.setOnClickListener(this);
				
				TextView creamTxt = findLabel(creamLayout);
				// "Y" shows the cancel-cream text; a missing label leaves the text unchanged.
				if(creamTxt != null && ynType.equals("Y") ){
					creamTxt.setText(R.string.question_activity_more_view_cream_cancle);
				}else if(creamTxt != null){
					creamTxt.setText(R.string.question_activity_more_view_cream);
				} 
				
			// 圈详情-精华最新讨论下	
			} else if(showType == ADMIN_TOPIC_DISCUSS_TYPE){
				adminLayout.setVisibility(View.GONE);
				shareLayout.setVisibility(View.GONE);
				reportLayout.setVisibility(View.GONE);
				creamLayout.setVisibility(View.VISIBLE);
				delLayout.setVisibility(View.VISIBLE);

				creamLayout.setOnClickListener(this);
				delLayout.setOnClickListener(this);
				TextView delTxt = (TextView) delLayout.findViewById(R.id.delTxt);
				delTxt.setText(R.string.question_activity_more_view_del_dis);
			}
			break;
		// Share targets only show a toast naming the target and then close the window.
		case R.id.friendView:
			ToastUtils.show(activity, "分享到朋友圈");
			dismiss();
			break;
		case R.id.qzoneView:
			ToastUtils.show(activity, "分享到空间");

			dismiss();
			break;
		case R.id.wechatView:
			ToastUtils.show(activity, "分享到微信");
			dismiss();
			break;
		case R.id.sinaView:
			ToastUtils.show(activity, "分享到新浪");

			dismiss();
			break;
		case R.id.reportLayout:
			// The report screen is started without passing the business id.
			ActivityUtils.startActivity(activity, QReportActivity.class);
			dismiss();
			break;
		case R.id.collectLayout:// 收藏或者取消收藏
			// With an empty id no request is sent, but the window still closes.
			if (!StringUtils.isEmpty(bussionId)) {
				moreController.requestionCollect(bussionId, ynType);
			}
			dismiss();
			break;
		case R.id.creamLayout://加精或者取消加精
			// Id, type and flag must all be non-empty; the current flag is sent unchanged.
			if (!StringUtils.isEmpty(bussionId) && !StringUtils.isEmpty(bussionType) && !StringUtils.isEmpty(ynType) ) {
				moreController.requestionJing(bussionId, bussionType,ynType);
			}

			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 *
	 * 窗体消毁的实现接口（不同窗体处理不一样）
	 *
	 */
	public interface DismissControll {
		/**
		 * Called from dismiss with no arguments.
		 */
		public void controllHandler(Object... objs);
	}

}
