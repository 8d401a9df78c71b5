/*
 * Shows the latest activity of the topic held in QTopicDetailActivity.detailBean inside that
 * activity's shared pull-to-refresh scroll view. Each entry is a QHomeAllBean whose trends type
 * decides the detail it leads to. Types "3", "6" and "9" load a discussion detail; any other type
 * loads a question detail. onItemClick picks the request and remembers the tapped entry in
 * allBean. onSuccess runs the same type test on that entry, so the response is parsed by the
 * parser that matches the request sent.
 */
package com.pelvolix.mlds.business.question.view.topic;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.adapter.home.QHomeAllAdapter;
import com.pelvolix.mlds.business.question.base.QDetailPullViewInteface;
import com.pelvolix.mlds.business.question.bean.QDiscussDetailBean;
import com.pelvolix.mlds.business.question.bean.QHomeAllBean;
import com.pelvolix.mlds.business.question.controller.topic.QTopicDetailController;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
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
 * 
 * @ClassName: QTopicNewFragment 问题专题新添加界面
 */
public class QTopicNewFragment extends SimpleFragment implements
		AdapterView.OnItemClickListener, LoadRequesHandlerCallBack,
		QDetailPullViewInteface {

	private QTopicDetailController controller;

	private ListView mListView;

	private List<Object> list;

	private QHomeAllAdapter adapter;

	/**
	 * Cast from getActivity, so this fragment may only be hosted by QTopicDetailActivity.
	 */
	private QTopicDetailActivity activity;

	private BaseLoadRequestHandler requestHandle;

	private View questionEmptyView;

	private ImageView questionEmptyImage;

	/**
	 * The entry last tapped; onSuccess relies on it, so a response must follow a tap.
	 */
	private QHomeAllBean allBean;

	@Override
	protected void initView() {
		// Hides the add-discussion entry that the shared layout contains.
		baseView.findViewById(R.id.addDiscussView).setVisibility(View.GONE);
		mListView = (ListView) baseView
				.findViewById(R.id.pullRefreshScrollListView);
		questionEmptyView = baseView.findViewById(R.id.questionEmptyView);
		questionEmptyImage = (ImageView) baseView
				.findViewById(R.id.questionEmptyImage);
	}

	@Override
	protected void initEvent() {

		activity = (QTopicDetailActivity) getActivity();
		list = new ArrayList<Object>();
		// A check_myself of "1" picks adapter mode 3, any other value mode 2; a null value would
		// throw here.
		if (QTopicDetailActivity.detailBean.getCheck_myself().equals("1")) {
			adapter = new QHomeAllAdapter(getActivity(), list,
					3);
		} else {
			adapter = new QHomeAllAdapter(getActivity(), list,
					2);
		}

		controller = new QTopicDetailController(this, getFragTag());
		// The controller fills list and refreshes adapter, so both must be set before
		// requestListData.
		controller.setUIDao(list, adapter, baseView);
		mListView.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);

		questionEmptyImage.setBackgroundDrawable(ResourceUtils
				.getDrawable(R.drawable.new_default_nineten));
		controller.requestListData(controller.getDao(), questionEmptyView);
		((PullToRefreshScrollView) activity
				.findViewById(R.id.pullRefreshScrollView))
				.setOnRefreshListener(getOnRefreshListener2());
		mListView.setFocusable(false);
	}

	@Override
	public void onSuccess(Map<String, Object> params, String response) {
		// Repeats the type test from onItemClick on the stored entry; for example, type "6" goes
		// to the discussion branch and type "1" to the question branch.
		if (allBean.getTrends_type().equals("3")
				|| allBean.getTrends_type().equals("6")
				|| allBean.getTrends_type().equals("9")) {
			QDiscussDetailBean detailBean = controller
					.parseDiscussDetail(response);
			// The static field has to be set before the activity starts, because the discussion
			// screen reads it from there.
			QDiscussDetailActivity.detailBean = detailBean;
			// The title is copied from the tapped entry onto the parsed detail.
			QDiscussDetailActivity.detailBean.setTitle(allBean.getTitle());
			// detailBean and the static field are the same object, so this also marks the object
			// the discussion screen will read.
			detailBean.setCheck_myself("1");
			ActivityUtils.startActivity(getActivity(),
					QDiscussDetailActivity.class);
		} else {
			QQuestionDetailActivity.detailBean = controller
					.parseQuestionDetail(response);
			ActivityUtils.startActivity(getActivity(),
					QQuestionDetailActivity.class);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!PhoneUtils.isNetworkOk(getActivity())) {
			ToastUtils.show(getActivity(),
					ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		// The position is used directly as the list index.
		allBean = (QHomeAllBean) list.get(position);
		if (allBean.getTrends_type().equals("3")
				|| allBean.getTrends_type().equals("6")
				|| allBean.getTrends_type().equals("9")) {
			// Discussion types are requested by discuss id, all others by question id.
			controller.requestDiscussDetail(requestHandle,
					allBean.getDiscuss_id());
		} else {
			controller.requestQuestionDetail(requestHandle,
					allBean.getQuestion_id());
		}
	}

	@Override
	public PullToRefreshBase.OnRefreshListener2 getOnRefreshListener2() {
		// Any failure while getting the listener yields null rather than an exception.
		try {
			if (controller != null) {
				return controller.getDisListView().getRefreshListener2();
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public int getLayout() {
		return R.layout.question_detail_question_discuss_fragment;
	}
}
