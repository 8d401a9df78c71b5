/*
 * Backs an abstract community list fragment with pull-to-refresh paging, a LitePal-backed local
 * cache and item clicks. One list instance is shared by the adapter and, through getList, by the
 * pull-to-refresh view. On destroy it is written to the cache, and on load the cached rows are
 * merged back into it. Cache rows are tagged with the subclass's menu type and pager type plus the
 * logged-in user and organisation. A static refresh flag, cleared on each view creation, makes
 * onResume restart paging from page 1.
 */
package com.pelvolix.mlds.business.community.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.community.adapter.CommunityAdapter;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.component.listcache.ListCacheUtils;
import com.pelvolix.mlds.component.listcache.UpdateBeanInterface;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 所有的社区基类
 */
public abstract class BaseCommunityFragment extends RefreshCarchFragment
        implements ListCallBack, LoadRequesHandlerCallBack,
        AdapterView.OnItemClickListener, UpdateBeanInterface {
    protected View baseView;
    /**
     * Created once in createObject and never replaced, so the adapter and list view keep seeing
     * the same instance.
     */
    protected List list;

    protected String searchTag = "";
    /**
     * Static, so every instance of this class reads and writes the same flag.
     */
    public static boolean refresh = false;

    private CommunityAdapter adapter;
    private BasePullToRefreshListView listView;

    protected BaseLoadRequestHandler requestHandle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This resets the shared flag on each view creation, so a value left over from an earlier
        // screen cannot force a reload on the first resume.
        refresh = false; //就否则保持默认值
        createObject();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void createObject() {
        // The list must exist before the adapter is built, because the adapter is given this same
        // instance.
        list = new ArrayList<>();
        adapter = new CommunityAdapter(getActivity(), list);
        listView = new BasePullToRefreshListView(getActivity(), this,
                PullToRefreshBase.Mode.BOTH);
        // The assignment stores the cache type in refreshCarchData and passes the same value to
        // the first load.
        listView.fristLoadRequest(refreshCarchData = getFragmentCarchType(this));
        listView.getListView().setOnItemClickListener(this);
        requestHandle = new BaseLoadRequestHandler(getActivity(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On a reload the list goes back to page 1 and is no longer marked as the last page. The
        // mode changes from BOTH to PULL_FROM_START, so loading more from the end is turned off.
        // setRefreshing then starts the refresh, and the list scrolls to the top.
        if (refresh) //判断 是否加入了社区，更新列表
        {
            listView.getPageMgrBean().setPageNumber(1);
            listView.setLastPage(false);
            listView.getmPullRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.getmPullRefreshListView().setRefreshing();
            listView.getListView().setSelection(0);
        }
    }

    @Override
    public String setMobclickAgentName() {
        return "MainScreen";
    }

    @Override
    public void startParseJson(String json) {
    }

    @Override
    public void endParseJson(String json) {
    }

    /**
     * 设置查找的内容
     *
     * @param searchTag
     * @method 方法名：setSearchTag
     */
    public void setSearchTag(String searchTag) {
        this.searchTag = searchTag;
    }

    public PullToRefreshListView getPullRefreshListView() {
        return listView.getmPullRefreshListView();
    }

    @Override
    public View getBaseView() {
        return baseView;
    }

    @Override
    public void onDestroy() {
        if (!ListUtils.isEmpty(list)) {
            // The old rows for this menu and pager type are deleted first, so saving does not add
            // duplicates next to them.
            ListCacheUtils.delete(CommunityBean.class, getMenuType(), getPagerType());
            ListCacheUtils.saveCache(list, this);
        }
        super.onDestroy();
    }

    @Override
    public Class<?> parseClass() {
        return CommunityBean.class;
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
    public void updateSaveData(List<?> listObj, int length) {
        // Each bean is tagged before the length check, so at most length beans are saved. For
        // example, with length 2 beans one and two are saved and the third is tagged but not
        // saved. With length 0 nothing is saved.
        List _list = new ArrayList();
        int i = 1;
        for (CommunityBean bean : (List<CommunityBean>) listObj) {
            bean.setCate_type(getMenuType());
            bean.setIndicate_status(getPagerType());
            bean.setSave_cache_user_id(ZXYApplication.getUserId_2());
            bean.setSave_cache_org(ZXYApplication.getLogin_Org());
            // A bean already stored gets its id reset, so saveAll writes it as a new row.
            if (bean.isSaved()) {
                bean.resetBaseObjId();
            }
            if (i > length) {
                break;
            }
            i++;
            _list.add(bean);
        }

        DataSupport.saveAll(_list);
    }

    @Override
    public List loadLocalCache() {

        // Cached rows are loaded into the shared list through ListCacheUtils, and null is
        // returned.
        ListCacheUtils.refreshData(list, ListCacheUtils.loadLocalCache(
                CommunityBean.class, getMenuType(), getPagerType()), listView);
        return null;
    }

    @Override
    public void refreshCarchData() {
        // Runs at most once per fragment: the flag is set only when the list view reports cached
        // data, and after that the cached data is not refreshed again.
        if (!refreshCarchData) {
            if (listView.isHasCarchData()) {
                refreshCarchData = true;
                listView.refreshCarchData();
            }
        }
    }

    public abstract String getMenuType();

    public abstract String getPagerType();
}
