/*
 * Provides an abstract pull-to-refresh list of MyOrderBean orders, where subclasses supply the
 * menu and pager types that key the local list cache. onCreateView inflates the layout and builds
 * one shared list, the adapter and the list view. The list view calls back into this fragment
 * through ListCallBack for the bean class, adapter, list and root view. Tapping a row opens
 * OrderDetailsActivity with that order, and onDestroy writes a non-empty list back to the cache.
 */
package com.pelvolix.mlds.business.maket.base;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.maket.adapter.OrderDetailsAdapter;
import com.pelvolix.mlds.business.maket.bean.MyOrderBean;
import com.pelvolix.mlds.business.maket.view.oderdetails.OrderDetailsActivity;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.component.listcache.ListCacheUtils;
import com.pelvolix.mlds.component.listcache.UpdateBeanInterface;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMyOrderFragment extends RefreshCarchFragment
        implements ListCallBack, AdapterView.OnItemClickListener, UpdateBeanInterface {
    protected String contentType;
    private BasePullToRefreshListView listView;                            //订单列表
    private View baseView;                                                //当前页面根布局
    private OrderDetailsAdapter adapter;                                //订单列表适配器
    private List list;                                                    //订单列表数据

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class's return value is not used, and this fragment returns its own inflated
        // layout instead.
        super.onCreateView(inflater, container, savedInstanceState);
        baseView = InflaterUtils.inflater(inflater, R.layout.common_refresh_list);
        // baseView is assigned first, so getBaseView already returns it while the list view is
        // being built.
        createObject();
        return baseView;
    }

    private void createObject() {
        // The adapter, getList and the cache helpers all use this one list instance, so changes
        // through any of them show up in the others.
        list = new ArrayList();
        adapter = new OrderDetailsAdapter(getActivity(), list);
        // Mode.BOTH allows pulling from both the top and the bottom, and fristLoadRequest starts
        // the first load.
        listView = new BasePullToRefreshListView(getActivity(), this, PullToRefreshBase.Mode.BOTH);
        listView.fristLoadRequest();
        listView.getListView().setOnItemClickListener(this);
        listView.getListView().setDivider(
                new ColorDrawable(getResources().getColor(R.color.mall_line_frame_color)));
        // Orders are separated by a 10dp gap in the mall line color, converted to pixels for this
        // screen.
        listView.getListView().setDividerHeight(DisplayUtils.dip2px(getActivity(), 10));
    }

    @Override
    public Class<?> parseClass() {
        // The list view is told to parse each JSON row as a MyOrderBean.
        return MyOrderBean.class;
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
    public View getBaseView() {
        return baseView;
    }

    @Override
    public void startParseJson(String json) {
    }

    @Override
    public void endParseJson(String json) {

    }

    @Override
    public void updateSaveData(List<?> data, int which) {
    }

    @Override
    public List loadLocalCache() {
        // Cache entries are keyed by bean class plus the subclass's menu and pager types, and
        // refreshData merges the cached rows into the shared list.
        List cacheObject = ListCacheUtils.loadLocalCache(TopicBean.class, getMenuType(), getPagerType());
        ListCacheUtils.refreshData(list, cacheObject, listView);
        return null;
    }

    public abstract String getMenuType();

    public abstract String getPagerType();

    @Override
    public void refreshCarchData() {
        //有网络请求时， 就会刷新数据
        if (!refreshCarchData) {
            // The inherited flag lets this refresh run only once, and only when the list view
            // reports that it holds cached data.
            if (listView.isHasCarchData()) {
                refreshCarchData = true;
                listView.refreshCarchData();
            }
        }
    }

    @Override
    public String setMobclickAgentName() {
        return "MainScreen";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
        // The details screen receives type 1 together with the tapped order under the "myorder"
        // key.
        intent.putExtra("type", 1);
        // The pull-to-refresh list puts a header at index 0, so the adapter row is position minus
        // one; a tap on position 1 reads list index 0.
        MyOrderBean order_info = (MyOrderBean) list.get(position - 1);

        Bundle bundle = new Bundle();
        bundle.putSerializable("myorder", order_info);
        intent.putExtras(bundle);

        getActivity().startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // An empty list leaves the cache untouched; otherwise the old entry under the same keys is
        // deleted before the current list is saved.
        if (!ListUtils.isEmpty(list)) {
            ListCacheUtils.delete(TopicBean.class, getMenuType(), getPagerType());
            ListCacheUtils.saveCache(list, this);
        }
        super.onDestroy();
    }
}
