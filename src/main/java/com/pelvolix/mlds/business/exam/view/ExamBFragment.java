/*
 * Shows one pull-to-refresh list of exams, and the fragment tag decides which kind of list it is.
 * ExamController fills the list through a SimpleFragmentDao that holds the same list and adapter
 * objects as this fragment. Tapping a row sends a detail request through a BaseLoadRequestHandler,
 * which calls onSuccess with the JSON. The tag then decides whether the simulated-exam detail
 * screen or the regular detail screen opens.
 */
package com.pelvolix.mlds.business.exam.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.exam.adapter.BaseExampAdapter;
import com.pelvolix.mlds.business.exam.bean.ExamBean;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.bean.SimuExamDetailBean;
import com.pelvolix.mlds.business.exam.controller.ExamController;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: ExamBFragment.java</p>
 * <p>Description: 考试双模块的Fragment视图</p>
 */
public class ExamBFragment extends SimpleFragment implements
		AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {

	private PullToRefreshListView rListView;
	
	private ListView mListView;
	private List<Object> list;
	private ListAdapter adapter;
	private ExamController controller;
	private BaseLoadRequestHandler requestHandle;
	

	@Override
	public int getLayout() {

		return R.layout.common_refresh_list;
	}

	@Override
	protected void initView() {
		rListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
		mListView = rListView.getRefreshableView();
	}

	@Override
	protected void initEvent() {
		// The list and adapter must exist before setFragmentDao runs, because the DAO receives
		// these same references and the controller's request fills them.
		list = new ArrayList<Object>();
		adapter = new BaseExampAdapter(getActivity(), list,getFragTag());
		setFragmentDao();
		mListView.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
	}
	
	public void setFragmentDao()
	{
		controller = new ExamController(this,getFragTag());
		SimpleFragmentDao daoImpl = controller.getSimpleFragmentDao();
		daoImpl.setList(list);
		daoImpl.setAdapter(adapter);
		daoImpl.setBaseView(baseView);
		controller.requestExam(daoImpl);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts one because the refreshable ListView's first position is taken by a header
		// row, so tapped position 1 maps to list index 0.
		controller.requestExamDetail(requestHandle,
				((ExamBean) list.get(position - 1)).getMy_id(),getFragTag());
	}

	/**
	 * 重写请求处理成功回调
	 */
	@Override
	public void onSuccess(Map<String, Object> params, String jsonStr) {
		// Only the two simulated-exam tags are parsed as SimuExamDetailBean; every other tag is
		// parsed as a regular ExamDetailBean. If parsing returns null, a request-exception toast
		// is shown and no screen opens.
		if (getFragTag().equals(
				getResources().getString(
						R.string.exam_fragment_tag_simu_doing))
				|| getFragTag().equals(
						getResources().getString(
								R.string.exam_fragment_tag_simu_end))) {
			SimuExamDetailBean mSimuBean = controller
					.parseSimuDetailBean(jsonStr);
			if (mSimuBean == null) {
				ToastUtils.show(getActivity(), R.string.common_request_exception);
				return;
			}
			ActivityUtils.startExamActivity(getActivity(), mSimuBean,
					SimuExamDetailActivity.class);
		} else {
			ExamDetailBean detailBean = controller.parseDetailBean(jsonStr);
			if (detailBean == null) {
				ToastUtils.show(getActivity(), R.string.common_request_exception);
				return;
			}
			ActivityUtils.startExamActivity(getActivity(), detailBean,
					ExamDetailActivity.class);
		}
	}
	
	public List<Object> getList(){
    	return list;
    }
    
    public ListAdapter getAdapter(){
    	return adapter;
    }
    
	@Override
    public void onDestroy() {
		// Saves the controller's cached list data before the base class tears the fragment down.
		controller.saveCacheData();
		super.onDestroy();
    }
    
    @Override
    public void refreshCarchData(){
    	// refreshCarchData is an inherited flag. Setting it to true makes the cached data refresh
    	// at most once per fragment instance, and only when the list view reports that it holds
    	// cached data.
    	if (!refreshCarchData&&controller.getBaseListView().isHasCarchData()) {
    		refreshCarchData = true;
    		controller.getBaseListView().refreshCarchData();
		}
	}
}
