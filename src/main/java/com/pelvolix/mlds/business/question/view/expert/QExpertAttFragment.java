/*
 * A list tab inside the expert detail screen. It creates an empty list and a QDetailAttZanAdapter
 * over it, then hands both, with the fragment's root view, to a QExpertDetailController, which
 * loads the data and uses questionEmptyView as the empty state. The pull-to-refresh scroll view
 * belongs to the host activity, so the fragment gets a refresh listener from the controller and
 * attaches it there. Item clicks and onSuccess do nothing in this tab.
 */
package com.pelvolix.mlds.business.question.view.expert;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.base.QDetailAttZanAdapter;
import com.pelvolix.mlds.business.question.base.QDetailPullViewInteface;
import com.pelvolix.mlds.business.question.controller.expert.QExpertDetailController;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QExpertAttFragment extends SimpleFragment implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack,QDetailPullViewInteface {

	private ListView mListView;
	private QExpertDetailController controller;
	private List<Object> list;
	private QDetailAttZanAdapter adapter;
	private BaseLoadRequestHandler requestHandle;
	private View questionEmptyView;
	private ImageView questionEmptyImage;
	private QExpertDetailActivity activity;

	@Override
	protected void initView() {
		mListView = (ListView)baseView.findViewById(R.id.pullRefreshScrollListView);
		questionEmptyView = baseView.findViewById(R.id.questionEmptyView);
		questionEmptyImage = (ImageView) baseView.findViewById(R.id.questionEmptyImage);
	}

	@Override
	protected void initEvent() {
		// The cast requires the host to be QExpertDetailActivity, because the refresh view is
		// looked up on it further down.
		activity = (QExpertDetailActivity) getActivity();
		list = new ArrayList<Object>();
		adapter = new QDetailAttZanAdapter(getActivity(), list);
		// This must run before getOnRefreshListener2, which returns null while controller is still
		// null.
		controller = new QExpertDetailController(this,getFragTag());
		// The controller fills this same list and notifies this adapter, so the fragment holds no
		// separate copy of the data.
		controller.setUIDao(list, adapter, baseView);
		mListView.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(),this);
		//设置默认无数据的图片
		questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_eighten));
		//请求列表数据
		controller.requestListData (controller.getDao(), questionEmptyView);
		// The scroll view belongs to the activity, so each tab that reaches this line sets its own
		// listener on it, and the last setter's listener is the one in use.
		PullToRefreshBase.OnRefreshListener2 listener = getOnRefreshListener2();
		((PullToRefreshScrollView)activity.findViewById(R.id.pullRefreshScrollView)).setOnRefreshListener(listener);
		// Stops the list nested in the scroll view from taking focus, which would make the scroll
		// view jump to it.
		mListView.setFocusable(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public int getLayout() {
		return R.layout.question_expert_detail_att_list_view;
	}

	@Override
	public void onSuccess(Map<String, Object> requestParams, String data) {
	}

	@Override
	public PullToRefreshBase.OnRefreshListener2 getOnRefreshListener2() {
		// Any exception while fetching the listener, like a missing controller, turns into null,
		// and null is then passed to setOnRefreshListener.
		try{
			if(controller!=null){
				return controller.getDisListView().getRefreshListener2();
			}
			else{
				return null;
			}
		}catch (Exception e) {
			return null;
		}
	}

}
