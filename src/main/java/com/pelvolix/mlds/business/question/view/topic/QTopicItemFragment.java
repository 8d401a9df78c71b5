/*
 * Shows one page of the expert area: a pull-to-refresh list of topics filtered by the topic set
 * through setData. The pager adapter must call setData before the fragment starts, because
 * initEvent builds the controller from that topic's id. Tapping a row requests the topic's detail;
 * onSuccess stores it in QTopicDetailActivity's static field and opens that activity. On return,
 * onResume copies the follow state from QTopicDetailActivity onto the row last tapped, if the
 * detail screen set the refresh flag.
 */
package com.pelvolix.mlds.business.question.view.topic;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.question.adapter.topic.QTopicAdapter;
import com.pelvolix.mlds.business.question.adapter.topic.QTopicTypeAdapter;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.controller.topic.QTopicController;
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
 * 专家专区
 */
public class QTopicItemFragment extends SimpleFragment implements
		AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {

	private PullToRefreshListView allRefreshListView;

	private ListView mAllListView;

	private QTopicAdapter allAdapter;

	private List<QTopicBean> topicList;

	private List<Object> allList;

	private QTopicController controller;

	private BaseLoadRequestHandler requestHandle;

	private QTopicTypeAdapter topicAdapter;

	/**
	 * The topic this page filters by, given by setData.
	 */
	private QTopicBean topicBean;

	/**
	 * The row last tapped, kept so its follow state can be updated on return.
	 */
	private QTopicBean qTopicBean;

	private MainActivity activity;

	@Override
	protected void initView() {
		allRefreshListView = (PullToRefreshListView) baseView
				.findViewById(R.id.pull_refresh_list);
		// The inner ListView is where clicks and scrolls are handled.
		mAllListView = allRefreshListView.getRefreshableView();
	}

	@Override
	protected void initEvent() {
		activity = (MainActivity) getActivity();
		controller = new QTopicController(this, getFragTag(),
				topicBean.getMy_id());
		allList = new ArrayList<Object>();
		allAdapter = new QTopicAdapter(getActivity(), allList,
				1, this);
		// The controller fills allList and refreshes allAdapter, so they must exist before
		// requestListData.
		controller.setUIDao(allList, allAdapter, baseView);
		mAllListView.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
		controller.requestListData(controller.getDao());

		mAllListView
		.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Passes the scroll state to the parent question fragment, which decides what to
				// hide.
				activity.getQuestionFragment().hideView(scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Only acts while the parent's pager is on position 3, so pages on other tabs
				// leave the button alone.
				if (QuestionFragment.currentViewPagerPostion == 3) {
					// The button shows once the last visible row index reaches 7; for example, 7
					// shows it and 6 hides it.
					if (mAllListView.getLastVisiblePosition() >= 7) {
						activity.getQuestionFragment().getToTopView().setVisibility(View.VISIBLE);
					} else {
						activity.getQuestionFragment().getToTopView().setVisibility(View.GONE);
					}
				}
			}
		});

	}

	public void setData(QTopicBean topicBean) {
		this.topicBean = topicBean;
	}

	/**
	 * 专家专区列表item跳转到详情界面
	 */
	@Override
	public void onSuccess(Map<String, Object> params, String response) {
		// The static field has to be set before the activity starts, because the detail screen
		// reads it from there.
		QTopicDetailActivity.detailBean = controller
				.parseTopicDetail(response);
		ActivityUtils.startActivity(getActivity(), QTopicDetailActivity.class);
	}

	/**
	 * 专题列表item跳转到详情界面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!PhoneUtils.isNetworkOk(getActivity())) {
			ToastUtils.show(getActivity(),ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		// Click positions are one above the data index: position 1 maps to allList index 0.
		qTopicBean = (QTopicBean) allList.get(position - 1);
		controller.requestTopicDetail(requestHandle, qTopicBean.getMy_id());
	}

	public List<?> getList() {
		return allList;
	}

	/**
	 * 从专题详情返回后按需刷新关注状态
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (QTopicDetailActivity.isFreshData) {
			updateView();
		}
	}

	/**
	 * 刷新关注状态
	 */
	public void updateView() {
		// The flag is cleared first, so a later resume does not apply the same state twice.
		QTopicDetailActivity.isFreshData = false;
		// If no row was tapped, only the flag is cleared.
		if (qTopicBean != null) {
			qTopicBean
					.setCheck_follow(QTopicDetailActivity.cheouk_follow);
			allAdapter.notifyDataSetChanged();
		}
	}

	// 跳到头部
	public void toTop() {
		if (mAllListView != null) {
			mAllListView.setSelection(0);
		}
	}

	@Override
	public int getLayout() {
		return R.layout.question_fragment_qexpert_item_layout;
	}
}
