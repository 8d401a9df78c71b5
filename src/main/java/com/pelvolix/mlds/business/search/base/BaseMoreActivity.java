/*
 * Shows the full, paged list of search hits for one search type, opened from a section's "more"
 * link. onCreate reads the query from the intent extras, then builds a pull-to-refresh list whose
 * ListCallBack methods here supply the adapter, the backing list, the bean class, the "sys/search"
 * URL and its parameters built from type and content. A row click builds a CommunityBean from the
 * hit and sends a detail request whose URL and parameters come from the subclass.
 */
package com.pelvolix.mlds.business.search.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.search.adapter.SearchResultAdapter;
import com.pelvolix.mlds.business.search.bean.SearchTypeBean;
import com.pelvolix.mlds.business.search.controller.KeyWordDB;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @desc 搜索-》更多 base 类
 */
@SuppressLint("InflateParams")
public abstract class BaseMoreActivity extends BaseActionbarActivity implements LoadRequesHandlerCallBack, AdapterView.OnItemClickListener, ListCallBack {
    protected BasePullToRefreshListView listView;
    protected BaseLoadRequestHandler requestHandler;
    protected View baseView;
    protected List list;
    protected SearchResultAdapter adapter;
    /**
     * These default to "", but getIntentData overwrites them, with null for any extra that is
     * missing.
     */
    protected String type = "";
    protected String content = "";
    protected String category = "";
    protected String searchType = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Inflating and reading the extras happen before super.onCreate, so getBaseView and the
        // query fields already hold values during that call. initProperty must run before
        // initAdapter, which passes the list created there to the adapter.
        baseView = InflaterUtils.inflater(this, R.layout.search_more);
        getIntentData();
        super.onCreate(savedInstanceState);
        setContentView(baseView);
        initProperty();
        initWidget();
        initAdapter();

    }

    private void initProperty() {
        requestHandler = new BaseLoadRequestHandler(this, this);
        listView = new BasePullToRefreshListView(this, this, PullToRefreshBase.Mode.BOTH, true);
        listView.otherLoadRequest();
        list = new ArrayList();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // getExtras() returns null for an intent with no extras, which would throw here. The keys
        // match those put by BaseListController.
        type = intent.getExtras().getString("type");
        content = intent.getExtras().getString("content");
        category = intent.getExtras().getString("category");
        searchType = intent.getExtras().getString("searchType");
    }

    private void initWidget() {
        listView.getListView().setOnItemClickListener(this);


    }

    private void initAdapter() {
        // The adapter gets the same list object that getList() returns.
        adapter = new SearchResultAdapter(this, list, setAdapterDufultDrawable());
        adapter.setSearchType(searchType);
        listView.setAdapter(adapter);

    }


    public View getBaseView() {
        return baseView;
    }


    public ListAdapter getAdapter() {
        return adapter;
    }

    public List getList() {
        return list;
    }


    public Class<?> parseClass() {
        return SearchTypeBean.class;
    }


    public String requestTaskUrl() {
        return RequestTask.getUrl("sys/search");
    }


    /**
     * Only type and content go into the request; category is used only when the keyword is saved.
     */
    public Map<String, Object> requestTaskParams(Map<String, Object> map) {
        return RequestParams.sendSearchMsgRequest(map, type, content);
    }


    public List loadLocalCache() {
        return null;
    }

    public void startParseJson(String result) {

    }

    public void endParseJson(String result) {

    }

    public void savaKeyWork() {
        // The keyword, type and category are saved only when at least one hit has been loaded.
        if (!ListUtils.isEmpty(list)) {
            KeyWordDB.save(content, "" + type, "" + category);
        }
    }


    /**
     * Row positions are shifted by one, so position 1 maps to list element 0, yet
     * setRequetDetailParam still receives the unshifted position. The description is filled from
     * the hit's content, not its description, and every element must be a SearchTypeBean.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        final CommunityBean bean = new CommunityBean();
        bean.setMy_id(((SearchTypeBean) list.get(position - 1))
                .getMy_id());
        bean.setName(((SearchTypeBean) list.get(position - 1))
                .getName());
        bean.setDescription(((SearchTypeBean) list.get(position - 1))
                .getContent());
        requestHandler.sendRequest(RequestTask.getUrl(setRequetDetailUrl()), setRequetDetailParam(position), MapParamsUtils.callbackObj(bean));

    }

    protected abstract int setAdapterDufultDrawable();

    protected abstract String setRequetDetailUrl();

    protected abstract Map<String, Object> setRequetDetailParam(int position);

    protected abstract String setParseJsonName();


}
