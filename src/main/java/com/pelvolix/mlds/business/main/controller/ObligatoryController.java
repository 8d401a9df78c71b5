/*
 * Serves the list of required items shown in one fragment and opens the detail for a tapped item.
 * The constructor sets up a SimpleFragmentDao with the list endpoint, the response bean type and,
 * based on the fragment tag, the request parameters. setUIDao then attaches the list, adapter and
 * view to that dao, and requestData builds a pull-to-refresh list around a dao and starts the
 * first load. toDetails chooses an action by the item's type: it either sends a detail request
 * through the caller's handler or, for a course with no network, opens the locally stored copy.
 */
package com.pelvolix.mlds.business.main.controller;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.course.controller.CourseListController;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.bean.HomeMoreObliBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.offline.view.OfflineCourseListActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObligatoryController implements SimpleActivity.SimpleControllerImpl {

    private SimpleFragmentDao dao;
    private Fragment fragment;
    /**
     * Used only for the offline course lookup in toDetails, so it is built with no context and an
     * empty tag.
     */
    private CourseListController courseListController = new CourseListController(null, "");
    private BasePullToRefreshListView baseListView;

    public ObligatoryController(Fragment fragment, String tag) {
        this.fragment = fragment;

        dao = new SimpleFragmentDao();
        dao.setJsonBean(HomeMoreObliBean.class);
        dao.setRequestUrl(RequestTask.getUrl("sys/findMoreMyRequiredListNew"));
        // The study tag sends "0" and the finish tag sends "1", both with 1 as the first argument;
        // any other tag leaves the dao's params unset.
        if (tag.equals(ResourceUtils.getString(R.string.obligatory_fragment_tag_study))) {
            dao.setParams(RequestParams.getObligatoryParams(1, "0"));
        } else if (tag.equals(ResourceUtils.getString(R.string.obligatory_fragment_tag_finish))) {
            dao.setParams(RequestParams.getObligatoryParams(1, "1"));
        }
    }

    public void setUIDao(List<Object> datas, ListAdapter adapter, View baseView) {
        dao.setList(datas);
        dao.setAdapter(adapter);
        dao.setBaseView(baseView);
    }

    public void requestData(SimpleFragmentDao dao) {

        // Builds its list around the dao passed in, not the field, so callers usually pass
        // getDao() after setUIDao has filled it; Mode.BOTH lets the list be pulled from both ends,
        // and each call replaces the previous list view.
        baseListView = new BasePullToRefreshListView(fragment.getActivity(), new SimpleFragmentController(dao), PullToRefreshBase.Mode.BOTH);
        baseListView.fristLoadRequest();
    }

    public SimpleFragmentDao getDao() {
        return dao;
    }

    public void toDetails(int position, List<Object> list, BaseLoadRequestHandler handler) {
        // Every list entry must be a HomeMoreObliBean and position must be in range, or the cast
        // or get throws.
        HomeMoreObliBean bean = (HomeMoreObliBean) list.get(position);
        String id = bean.getMy_id();
        // A switch on a String throws NullPointerException if the type is null; types not listed
        // fall to default and nothing happens.
        switch (bean.getType()) {
            case "gensee":
                Map<String, Object> liveMap = new HashMap<>();
                // The item id goes in under "train_class" in the extra map that is handed to the
                // handler with the live detail request.
                liveMap.put("train_class", id);
                handler.sendRequest(RequestTask.getUrl("gensee/getGenseeDetail"), TrianRequestParams.liveDetail(id), liveMap);

                break;
            case "train":
                handler.sendRequest(RequestTask.getUrl("train/class/classDetail"), TrianRequestParams.trianDetail(id));
                break;
            case "course"://课程
                // With a network the course's category list is requested; without one the course
                // is read from the offline store.
                if (PhoneUtils.isNetworkOk(fragment.getContext())) {//有网络从接口获课程信息
                    handler.sendRequest(RequestTask.getUrl("course/scorm/scormCategoryList"), RequestParams.getCourseScormCategory(id));
                } else {//离线模式下读数据库课程信息
                    OfflineCourseInfoBean infoBean = courseListController.searchOfflineCourse(id);
                    if (null != infoBean) {//离线数据存在
                        Intent intent = new Intent(fragment.getContext(), OfflineCourseListActivity.class);
                        intent.putExtra("course_id", infoBean.getCourse_id());
                        intent.putExtra("course_name", infoBean.getName());
                        // Started from the hosting activity with request code 50009, so the result
                        // goes to that activity's onActivityResult, not to the fragment.
                        fragment.getActivity().startActivityForResult(intent, 50009);
                    } else {//课程没缓存到本地
                        // No cached copy of the course exists, so the user sees the network error
                        // message.
                        ToastUtils.show(fragment.getContext(), ResourceUtils.getString(R.string.common_network_wrong));
                    }
                }
                break;
            case "exam":
                handler.sendRequest(RequestTask.getUrl("exam/examDetail"), RequestParams.get_Exam_Detail(id));
                break;
            case "path":
                handler.sendRequest(RequestTask.getUrl("path/pathDetail"), RequestParams.getPathScormCategory(id));
                break;
            case "survey":
                handler.sendRequest(RequestTask.getUrl("survey/surveyBrief"), RequestParams.get_IsCan_SURVEY(id));
                break;
            default:
                break;
        }
    }
}
