/*
 * One pager page listing experts for the single topic passed to setData, which must be called
 * before initEvent. The controller fills allList through the shared adapter. A tap requests that
 * expert's detail, and onSuccess parses the reply into the static QExpertDetailActivity.detailBean
 * before opening that activity. On return, onResume checks the static isFreshData and copies the
 * static follow state into the last tapped expert. Scrolling also drives the main question
 * fragment's header hiding and its to-top button.
 */
package com.pelvolix.mlds.business.question.view.expert;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.question.adapter.expert.QExpertAdapter;
import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.controller.expert.QExpertController;
import com.pelvolix.mlds.business.question.view.main.QuestionFragment;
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
 *
 * @File QExpertItemFragment.java
 *
 * @Description 名师分类item页
 */
public class QExpertItemFragment extends SimpleFragment implements
		AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {
	private PullToRefreshListView allRefreshListView;
	private ListView mAllListView;
	private QExpertAdapter allAdapter;
	private List<Object> allList;
	private QTopicBean topicBean;
	private MainActivity activity;
	private QExpertController controller;

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelvolix.mlds.common.base.fragment.SimpleFragment#initView()
	 */
	@Override
	protected void initView() {
		allRefreshListView = (PullToRefreshListView) baseView
				.findViewById(R.id.pull_refresh_list);
		mAllListView = allRefreshListView.getRefreshableView();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelvolix.mlds.common.base.fragment.SimpleFragment#initEvent()
	 */
	@Override
	public void initEvent() {
		activity = (MainActivity) getActivity();
		// topicBean comes from setData; without it this line throws.
		controller = new QExpertController(this, getFragTag(),
				topicBean.getMy_id());
		allList = new ArrayList<Object>();
		// The adapter and the controller share allList, so rows appear as the controller adds
		// them.
		allAdapter = new QExpertAdapter(getActivity(), allList, 1, this);
		controller.setUIDao(allList, allAdapter, baseView);
		mAllListView.setOnItemClickListener(this);
		// This fragment is the handler's callback, so detail replies arrive in onSuccess.
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
		controller.requestListData(controller.getDao());

		mAllListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				activity.getQuestionFragment().hideView(scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Only when the main pager is on position 2. For example, once row 7 or later is
				// visible the to-top button shows, and scrolling back above it hides the button
				// again.
				if (QuestionFragment.currentViewPagerPostion == 2) {
					if (mAllListView.getLastVisiblePosition() >= 7) {
						activity.getQuestionFragment().getToTopView()
								.setVisibility(View.VISIBLE);
					} else {
						activity.getQuestionFragment().getToTopView()
								.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	public void setData(QTopicBean topicBean) {
		this.topicBean = topicBean;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack#
	 * onSuccess(java.util.Map, java.lang.String)
	 */
	@Override
	public void onSuccess(Map<String, Object> param, String result) {
		// The parsed detail goes into a static field before the activity starts, because
		// QExpertDiscussView reads it while it is built.
		QExpertDetailActivity.detailBean = controller
				.parseExpertDetail(result);
		ActivityUtils
				.startActivity(getActivity(), QExpertDetailActivity.class);
	}

	// 调用详情页的Activity
	private BaseLoadRequestHandler requestHandle;
	/**
	 * The last tapped expert, kept so updateView can change its follow state after the detail
	 * screen closes.
	 */
	private QExpertBean qExpertBean;

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (!PhoneUtils.isNetworkOk(getActivity())) {
			ToastUtils.show(getActivity(),
					ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}

		// List positions are one ahead of allList indexes, so tapping position 1 opens allList
		// entry 0.
		qExpertBean = (QExpertBean) allList.get(arg2 - 1);
		controller.requestExpertDetail(requestHandle, qExpertBean.getMy_id());

	}

	public List<?> getList() {
		return allList;
	}

	@Override
	public void onResume() {
		super.onResume();
		// isFreshData is a static flag on the detail activity; when it is false, returning here
		// leaves the list unchanged.
		if (QExpertDetailActivity.isFreshData) {
			updateView();
		}
	}

	public void updateView() {
		// The flag is cleared first so the update runs once per change.
		QExpertDetailActivity.isFreshData = false;
		if (qExpertBean != null) {
			qExpertBean
					.setCheck_follow(QExpertDetailActivity.cheouk_follow);
			allAdapter.notifyDataSetChanged();
		}
	}

	public void toTop() {
		if (mAllListView != null) {
			// With no view yet created there is no list, and the call does nothing.
			mAllListView.setSelection(0);
		}
	}

	@Override
	public int getLayout() {
		return R.layout.question_fragment_qexpert_item_layout;
	}

}
