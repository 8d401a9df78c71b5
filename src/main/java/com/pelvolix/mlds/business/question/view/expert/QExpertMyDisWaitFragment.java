/*
 * The "waiting" page of an expert's own answers, shown inside QExpertDetailActivity. It loads
 * question entries into a shared list through QExpertDetailController and shows an empty image
 * when there are none. A tap requests that question's detail by question id, and onSuccess stores
 * it in the static QQuestionDetailActivity.detailBean and opens that activity. Setup publishes
 * this page's refresh listener to QExpertMyDisFragment's static field and the activity's scroll
 * view, which is the same step the finished page takes.
 */
package com.pelvolix.mlds.business.question.view.expert;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.adapter.question.QQuestionDetailAdapter;
import com.pelvolix.mlds.business.question.base.QDetailPullViewInteface;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.controller.expert.QExpertDetailController;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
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
 * 名师的我的回答_待完成
 */

public class QExpertMyDisWaitFragment extends SimpleFragment implements
		AdapterView.OnItemClickListener, LoadRequesHandlerCallBack,
		QDetailPullViewInteface {
	private ListView mListView;
	private List<Object> list;
	private QQuestionDetailAdapter adapter;
	private QExpertDetailController controller;
	private QQuestionBean questionBean;
	private View questionEmptyView;
	private ImageView questionEmptyImage;
	private BaseLoadRequestHandler requestHandle;
	private QExpertDetailActivity activity;

	@Override
	protected void initView() {
		// The add-discuss view in the shared layout is hidden on this page.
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
		adapter = new QQuestionDetailAdapter(getActivity(), list,
				getFragTag(), "0");
		// The controller must exist before getOnRefreshListener2 runs below, or that call returns
		// null.
		controller = new QExpertDetailController(this, getFragTag());
		controller.setUIDao(list, adapter, baseView);
		mListView.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
		questionEmptyImage.setBackgroundDrawable(ResourceUtils
				.getDrawable(R.drawable.new_default_twelve));
		// The empty view is handed over so the controller can show it when no questions come back.
		controller.requestListData(controller.getDao(), questionEmptyView);

		PullToRefreshScrollView scrollView = (PullToRefreshScrollView) activity
				.findViewById(R.id.pullRefreshScrollView);
		// This page shares the layout and setup steps of the finished page, so whichever runs
		// initEvent last holds the shared listener.
		QExpertMyDisFragment.currentOnRefreshListener2 = getOnRefreshListener2();
		scrollView
				.setOnRefreshListener(QExpertMyDisFragment.currentOnRefreshListener2);
		// Keeps the embedded list from taking focus inside the activity's scroll view.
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
		// The parsed question detail is stored statically before QQuestionDetailActivity starts.
		QQuestionDetailActivity.detailBean = controller
				.parseQuestionDetail(result);
		ActivityUtils.startActivity(getActivity(),
				QQuestionDetailActivity.class);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (!PhoneUtils.isNetworkOk(getActivity())) {
			ToastUtils.show(getActivity(), R.string.common_network_wrong);
			return;
		}
		// The tap position indexes the list directly, and the request uses the question id, not
		// my_id.
		questionBean = (QQuestionBean) list.get(arg2);
		controller.requestQuestionDetail(requestHandle,
				questionBean.getQuestion_id());
	}

	@Override
	public PullToRefreshBase.OnRefreshListener2 getOnRefreshListener2() {
		// Null is returned until initEvent has created the controller, and also when the lookup
		// throws.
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
