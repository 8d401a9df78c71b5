/*
 * Shows the user's course list in a pull-to-refresh list and opens a course on tap. initEvent
 * relies on mListView set in initView. It builds the shared list and adapter, hands them to a
 * CourseListController that loads the data, and creates the request handler whose success callback
 * is this fragment. A tap on an active course asks the server for its directory when the network
 * is up and continues in onSuccess. When offline, it falls back to a locally stored copy.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.adapter.MyCourseAdapter;
import com.pelvolix.mlds.business.course.bean.CourseBean;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.controller.CourseListController;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.offline.view.OfflineCourseListActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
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
 * 我的课程界面
 */
public class MyCourseBFragment extends SimpleFragment implements AdapterView.OnItemClickListener,LoadRequesHandlerCallBack{
	private PullToRefreshListView rListView;
	private ListView mListView;
	private MyCourseAdapter adapter;
	/**
	 * Shared by reference with the adapter and controller, which fill it; getList exposes this
	 * same instance.
	 */
	private List<Object> list;
	private CourseListController controller;
	private BaseLoadRequestHandler requestHandle;
	
	@Override
	protected void initView() {
		rListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
	    mListView = rListView.getRefreshableView();
	}


	@Override
	protected void initEvent() {
		list=new ArrayList<Object>();
		adapter=new MyCourseAdapter(getActivity(), list,getFragTag());
		controller=new CourseListController(this, this.getFragTag());
		controller.setUIDao(list, adapter, baseView);
		controller.requestListData(controller.getDao());
		mListView.setOnItemClickListener(this);
		requestHandle=new BaseLoadRequestHandler(getActivity(), this);
	}


	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long position) {
		// Rows are one ahead of list indices, so tapped row n maps to list item n-1. Release
		// status "3" marks a course taken off the shelf.
		if(((CourseBean) list.get(index-1)).getRelease_status().equals("3")){//已下架课程
			ToastUtils.show(getActivity(), preStr(R.string.course_fragment_xiajia_course_hint));
		}else if(PhoneUtils.isNetworkOk(getActivity())){
			controller.requestScormDir(requestHandle, ((CourseBean) list.get(index-1)).getMy_id());
		}else{
			// When offline, a course opens only if a downloaded copy is found by its my_id. The
			// request code is passed to the activity, so the result goes to the activity, not to
			// this fragment.
			OfflineCourseInfoBean bean=controller.searchOfflineCourse(((CourseBean) list.get(index-1)).getMy_id());
			if(bean!=null){
				Intent intent=new Intent(getActivity(),OfflineCourseListActivity.class);
            	intent.putExtra("course_id", bean.getCourse_id());
            	intent.putExtra("course_name", bean.getName());
            	getActivity().startActivityForResult(intent,50009);
			}else{
				ToastUtils.show(getActivity(), preStr(R.string.common_network_wrong));
			}
		}
	}

	@Override
	public void onSuccess(Map<String, Object> id, String response) {
		// A null parse result means the response could not be read. Client type "2" is required
		// before the detail screen opens, and even then canShowDetail must allow it.
		ScormCategoryBean bean=controller.parseScormDir(response);
		if(bean!=null){
			if(bean.getClient_type().equals("2")){
				if(bean.canShowDetail()){
					ActivityUtils.startCourseActivity(getActivity(), bean,0);
				}else{
					ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.can_not_view_course_detail_by_overdue));
				}
			}else{
				ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.can_view_course_detail));
			}
		}else{
			ToastUtils.show(getActivity(), R.string.common_request_exception);
		}
	}

    public List<Object> getList() {
		return list;
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void refreshCarchData() {
		// The inherited refreshCarchData flag makes the cached list refresh run at most once, and
		// only when cached data exists.
		if(!refreshCarchData&&controller.getBaseListView().isHasCarchData()){
			refreshCarchData = true;
			controller.getBaseListView().refreshCarchData();
		}
	}
	
	@Override
	public void onDestroy() {
		// The cache is saved before super.onDestroy runs.
		controller.saveCacheData();
		super.onDestroy();
	}

	@Override
	public int getLayout() {
		return R.layout.common_refresh_list;
	}
}
