/*
 * Lists the shared questions of the topic held in QTopicDetailActivity.detailBean inside that
 * activity's shared pull-to-refresh scroll view. The controller is set up with the topic id, a
 * keyword (empty at first) and a type ("1" at first) before the first load. updateDatas changes
 * the keyword and type and loads again. Tapping a row requests that question's detail; onSuccess
 * stores it in QQuestionDetailActivity's static field and opens that activity.
 */
package com.pelvolix.mlds.business.question.view.topic;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.adapter.question.QQuestionAdapter;
import com.pelvolix.mlds.business.question.base.QDetailPullViewInteface;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.controller.topic.QTopicDetailController;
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
 * 专题详情-分享问题-view
 */
public class QTopicShareFragment extends SimpleFragment implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack, QDetailPullViewInteface {
	
	
	private QTopicDetailController controller;

	private ListView mListView;

	private List<Object> list;

	private PullToRefreshListView rListView;
	
	private QQuestionAdapter adapter;

	/**
	 * Cast from getActivity, so this fragment may only be hosted by QTopicDetailActivity.
	 */
	private QTopicDetailActivity activity;
	
	private View questionEmptyView;
	
	private BaseLoadRequestHandler requestHandle;
	
	/**
	 * The row last tapped, kept so its question id can be sent.
	 */
	private QQuestionBean questionBean;
	
	private ImageView questionEmptyImage;
	
	@Override
	protected void initView() {
		// Hides the add-discussion entry that the shared layout contains.
		baseView.findViewById(R.id.addDiscussView).setVisibility(View.GONE);
		mListView = (ListView) baseView.findViewById(R.id.pullRefreshScrollListView);
		questionEmptyView=baseView.findViewById(R.id.questionEmptyView);
		questionEmptyImage=(ImageView) baseView.findViewById(R.id.questionEmptyImage);
	}
	
	@Override
	protected void initEvent() {
		
		activity=(QTopicDetailActivity) getActivity();
		
		list=new ArrayList<Object>();
		// A check_myself of "1" picks adapter mode 4, any other value mode 2; a null value would
		// throw here.
		if (QTopicDetailActivity.detailBean.getCheck_myself().equals("1")) {// 是某个专题的老师
			adapter = new QQuestionAdapter(getActivity(), list, 4,null);
		} else {
			adapter = new QQuestionAdapter(getActivity(), list,2, null);
		}
		controller=new QTopicDetailController(this, getFragTag());
		controller.setParamsDao(QTopicDetailActivity.detailBean.getMy_id(), "", "1");
		// The controller fills list and refreshes adapter, so both must be set before
		// requestListData.
		controller.setUIDao(list, adapter, baseView);
		mListView.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
		questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_four));
		controller.requestListData(controller.getDao(),questionEmptyView);
		((PullToRefreshScrollView) activity.findViewById(R.id.pullRefreshScrollView)).setOnRefreshListener(getOnRefreshListener2());
		mListView.setFocusable(false);
	}

	/**
	 * 动态列表的刷新
	 */
	public void updateDatas( String keyWords,String type) {
		// Keeps the current topic id and only changes the keyword and type before reloading.
		controller.setParamsDao(QTopicDetailActivity.detailBean.getMy_id(), keyWords, type);
		controller.requestListData(controller.getDao(),questionEmptyView);
	}

	@Override
	public void onSuccess(Map<String, Object> params, String response) {
		// The static field has to be set before the activity starts, because the detail screen
		// reads it from there.
		QQuestionDetailActivity.detailBean=controller.parseQuestionDetail(response);
		ActivityUtils.startActivity(getActivity(), QQuestionDetailActivity.class);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		if(!PhoneUtils.isNetworkOk(getActivity())){
			ToastUtils.show(getActivity(),R.string.common_network_wrong);
		}
		// The position is used directly as the list index.
		questionBean=(QQuestionBean) list.get(position);
		controller.requestQuestionDetail(requestHandle, questionBean.getQuestion_id());
	}

	@Override
	public PullToRefreshBase.OnRefreshListener2 getOnRefreshListener2() {
		// Any failure while getting the listener yields null rather than an exception.
		try{
			if(controller!=null){
				return controller.getDisListView().getRefreshListener2();
			}else {
				return null;
			}
		}catch (Exception e) {
			return null;
		}
	}
	
	@Override
	public int getLayout() {
		return R.layout.question_detail_question_discuss_fragment;
	}
}
