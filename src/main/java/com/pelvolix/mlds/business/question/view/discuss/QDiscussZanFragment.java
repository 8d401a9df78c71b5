/*
 * Fragment for a discussion's praise list, shown as a non-scrolling list inside the detail
 * activity. initEvent creates an empty list and adapter and hands them, with the root view, to a
 * QDiscussDetailController, then starts the first list request through it. It also installs the
 * controller's refresh listener on the activity's pull-to-refresh scroll view.
 * getOnRefreshListener2 exposes that same listener so the tab view can reattach it on a tab
 * switch.
 */
package com.pelvolix.mlds.business.question.view.discuss;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.base.QDetailAttZanAdapter;
import com.pelvolix.mlds.business.question.base.QDetailPullViewInteface;
import com.pelvolix.mlds.business.question.controller.discuss.QDiscussDetailController;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 讨论的赞
 */
public class QDiscussZanFragment extends SimpleFragment implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack,QDetailPullViewInteface {
 
	private QDiscussDetailController controller;
	private List<Object> list; 
	private QDetailAttZanAdapter adapter;
	private ListView mListView;
	private QDiscussDetailActivity activity;
	@Override
	protected void initView() {
		mListView = (ListView) baseView.findViewById(R.id.pullRefreshScrollListView); 
	}
 
	@Override
	protected void initEvent() {
		
		// The cast requires the host to be a QDiscussDetailActivity.
		activity =(QDiscussDetailActivity) getActivity();
		list = new ArrayList<Object>();
		adapter = new QDetailAttZanAdapter(getActivity(), list);

		controller = new QDiscussDetailController( this,getFragTag());
		// The same list instance backs both the adapter and the controller, so both see the same
		// rows.
		controller.setUIDao( list, adapter, baseView);
		// This fragment is the callback, but its onSuccess is empty, so results delivered there
		// change nothing here.
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
		controller.requestListData(controller.getDao());
		
		
		// The scroll view is looked up on the activity rather than on baseView because it belongs
		// to the activity's layout; this replaces whatever listener was set before.
		PullToRefreshScrollView refreshScrollView = (PullToRefreshScrollView) activity.findViewById(R.id.pullRefreshScrollView);
		refreshScrollView.setOnRefreshListener(getOnRefreshListener2());
	
		//关闭listview滑动
		mListView.setFocusable(false); 
	}
 
	@Override
	public int getLayout() {
		return R.layout.common_no_scroll_list_view;
	}
 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) { 
	}
 
	private BaseLoadRequestHandler requestHandle;
	@Override
	public void onSuccess(Map<String, Object> resultMap, String result) {	}
	
	@Override
	public PullToRefreshBase.OnRefreshListener2 getOnRefreshListener2() {
		// A null controller, meaning initEvent has not run, or any exception while fetching the
		// listener yields null; the tab view skips installing a null listener.
		try {
			if(controller!=null){
				return controller.getDisListView().getRefreshListener2();
			} 
		} catch (Exception e) { 
		}
		return null;
	}

}
