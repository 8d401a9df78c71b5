/*
 * Configures a SimpleFragmentDao for one of three path lists and then builds a pull-to-refresh
 * list that loads it. The constructor picks the list by matching the fragment tag against string
 * resources. Each list parses into PathBean and requests page 1. The all-paths list uses
 * path/publicPathList, while the finished and studying lists share path/myPathList and differ only
 * in the status argument. setUIDao attaches the list, adapter and view to the dao. requestListData
 * then builds the list view from the dao it is given, normally the one returned by getDao. The
 * local cache hooks are empty and isNeedSave returns false, so this controller keeps no list data
 * locally.
 */
package com.pelvolix.mlds.business.path.controller;

import android.support.v4.app.Fragment;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.path.bean.PathBean;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;

import java.util.List;

/**
 * 专题列表
 */
public class PathListController implements LocalDateInterface {

    private Fragment fragment;
    private SimpleFragmentDao dao;
    private BasePullToRefreshListView baseListView;

    public PathListController(Fragment fragment, String tag) {
        this.fragment = fragment;
        dao = new SimpleFragmentDao();
        // The tag must be non-null, because calling equals on null throws. For a tag that matches
        // none of the three resources, no bean, URL or params are set here.
        if (tag.equals(ResourceUtils.getString(R.string.path_fragment_tag_all))) {
            setStudyPathDao(); //所有的专题
        } else if (tag.equals(ResourceUtils.getString(R.string.path_fragment_tag_my_finish))) {
            setFinishPathDao(); // 学完的专题
        } else if (tag.equals(ResourceUtils.getString(R.string.path_fragment_tag_my_studing))) {
            setStudyingPathDao(); // 在学的专题
        }
    }

    private void setStudyPathDao() {
        dao.setJsonBean(PathBean.class);
        dao.setRequestUrl(RequestTask.getUrl("path/publicPathList"));
        // Always starts at page 1; later pages are left to the pull-to-refresh list built in
        // requestListData.
        dao.setParams(RequestParams.getPathListAll(
                1));
    }

    private void setFinishPathDao() {
        dao.setJsonBean(PathBean.class);
        dao.setRequestUrl(RequestTask.getUrl("path/myPathList"));
        // The status argument is all that separates this list from the studying list: "2" here,
        // "0" there.
        dao.setParams(RequestParams.getPathListMy(
                1, "2"));
    }

    private void setStudyingPathDao() {
        dao.setJsonBean(PathBean.class);
        dao.setRequestUrl(RequestTask.getUrl("path/myPathList"));
        dao.setParams(RequestParams.getPathListMy(
                1, "0"));
    }

    /**
     * Only attaches the UI objects to the dao created in the constructor; the request setup chosen
     * by the tag is left as it is.
     */
    public void setUIDao(List<Object> list, ListAdapter adapter, View baseView) {
        dao.setList(list);
        dao.setAdapter(adapter);
        dao.setBaseView(baseView);

    }

    public void requestListData(SimpleFragmentDao dao) {
        // Nothing is built when no URL was configured, and baseListView then stays null for
        // getBaseListView callers.
        if (!StringUtils.isEmpty(dao.getRequestUrl())) {
            baseListView = new BasePullToRefreshListView(
                    fragment.getActivity(),
                    new SimpleFragmentController(dao, this),
                    PullToRefreshBase.Mode.BOTH, this);
            // The nested assignment stores the fragment's cache type in its refreshCarchData field
            // and passes the same value to the first load. The cast requires the fragment to be a
            // RefreshCarchFragment, otherwise a ClassCastException is thrown.
            baseListView.fristLoadRequest(
                    ((RefreshCarchFragment) fragment).refreshCarchData =
                            RefreshCarchFragment.getFragmentCarchType(fragment));
        }
    }

    /**
     * 本地加载数据
     */
    @Override
    public void findLocalData() {
    }

    /**
     * 将数据保存于缓存
     *
     * @param list
     */
    @Override
    public void save(List<Object> list) {

    }

    @Override
    public boolean isNeedSave() {
        // Returning false, together with the empty save and findLocalData, means results are never
        // cached through this interface.
        return false;
    }

    /**
     * 解析专题详细信息
     *
     * @param json
     */
    public PathDetailBean parsePathDir(String json) {
        // Any parse exception is swallowed, so a malformed reply yields null and the caller must
        // check for it.
        PathDetailBean pathDetailBean = null;
        try {
            pathDetailBean = JsonUtils.parseToObjectBean(json,
                    PathDetailBean.class);
        } catch (Exception e) {
        }
        return pathDetailBean;
    }

    public SimpleFragmentDao getDao() {
        return dao;
    }

    public BasePullToRefreshListView getBaseListView() {
        return baseListView;
    }
}
