/*
 * Shows the discussion list tab of the question detail screen and opens a chosen discussion.
 * initView finds the views; initEvent then builds the list and adapter, hands them to a
 * QQuestionDetailController that loads the data, and installs the controller's pull-to-refresh
 * listener on the activity's scroll view. Tapping a row requests that discussion's detail through
 * a BaseLoadRequestHandler whose callback is this fragment, and onSuccess stores the parsed result
 * in QDiscussDetailActivity's static bean before opening that screen. Question state is read from
 * the static bean of QQuestionDetailActivity.
 */
package com.pelvolix.mlds.business.question.view.question;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.adapter.discuss.QDiscussDetailAdapter;
import com.pelvolix.mlds.business.question.base.QDetailPullViewInteface;
import com.pelvolix.mlds.business.question.bean.QDiscussBean;
import com.pelvolix.mlds.business.question.bean.QDiscussDetailBean;
import com.pelvolix.mlds.business.question.controller.question.QQuestionDetailController;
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
 * 问题详情界面
 *
 */
public class QQuestionDisFragment extends SimpleFragment implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack, QDetailPullViewInteface{
	
	private QQuestionDetailController controller;
	
	private View ListEmptyView;
	private List<Object> list;
	private QDiscussDetailAdapter adapter;
	private ListView mListView;
	
	private BaseLoadRequestHandler requestHandle; //讨论的详情
	
	private QDiscussBean discussBean;
	private QQuestionDetailActivity activity;
	
	//精彩讨论的样式
	private View questionEmptyView;
	private ImageView questionEmptyImage;
	private View addDiscussView;
	
	@Override
	public int getLayout() {
		return R.layout.question_detail_question_discuss_fragment;
	}

	@Override
	protected void initView() {
		addDiscussView = baseView.findViewById(R.id.addDiscussView);
		mListView = (ListView) baseView.findViewById(R.id.pullRefreshScrollListView);
		
		// The add-discussion button is hidden for close_status 1 or audit status 0 or 2, the same
		// audit statuses that reduce the title bar menu to delete only.
		if(QQuestionDetailActivity.detailBean.getClose_status().equals("1") || QQuestionDetailActivity.detailBean.getAudit_status().equals("0") || QQuestionDetailActivity.detailBean.getAudit_status().equals("2")) {
			addDiscussView.setVisibility(View.GONE);
		}
		
		// Inflated without a parent, so initEvent gives it layout params before it becomes the
		// list's empty view.
		ListEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.question_new_default_five_bg, null);
		
		
		questionEmptyView = baseView.findViewById(R.id.questionEmptyView);
		questionEmptyImage = (ImageView)baseView.findViewById(R.id.questionEmptyImage);
	}
	
	@Override
	protected void initEvent() {
		activity = (QQuestionDetailActivity) getActivity();
		list = new ArrayList<Object>();
		// The same list and adapter are passed to the controller below; the close status is read
		// only once, here at creation.
		adapter = new QDiscussDetailAdapter(getActivity(), list, 0, QQuestionDetailActivity.detailBean.getClose_status());
		controller = new QQuestionDetailController(QQuestionDisFragment.this,getFragTag());
		controller.setUIDao(list, adapter, baseView);
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
		questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_six));
		// questionEmptyView goes to the controller with the first load; it is separate from
		// ListEmptyView, which the ListView shows by itself whenever the adapter is empty.
		controller.requestListData(controller.getDao(), questionEmptyView);
		
		addDiscussView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent  = new Intent(activity, QDiscussQuestionActivity.class);
				intent.putExtra("qusId", QQuestionDetailActivity.detailBean.getMy_id());
				// Request code 701 identifies this launch when its result returns to the activity;
				// qusId carries the question id.
				ActivityUtils.startActivityForResult(activity, intent, 701);
			}
		});
		
		
		mListView.setOnItemClickListener(this);
		mListView.setEmptyView(ListEmptyView);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		ListEmptyView.setLayoutParams(layoutParams);
		
	
		PullToRefreshScrollView mPullRefreshScrollView = (PullToRefreshScrollView) activity.findViewById(R.id.pullRefreshScrollView);
		// This runs after the controller exists, so the listener is normally non-null; the tab
		// view reinstalls a tab's listener on later switches.
		mPullRefreshScrollView.setOnRefreshListener(getOnRefreshListener2());
		
		mListView.setFocusable(false);
	}

	@Override
	public void onSuccess(Map<String, Object> paramenter, String responseInfo) {
		// Title and check_myself are copied from the question onto the parsed discussion bean, and
		// the static field is assigned before the activity is started.
		QDiscussDetailBean bean = controller.parseDiscussDetail(responseInfo);
		QDiscussDetailActivity.detailBean = bean;
		bean.setTitle(QQuestionDetailActivity.detailBean.getTitle());
		bean.setCheck_myself(QQuestionDetailActivity.detailBean.getCheck_myself());
		ActivityUtils.startActivity(getActivity(), QDiscussDetailActivity.class);
	}

	
	/**
	 * 	讨论详情跳转
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes the shared list directly, so every row in it must be a QDiscussBean.
		discussBean = (QDiscussBean) list.get(position);
		if (!PhoneUtils.isNetworkOk(getActivity())) {
			ToastUtils.show(getActivity(), R.string.common_network_wrong);
		}
		controller.requestDiscussDetail(requestHandle,
				discussBean.getMy_id());
	}


	@Override
	public PullToRefreshBase.OnRefreshListener2 getOnRefreshListener2() {
		try {
			// Returns null before initEvent creates the controller or when reaching its list view
			// throws, so callers keep their current listener.
			return controller!=null ? controller.getDisListView().getRefreshListener2() : null;
		} catch (Exception e) {
			return null;
		}
	}



	/**
	 * The title view uses this getter to hide the button after the question is closed.
	 */
	public View getAddDiscussView() {
		return addDiscussView;
	}
	
	
	
	
}
