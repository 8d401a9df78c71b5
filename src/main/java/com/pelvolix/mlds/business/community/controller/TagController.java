/*
 * Drives a tag panel. The first tap fetches tags from the URL and params the TagOnClickListener
 * supplies, and later taps only show the panel again. Results arrive on a Handler, where message 3
 * parses the JSON, puts an "all" tag with an empty id first, builds one TextView per tag in the
 * FlowLayout and slides the panel in. Tapping a tag hides the panel without animation and hands
 * the tag to the listener. Tapping the panel background hides it with animation and calls
 * onParentClick. The context must be an Activity, and the root view must contain id_flowlayout and
 * tabScroll.
 */
package com.pelvolix.mlds.business.community.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.bean.CommunityTagBean;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.myview.layout.FlowLayout;
import com.pelvolix.mlds.common.utils.HanderCallBackUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用标签 Controller
 */
public class TagController implements View.OnClickListener {

	/** 上下文对象 **/
	private Context context;
	/** 点击事件监听 **/
	private TagOnClickListener listener;
	/** 实体 **/
	private List<CommunityTagBean> list = null;

	/** 标签 **/
	private FlowLayout mFlowLayout;
	/** 最外层父布局 **/
	private RelativeLayout tabScroll;

	/**
	 * Created in the constructor. It is dismissed after a successful load and passed to
	 * HanderCallBackUtils for other messages.
	 */
	private BaseLoadDialog loadDialog;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文对象
	 * @param view
	 *            根视图
	 * @param listener
	 *            点击事件监听
	 */
	public TagController(Context context, View view,
			TagOnClickListener listener) {
		super();
		this.context = context;
		this.listener = listener;
		createDialog(context);
		list = new ArrayList<CommunityTagBean>();
		mFlowLayout = (FlowLayout) view.findViewById(R.id.id_flowlayout);
		tabScroll = (RelativeLayout) view.findViewById(R.id.tabScroll);
		tabScroll.setOnClickListener(this);
	}

	/**
	 * 标签页面点击处理
	 */
	public void tabPageOnclick() {
		// A loaded list with the panel already visible matches no branch, so the tap does nothing.
		// An empty list means no successful load yet: offline it shows a toast, and online it
		// sends the request again.
		if (!ListUtils.isEmpty(list) && tabScroll.getVisibility() == View.GONE) {
			showDir();
		} else if (ListUtils.isEmpty(list) && !PhoneUtils.isNetworkOk(context)) {
			ToastUtils.show(context,
					ResourceUtils.getString(R.string.common_network_wrong));
		} else if (ListUtils.isEmpty(list) && PhoneUtils.isNetworkOk(context)) {
			requestCommunityDir();
		}
	}

	/** 处理json数据 **/
	private void parseJson(String jsonStr) {
		// Puts an "all" entry with an empty id ahead of the parsed tags.
		list.add(new CommunityTagBean("", ResourceUtils
				.getString(R.string.tag_all)));
		list.addAll(JsonUtils.parseToObjectList(jsonStr,
				CommunityTagBean.class));
	}

	/** 初始化标签视图 **/
	protected void initTagLayout() {
		LayoutInflater mInflater = LayoutInflater.from(context);
		// The loop variable is final, so each click handler reports its own tag bean.
		for (final CommunityTagBean tagBean : list) {
			TextView tv = (TextView) mInflater.inflate(
					R.layout.common_pager_sliding_tab_strip_dir_item,
					mFlowLayout, false);
			tv.setText(tagBean.getName());
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dissDir(false);
					listener.onClick(v, tagBean);
				}
			});
			mFlowLayout.addView(tv);
		}
	}

	/** 请求标签数据 **/
	private void requestCommunityDir() {
		RequestTask.task(listener.requestTagDir(), listener.requestTagParams(),
				handler);
	}

	public void showDir() {
		tabScroll.setVisibility(View.VISIBLE);
		// The panel starts 1500 pixels above its place and slides down over 500 ms.
		TranslateAnimation tra = new TranslateAnimation(0, 0, -1500, 0);
		tra.setDuration(500);

		tabScroll.startAnimation(tra);
	}

	public void dissDir(boolean isAnim) {

		// The slide-up runs only when requested and the panel is visible. Visibility becomes GONE
		// straight away in every case.
		if (tabScroll.getVisibility() == View.VISIBLE && isAnim) {
			TranslateAnimation tra = new TranslateAnimation(0, 0, 0, -1500);
			tra.setDuration(500);

			tabScroll.startAnimation(tra);
		}
		tabScroll.setVisibility(View.GONE);
	}

	public View getGv() {
		return tabScroll;
	}

	public List<CommunityTagBean> getList() {
		return list;
	}

	public void createDialog(Context context) {
		loadDialog = new BaseLoadDialog();
		loadDialog.createLoadDialog((Activity) context);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.tabScroll) {
			dissDir(true);
			if (listener != null) {
				listener.onParentClick(v);
			}
		}

	}

	/**
	 * Built during field initialization, so it uses the Looper of the thread that creates the
	 * controller.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				String jsonStr = (String) msg.obj;
				parseJson(jsonStr);
				loadDialog.loadDialogDismiss();
				initTagLayout();
				showDir();
				break;

			default:
				HanderCallBackUtils.callBack(context, loadDialog, msg);
				break;
			}
			// Returning false lets Handler.handleMessage run as well, which this Handler does not
			// override.
			return false;
		}
	});

}
