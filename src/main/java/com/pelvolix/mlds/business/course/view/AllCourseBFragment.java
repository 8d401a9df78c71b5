/*
 * Shows a pull-to-refresh list of courses and opens the chosen one. The list and adapter are
 * created here but filled by CourseListController, which shares them through setUIDao. With a
 * network, a tap asks for the course directory through requestHandle, and the answer comes back in
 * onSuccess, which marks the last studied section and opens the course. Without a network, a tap
 * opens the downloaded copy of the course if one exists. The controller's cache is saved when the
 * fragment is destroyed.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.adapter.AllCourseAdapter;
import com.pelvolix.mlds.business.course.bean.CourseBean;
import com.pelvolix.mlds.business.course.bean.DetailChapterBean;
import com.pelvolix.mlds.business.course.bean.DetailSectionBean;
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

public class AllCourseBFragment extends SimpleFragment implements
		OnItemClickListener,LoadRequesHandlerCallBack {
	private ListView mListView;
	private PullToRefreshListView rListView;
	private List<Object> list;
	private CourseListController controller;
	private AllCourseAdapter adapter;

	@Override
	protected void initView() {
		rListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
		mListView = rListView.getRefreshableView();
	}
	
	@Override
	protected void initEvent() {
		// The same list instance goes to the adapter and to the controller, so rows the controller
		// adds show up through this adapter and are read back by onItemClick. setUIDao must run
		// before requestListData, because the request fills what setUIDao registered.
		list = new ArrayList<Object>();
		adapter = new AllCourseAdapter(getActivity(), list);
		controller = new CourseListController(this, getFragTag());
		controller.setUIDao(list, adapter, baseView);
		controller.requestListData(controller.getDao());

        mListView.setOnItemClickListener(this);
        // onItemClick needs requestHandle, so a tap only works after initEvent has run; its
        // success callback is onSuccess below.
        requestHandle = new BaseLoadRequestHandler(getActivity(), this);
	}
	
	/**
	 * Reloads from the first page, for example after a new category is picked. The dao is updated
	 * and the paging start reset before setRefreshing starts the load, and the list scrolls back
	 * to the top.
	 */
	public void reshListView() {
		controller.updateDao();
		controller.getBaseListView().setStartParams();
		rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		rListView.setRefreshing(false);
		mListView.setSelection(0);
	}
	private BaseLoadRequestHandler requestHandle;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(PhoneUtils.isNetworkOk(getActivity())){
            // list is indexed at position minus one, so tapping position 3 reads list.get(2).
            controller.requestScormDir(requestHandle,((CourseBean)list.get(position-1)).getMy_id());
        }else{
					// Offline, only a course found by id in the offline store can be opened.
					// Otherwise the network error toast is shown.
					OfflineCourseInfoBean courseBean =  controller.searchOfflineCourse(((CourseBean)list.get(position-1)).getMy_id());
					if(courseBean !=null){
							Intent intent = new Intent(getActivity(), OfflineCourseListActivity.class);
							intent.putExtra("course_id", courseBean.getCourse_id());
							intent.putExtra("course_name", courseBean.getName());
							getActivity().startActivityForResult(intent,50009);
					}else{
							ToastUtils.show(getActivity(),preStr(R.string.common_network_wrong));
					}
				}
    }

	@Override
	public void onSuccess(Map<String, Object> params,String obj) {
		// parseScormDir returns null when the reply cannot be read, which gives the request
		// exception toast. A client type other than "2" gives the cannot-view toast, and an
		// expired course gives the overdue toast.
		ScormCategoryBean bean = controller.parseScormDir(obj);
		if(bean!=null){
            if(bean.getClient_type().equals("2")){
                //视频可以看
                if(bean.canShowDetail()){
                    setLastRecord(bean);
                    ActivityUtils.startCourseActivity(getActivity(), bean,0);
                }else{
                    ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.can_not_view_course_detail_by_overdue));
                }
            }else{
                //视频不可以看
                ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.can_view_course_detail));
            }
        }else{
            //数据错误
            ToastUtils.show(getActivity(), R.string.common_request_exception);
        }
	}

    /**
     * Only the first section whose item id equals last_scorm_item_id is flagged, and the search
     * stops there. If no section matches, none is flagged.
     */
    private void setLastRecord(ScormCategoryBean bean) {
        for (DetailChapterBean chapterBean : bean.getList()) {
            for (DetailSectionBean sectionBean : chapterBean.getItemlist()) {
                if(sectionBean.getItem_id().equals(bean.getLast_scorm_item_id())){
                    sectionBean.setLast_record_status(true);
                    return;
                }
            }
        }
    }

    @Override
	public int getLayout() {
		return R.layout.common_refresh_list;
	}

	public List<Object> getList() {
		return list;
	}
	
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void refreshCarchData() {
		// The inherited flag makes the cached list reload at most once, and only when the list
		// view reports cached data.
		if(!refreshCarchData && controller.getBaseListView().isHasCarchData()){
			refreshCarchData = true;
			controller.getBaseListView().refreshCarchData();
		}
	}

	 @Override
	public void onDestroy() {
		// Cached list data is saved before the base class tears the fragment down.
		controller.saveCacheData();
		super.onDestroy();
	}
	
}
