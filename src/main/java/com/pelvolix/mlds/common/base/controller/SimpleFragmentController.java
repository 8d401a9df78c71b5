/*
 * Serves a pull-to-refresh list through the ListCallBack interface using the settings in a
 * SimpleFragmentDao. The list view asks it for the parse class, request URL, parameters, adapter,
 * data list and top view, and each of these comes straight from the dao. Before each request it
 * writes the current sid and page number into the dao's parameter map. For the local cache it only
 * notifies an optional LocalDateInterface. The JSON and data hooks are left empty.
 */
package com.pelvolix.mlds.common.base.controller;

import android.view.View;
import android.widget.BaseAdapter;

import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;

import java.util.List;
import java.util.Map;

public class SimpleFragmentController implements ListCallBack {
    private SimpleFragmentDao dao;
    private LocalDateInterface localDateInterface;

    /**
     * 是否需要显示空视图
     */
    private boolean noEmptyView;
    public SimpleFragmentController(SimpleFragmentDao dao) {
        this.dao=dao;
    }
    public SimpleFragmentController(SimpleFragmentDao dao,LocalDateInterface localDateInterface) {
        this.dao=dao;
        this.localDateInterface=localDateInterface;
    }
    public SimpleFragmentController(SimpleFragmentDao dao,boolean noEmptyView) {
        this.dao=dao;
        this.noEmptyView=noEmptyView;
    }

    @Override
    public Class<?> parseClass() {
        return dao.getJsonBean();
    }

    @Override
    public String requestTaskUrl() {
        return dao.getRequestUrl();
    }

    @Override
    public Map<String, Object> requestTaskParams(Map<String, Object> map) {
        // The map must hold an Integer under "pageNumber"; a missing value fails when it is
        // unboxed. The dao's own map is changed and returned, so each page request reuses the same
        // map with new values.
        int currentPageNum = (Integer)map.get("pageNumber");
        dao.getParams().put("sid", map.get("sid"));
        dao.getParams().put("pageNumber", currentPageNum);
        return dao.getParams();
    }

    @Override
    public BaseAdapter getAdapter() {
        return dao.getAdapter();
    }

    @Override
    public List<Object> getList() {
        return dao.getList();
    }

    @Override
    public View getBaseView() {
        return dao.getBaseView();
    }

    @Override
    public void endParseJson(String json) {

    }

    public boolean isNoEmptyView() {
        return noEmptyView;
    }

    public void setNoEmptyView(boolean noEmptyView) {
        this.noEmptyView = noEmptyView;
    }

    public void hasDataCallBack() {

    }

    public void emptyDataCallBack() {

    }

    @Override
    public List<?> loadLocalCache() {
        // findLocalData is only notified here; the method always returns null, so no cached list
        // is handed back to the caller.
        if (localDateInterface!=null){
            localDateInterface.findLocalData();
        }
        return null;
    }

    @Override
    public void startParseJson(String json) {

    }
}
