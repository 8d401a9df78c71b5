/*
 * Drives a pull-to-refresh grid that pages through a server list. Construction binds the grid
 * found in the callback's base view, installs the adapter, the empty-state prompt view and the
 * refresh listener, then requests page 1 at once. Each request goes through RequestTask with the
 * handler. The handler sends the returned JSON either to the built-in parsing, which appends items
 * to the callback's list and advances pageMgrBean, or to the callback's own parse methods.
 * isStartRefresh decides whether a response replaces the list or is appended to it, and isLastPage
 * stops further pull-up requests.
 */
package com.pelvolix.mlds.common.base.view.gridview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.bean.PageMgrBean;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.base.view.prompt.BasePromptView;
import com.pelvolix.mlds.common.base.view.prompt.PromptOnclickCallBack;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.HashMap;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 主要是下拉刷新 上拉加载更多
 */
public class BasePullToRefreshGridView implements PromptOnclickCallBack {
    protected ListCallBack callBack;
    protected Context context;
    // 按请求返回的消息类型更新界面
    protected Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    promptView.displayLoad();
                    break;
                case 3:
                    LogUtils.getLogger().i((String) msg.obj);
                    // With defaultParse true, this class clears or appends the list and moves the
                    // page number. With it false, the raw string goes to the callback and
                    // pageMgrBean is not touched here, so the callback must do its own paging.
                    if (isStartRefresh && defaultParse) {
                        parseJsonFormStart((String) msg.obj);
                    } else if (isStartRefresh && !defaultParse) {
                        callBack.startParseJson((String) msg.obj);
                    } else if (!isStartRefresh && defaultParse) {
                        parseJsonFormEnd((String) msg.obj);
                    } else if (!isStartRefresh && !defaultParse) {
                        callBack.endParseJson((String) msg.obj);
                    }
                    break;
                case 4:
                    promptView.displayServiceError();
                    mPullRefreshGridView.onRefreshComplete();
                    break;
                case 7:
                    promptView.displayServiceError();
                    mPullRefreshGridView.onRefreshComplete();
                    break;
                // Messages from a bare obtainMessage() carry what 0 and end up here, which only
                // closes the refresh indicator.
                default:
                    mPullRefreshGridView.onRefreshComplete();
            }
            return true;
        }
    });
    private PageMgrBean pageMgrBean;
    private boolean isLastPage;
    private PullToRefreshGridView mPullRefreshGridView;
    protected BasePromptView promptView;
    private boolean isStartRefresh;
    private boolean defaultParse = true;

    public BasePullToRefreshGridView(Context context, ListCallBack callBack) {
        create(context, callBack, PullToRefreshBase.Mode.BOTH);
        // The first page is requested right away. isStartRefresh is already true from
        // initProperty, so this response clears the list before filling it.
        startRequest();
    }

    /**
     * @param context  context
     * @param callBack callBack
     * @param mode     mode
     */
    public BasePullToRefreshGridView(Context context, ListCallBack callBack, PullToRefreshBase.Mode mode) {
        create(context, callBack, mode);
        startRequest();
    }

    public BasePullToRefreshGridView(Context context, ListCallBack callBack, PullToRefreshBase.Mode mode, boolean defaultParse) {
        this.defaultParse = defaultParse;
        create(context, callBack, mode);
        startRequest();
    }

    /**
     * @param context  context
     * @param callBack callBack
     * @param mode     mode
     */
    private void create(Context context, ListCallBack callBack, PullToRefreshBase.Mode mode) {
        // Both fields must be set before init() and initProperty(), which read callBack for the
        // base view and adapter and context for the prompt view.
        this.callBack = callBack;
        this.context = context;
        init();
        initProperty(mode);
    }

    public void setAdapter(ListAdapter adapter) {
        if (mPullRefreshGridView != null && adapter != null) {
            mPullRefreshGridView.setAdapter(adapter);
        }
    }

    /**
     * init
     */
    private void init() {
        // The callback's base view must contain a PullToRefreshGridView with id pull_refresh_grid,
        // and every later call on mPullRefreshGridView depends on this lookup.
        mPullRefreshGridView = callBack.getBaseView().findViewById(R.id.pull_refresh_grid);
    }

    private void initProperty(PullToRefreshBase.Mode mode) {
        isLastPage = false;
        mPullRefreshGridView.setMode(mode);
        isStartRefresh = true;
        setPageDefaultParams();
        mPullRefreshGridView.getRefreshableView().setAdapter(callBack.getAdapter());
        promptView = new BasePromptView(context, BasePullToRefreshGridView.this);
        mPullRefreshGridView.setEmptyView(promptView.getPromptView());
        refreshListener2();
    }

    /**
     * 设置默认的 page 参数
     */
    private void setPageDefaultParams() {
        pageMgrBean = new PageMgrBean();
        // These are starting values only: parseJsonFormStart replaces the whole bean with the one
        // parsed from the response JSON.
        pageMgrBean.setPageSize(40);
        pageMgrBean.setPageNumber(1);
        pageMgrBean.setTotalPage(100);
    }

    /**
     * setOnRefreshListener
     */
    public void refreshListener2() {
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                LogUtils.getLogger().i(pageMgrBean.toString());
                // Without network no request is sent. The empty message reaches the handler's
                // default branch, so the pull indicator is closed rather than left spinning.
                if (!PhoneUtils.isNetworkOk(context)) {
                    promptView.displayNetworkError();
                    handler.obtainMessage().sendToTarget();
                    return;
                }
                setStartParams();
                startRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                LogUtils.getLogger().i(pageMgrBean.toString());
                if (!PhoneUtils.isNetworkOk(context)) {
                    promptView.displayNetworkError();
                    handler.obtainMessage().sendToTarget();
                    return;
                }
                // setEndParams must run first because it switches to append mode and may set
                // isLastPage. If it does, no request is sent and only the indicator is closed.
                setEndParams();
                if (isLastPage) {
                    handler.obtainMessage().sendToTarget();
                    return;
                }
                startRequest();
            }
        });
    }

    /**
     * start request
     */
    public void startRequest() {
        if (!PhoneUtils.isNetworkOk(context)) {
            promptView.displayNetworkError();
            return;
        }
        RequestTask.task(callBack.requestTaskUrl(), callBack.requestTaskParams(requestTaskParams()), handler);
    }

    /**
     * @return map
     */
    public Map<String, Object> requestTaskParams() {
        Map<String, Object> map = new HashMap<>();
        // Reads the session id from the most recently stored UserBean row through LitePal, so a
        // user row must exist before any request.
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("pageNumber", pageMgrBean.getPageNumber());
        map.put("pageSize", pageMgrBean.getPageSize());
        map.put("city_id", "");
        return map;
    }

    /**
     * @param json json
     */
    private void parseJsonFormStart(String json) {
        callBack.getList().clear();
        // The bean is parsed from the response JSON, so the server's page number and total pages
        // replace the local ones before the increment.
        pageMgrBean = JsonUtils.parseToObjectBean(json, PageMgrBean.class);
        parseJsonFormEnd(json);
    }

    /**
     * 解析数据公共的方法
     *
     * @param json json
     */
    private void parseJsonFormEnd(String json) {
        parse(json);
        // Advances to the page the next pull-up asks for. For example, after page 2 is parsed
        // pageNumber becomes 3.
        pageMgrBean.setPageNumber(pageMgrBean.getPageNumber() + 1);
    }

    /**
     * @param json json
     */
    private void parse(String json) {
        callBack.getList().addAll(JsonUtils.parseToObjectList(JsonUtils.getKeyResult(json, "list"), callBack.parseClass()));
        callBack.getAdapter().notifyDataSetChanged();
        // Checked on the whole list after appending, so the empty prompt shows only when no items
        // are held at all, not when one page comes back empty.
        if (ListUtils.isEmpty(callBack.getList())) {
            promptView.displayEmpty();
        }
        mPullRefreshGridView.onRefreshComplete();
    }

    /**
     * 开始刷新的 参数
     */
    public void setStartParams() {
        pageMgrBean.setPageNumber(1);
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        isStartRefresh = true;
        isLastPage = false;
    }

    public PageMgrBean getPageMgrBean() {
        return pageMgrBean;
    }

    public void setPageMgrBean(PageMgrBean pageMgrBean) {
        this.pageMgrBean = pageMgrBean;
    }

    /**
     * 加载更多 的参数
     */
    public void setEndParams() {
        isStartRefresh = false;
        // 大于当前的页数 返回刷新
        if (pageMgrBean.getPageNumber() - 1 >= pageMgrBean.getTotalPage()) {
            ToastUtils.show(context, ResourceUtils.getString(R.string.pull_to_refresh_listview_prompt));
            isLastPage = true;
        }
    }

    /**
     * 刷新完成
     */
    public void refreshComplete() {
        mPullRefreshGridView.onRefreshComplete();
    }

    public GridView getGridView() {
        return mPullRefreshGridView.getRefreshableView();
    }

    @Override
    public void refresh(int type) {
        LogUtils.getLogger().i("re start request ");
        startRequest();
    }

    public BasePromptView getPromptView() {
        return promptView;
    }

    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }
}
