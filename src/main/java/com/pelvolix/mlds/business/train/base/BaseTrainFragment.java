/*
 * Base for a training-class list screen. It builds a pull-to-refresh list, its adapter and a
 * request handler, all keyed by the menu and pager types a subclass supplies. The shared list is
 * filled from the local cache in loadLocalCache and written back in onDestroy, where each bean is
 * stamped with those keys and the current user and organization. Tapping a row requests that
 * class's detail, and onSuccess hands the parsed reply to CurrentUserRoleManage.
 */
package com.pelvolix.mlds.business.train.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.train.adapter.TrainAdapter;
import com.pelvolix.mlds.business.train.bean.TrainClassBean;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainParseJsonHandler;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.pelvolix.mlds.component.listcache.ListCacheUtils;
import com.pelvolix.mlds.component.listcache.UpdateBeanInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public abstract class BaseTrainFragment extends RefreshCarchFragment
        implements ListCallBack, LoadRequesHandlerCallBack,
        AdapterView.OnItemClickListener, UpdateBeanInterface {
    protected View baseView;
    private TrainAdapter adapter;
    /**
     * The same instance is handed to the adapter and to ListCacheUtils.refreshData, so all three
     * work on one data set.
     */
    private List list;
    private BasePullToRefreshListView listView;
    private BaseLoadRequestHandler requestHandle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs before the superclass builds the view, so the list, adapter, list view and request
        // handler already exist when it does.
        createObject();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void createObject() {
        list = new ArrayList();
        adapter = new TrainAdapter(getActivity(), list, getMenuType(),
                getPagerType());
        listView = new BasePullToRefreshListView(getActivity(), this,
                PullToRefreshBase.Mode.BOTH);
        // The inherited refreshCarchData flag gets its first value here and is passed on to the
        // first load.
        refreshCarchData = getFragmentCarchType(this);
        listView.fristLoadRequest(refreshCarchData);
        listView.getListView().setOnItemClickListener(this);
        requestHandle = new BaseLoadRequestHandler(getActivity(), this);
    }


    @Override
    public View getBaseView() {
        return this.baseView;
    }

    @Override
    public void onDestroy() {
        // An empty list writes nothing, which leaves any earlier cache for this menu and pager
        // pair in place.
        if (!ListUtils.isEmpty(list)) {
            // Old rows for this menu and pager pair are deleted before the current list is saved,
            // with this fragment passed as the UpdateBeanInterface.
            ListCacheUtils.delete(TrainClassBean.class, getMenuType(),
                    getPagerType());
            ListCacheUtils.saveCache(list, this);
        }
        super.onDestroy();
    }

    @Override
    public void onSuccess(Map<String, Object> requestParams, String result) {
        // The request parameters are not read; the result is parsed into a detail object and
        // opened with the hosting activity.
        CurrentUserRoleManage.intoDetail(this.getActivity(), TrainParseJsonHandler.parseJson(result));
    }

    @Override
    public void endParseJson(String result) {

    }

    @Override
    public void startParseJson(String result) {

    }

    @Override
    public Class<?> parseClass() {
        return TrainClassBean.class;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public List getList() {
        return list;
    }

    @Override
    public void updateSaveData(List<?> beans, int position) {
        List<TrainClassBean> trainClassBeans = new ArrayList<TrainClassBean>();
        int index = 1;
        // Every bean is cast to TrainClassBean and stamped with the keys used to find it later; a
        // saved bean has its stored id reset so LitePal saves it as a new row.
        for (TrainClassBean trainClassBean : (List<TrainClassBean>) beans) {
            trainClassBean.setCate_type(getMenuType());
            trainClassBean.setIndicate_status(getPagerType());
            trainClassBean.setSave_cache_user_id(ZXYApplication.getUserId_2());
            trainClassBean.setSave_cache_org(ZXYApplication.getLogin_Org());
            if (trainClassBean.isSaved()) {
                trainClassBean.resetBaseObjId();
            }
            // Only the first position beans are collected: with position 2, beans one and two are
            // added, the third is stamped, then index 3 > 2 ends the loop; position 0 saves
            // nothing.
            if (index > position)
                break;
            index++;
            trainClassBeans.add(trainClassBean);
        }
        DataSupport.saveAll(trainClassBeans);
    }

    @Override
    public List loadLocalCache() {
        List listTemp = ListCacheUtils.loadLocalCache(TrainClassBean.class,
                getMenuType(), getPagerType());
        // Cached beans are merged into list in place, so the method returns null rather than the
        // loaded data.
        ListCacheUtils.refreshData(list, listTemp, listView);
        return null;
    }

    @Override
    public void refreshCarchData() {
        // The flag is set before the refresh starts, so this runs at most once while it stays
        // true, and only when the list view reports cached data.
        if (!refreshCarchData && listView.isHasCarchData()) {
            refreshCarchData = true;
            listView.refreshCarchData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Map<String, Object> args = new HashMap<String, Object>();
        // The position is shifted by one because the pull-to-refresh ListView counts its header as
        // row 0; the bean goes into args, and only its my_id goes into the request.
        args.put("train_class", (TrainClassBean) list.get(position - 1));
        requestHandle.sendRequest(
                RequestTask.getUrl("train/class/classDetail"),
                TrianRequestParams.trianDetail(((TrainClassBean) list
                        .get(position - 1)).getMy_id()), args);
    }

    @Override
    public String setMobclickAgentName() {
        return "MainScreen";
    }

    /**
     * These keys pick the adapter's data, the cache rows, and are stored on each bean as cate_type
     * and indicate_status.
     */
    public abstract String getMenuType();

    public abstract String getPagerType();
}
