/*
 * The "finished" page of an expert's own answers, shown inside QExpertDetailActivity. It loads
 * discuss entries into a shared list through QExpertDetailController and shows an empty view when
 * there are none. A tap requests the discuss detail, and onSuccess stores it in the static
 * QDiscussDetailActivity.detailBean and opens that activity. Setup also publishes this page's
 * refresh listener to QExpertMyDisFragment's static field and to the activity's scroll view, so
 * the most recently set-up page owns pull-to-refresh.
 */
package com.pelvolix.mlds.business.question.view.expert;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.adapter.discuss.QDiscussDetailAdapter;
import com.pelvolix.mlds.business.question.base.QDetailPullViewInteface;
import com.pelvolix.mlds.business.question.bean.QDiscussBean;
import com.pelvolix.mlds.business.question.controller.expert.QExpertDetailController;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 名师的我的回答_已完成
 */

public class QExpertMyDisFinishFragment extends SimpleFragment implements
		AdapterView.OnItemClickListener, LoadRequesHandlerCallBack,
		QDetailPullViewInteface {
	private ListView mListView;
	private List<Object> list;
	private QDiscussDetailAdapter adapter;
	private QExpertDetailController controller;
	private QDiscussBean discussBean;
	private View questionEmptyView;
	private ImageView questionEmptyImage;
	private BaseLoadRequestHandler requestHandle;
	private QExpertDetailActivity activity;

	@Override
	protected void initView() {
		// This page does not use the add-discuss view, so it is hidden.
		baseView.findViewById(R.id.addDiscussView).setVisibility(View.GONE);
		mListView = (ListView) baseView
				.findViewById(R.id.pullRefreshScrollListView);
		questionEmptyView = baseView.findViewById(R.id.questionEmptyView);
		questionEmptyImage = (ImageView) baseView
				.findViewById(R.id.questionEmptyImage);
	}

	@Override
	protected void initEvent() {
		activity = (QExpertDetailActivity) getActivity();
		list = new ArrayList<Object>();
		adapter = new QDiscussDetailAdapter(getActivity(), list, 3, "0");
		// The controller is created before getOnRefreshListener2 is called below, so that call can
		// return a listener.
		controller = new QExpertDetailController(this, getFragTag());
		controller.setUIDao(list, adapter, baseView);
		mListView.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
		questionEmptyImage.setBackgroundDrawable(ResourceUtils
				.getDrawable(R.drawable.new_default_fourteen));
		// The empty view is passed along so the controller can show it when the list is empty.
		controller.requestListData(controller.getDao(), questionEmptyView);

		PullToRefreshScrollView scrollView = (PullToRefreshScrollView) activity
				.findViewById(R.id.pullRefreshScrollView);
		// The page that runs initEvent last replaces the shared static listener and the scroll
		// view's listener.
		QExpertMyDisFragment.currentOnRefreshListener2 = getOnRefreshListener2();
		scrollView
				.setOnRefreshListener(QExpertMyDisFragment.currentOnRefreshListener2);
		// The list sits inside the activity's scroll view and is kept from taking focus.
		mListView.setFocusable(false);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack#
	 * onSuccess(java.util.Map, java.lang.String)
	 */
	@Override
	public void onSuccess(Map<String, Object> param, String result) {
		// Detail is stored in a static field before the activity starts.
		QDiscussDetailActivity.detailBean = controller
				.parseDiscussDetail(result);
		ActivityUtils.startActivity(getActivity(),
				QDiscussDetailActivity.class);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (!PhoneUtils.isNetworkOk(getActivity())) {
			ToastUtils.show(getActivity(), R.string.common_network_wrong);
			return;
		}
		// Here the tap position indexes the list directly, with no offset.
		discussBean = (QDiscussBean) list.get(arg2);
		controller.requestDiscussDetail(requestHandle, discussBean.getMy_id());
	}

	@Override
	public PullToRefreshBase.OnRefreshListener2 getOnRefreshListener2() {
		// Returns null before initEvent creates the controller, or if the lookup throws.
		try {
			if (controller == null) {
				return null;
			}
			return controller.getDisListView().getRefreshListener2();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public int getLayout() {
		return R.layout.question_detail_question_discuss_fragment;
	}

}
