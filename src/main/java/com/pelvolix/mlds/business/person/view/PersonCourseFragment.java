/*
 * Lists the user's courses in a pull-to-refresh list whose loading and caching are run by a
 * CourseListController that shares the list and adapter. A tapped course is refused if off the
 * shelf. Online, its directory is requested through requestHandle, and the response in onSuccess
 * opens the course. Offline, a stored copy is opened if one exists. reshListView and
 * refreshCarchData let the host reload or show cached data, and onDestroy saves the cache.
 */
package com.pelvolix.mlds.business.person.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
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
 * 课程列表
 */
public class PersonCourseFragment extends SimpleFragment implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {

    private PullToRefreshListView rListView;
    private ListView mListView;

    /**
     * Filled by the controller. onItemClick reads it at position - 1, so list view position 1 maps
     * to element 0.
     */
    private List<Object> list;
    private MyCourseAdapter adapter;
    private CourseListController controller;

    private BaseLoadRequestHandler requestHandle;

    @Override
    protected void initView() {
        rListView = baseView.findViewById(R.id.pull_refresh_list);
        mListView = rListView.getRefreshableView();
    }

    @Override
    protected void initEvent() {
        list = new ArrayList<Object>();
        adapter = new MyCourseAdapter(getActivity(), list, getFragTag());
        controller = new CourseListController(this, getFragTag());
        controller.setUIDao(list, adapter, baseView);
        controller.requestListData(controller.getDao());
        mListView.setOnItemClickListener(this);

        // Created after the first list request is sent and used only for taps; this fragment is
        // passed as its callback.
        requestHandle = new BaseLoadRequestHandler(getActivity(), this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 该课程下架，课程不可以点击
        if (((CourseBean) list.get(position - 1)).getRelease_status().equals("3")) {
            ToastUtils.show(getActivity(),
                    preStr(R.string.course_fragment_xiajia_course_hint));
            return;
        }
        // 根据网络状态来选择请求的方式
        if (PhoneUtils.isNetworkOk(getActivity())) {
            controller.requestScormDir(requestHandle, ((CourseBean) list
                    .get(position - 1)).getMy_id());
        } else {
            // Without network, the course is looked up among offline downloads by id. If found,
            // the host activity starts OfflineCourseListActivity with request code 50009, so the
            // result goes to the activity, not to this fragment.
            OfflineCourseInfoBean coffice = controller
                    .searchOfflineCourse(((CourseBean) list.get(position - 1))
                            .getMy_id());
            if (coffice != null) {
                Intent it = new Intent(getActivity(),
                        OfflineCourseListActivity.class);
                it.putExtra("course_id", coffice.getCourse_id());
                it.putExtra("course_name", coffice.getName());
                getActivity().startActivityForResult(it, 50009);
            } else
                ToastUtils.show(getActivity(),
                        preStr(R.string.common_network_wrong));
        }
    }

    @Override
    public void onSuccess(Map<String, Object> bizParams, String response) {
        ScormCategoryBean data = controller.parseScormDir(response);
        if (data != null) {
            // Only client type "2" can open the course, and only when canShowDetail is true. Other
            // client types and a failed parse each get their own toast instead.
            if (data.getClient_type().equals("2")) {
                if (data.canShowDetail() == false) {
                    ToastUtils.show(getActivity(),
                            ResourceUtils.getString(R.string.can_not_view_course_detail_by_overdue));
                    return;
                } else
                    ActivityUtils.startCourseActivity(getActivity(), data, 0);
            } else {
                ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.can_view_course_detail));
            }
        } else
            ToastUtils.show(getActivity(), R.string.common_request_exception);
    }

    public List<Object> getList() {
        return list;
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getLayout() {
        return R.layout.common_refresh_list;
    }

    /**
     * The flag lets cached data load at most once per fragment instance. It is set only when the
     * list view reports cached data, so a later call can still try.
     */
    public void refreshCarchData() {
        if (!refreshCarchData) {
            if (controller.getBaseListView().isHasCarchData()) {
                refreshCarchData = true;
                controller.getBaseListView().refreshCarchData();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The cache is saved before the base teardown, while the controller still holds the list.
        controller.saveCacheData();
        super.onDestroy();
    }

    /**
     * Resets paging to its start, allows pulls only from the top, starts a refresh with false for
     * the library's scroll argument, and jumps to the first row; PersonCollectActivity.onResume
     * calls this.
     */
    public void reshListView() {
        controller.getBaseListView().setStartParams();
        rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        rListView.setRefreshing(false);
        mListView.setSelection(0);
    }

}
