/*
 * Works as the same paging pull-to-refresh controller as the plain grid version, but over
 * PullToRefreshAdapterGridViewWithFooter, with a footer view carrying a text tip under the grid.
 * Construction inflates the footer, binds the grid, adds the footer, installs the adapter, the
 * empty-state prompt and the refresh listener, and requests page 1. After each response the
 * handler parses it, by the built-in code or the callback. isLastPage() then removes the footer
 * when no pages remain, or adds a fresh one when it is gone. The isLastPage flag is set both by
 * the built-in parser and by setEndParams on pull-up.
 */
package com.pelvolix.mlds.common.base.view.gridview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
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
public class PullToRefreshGridViewWithFooter implements PromptOnclickCallBack {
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
                    if (isStartRefresh && defaultParse) {
                        parseJsonFormStart((String) msg.obj);
                    } else if (isStartRefresh && !defaultParse) {
                        callBack.startParseJson((String) msg.obj);
                    } else if (!isStartRefresh && defaultParse) {
                        parseJsonFormEnd((String) msg.obj);
                    } else if (!isStartRefresh && !defaultParse) {
                        callBack.endParseJson((String) msg.obj);
                    }
                    // Runs after both parse paths. With defaultParse false, the footer follows
                    // whatever flag the callback set through setLastPage.
                    isLastPage();
                    break;
                case 4:
                    promptView.displayServiceError();
                    mPullRefreshGridView.onRefreshComplete();
                    break;
                case 7:
                    promptView.displayServiceError();
                    mPullRefreshGridView.onRefreshComplete();
                    break;
                // Messages from a bare obtainMessage() carry what 0 and only close the refresh
                // indicator; the footer is left as it is.
                default:
                    mPullRefreshGridView.onRefreshComplete();
            }
            return true;
        }
    });
    /**
     * Package-private, so other classes in this package can read and change the paging state
     * directly.
     */
    PageMgrBean pageMgrBean;
    boolean isLastPage;
    PullToRefreshAdapterGridViewWithFooter mPullRefreshGridView;
    protected BasePromptView promptView;
    private boolean isStartRefresh;
    private boolean defaultParse = true;

    public PullToRefreshGridViewWithFooter(Context context, ListCallBack callBack) {
        create(context, callBack, PullToRefreshBase.Mode.BOTH);
        startRequest();
    }

    /**
     * @param context  context
     * @param callBack callBack
     * @param mode     mode
     */
    public PullToRefreshGridViewWithFooter(Context context, ListCallBack callBack, PullToRefreshBase.Mode mode) {
        create(context, callBack, mode);
        startRequest();
    }

    public PullToRefreshGridViewWithFooter(Context context, ListCallBack callBack, PullToRefreshBase.Mode mode, boolean defaultParse) {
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
        // Must come before init(), which inflates the footer with context and looks up the grid
        // through callBack.
        this.callBack = callBack;
        this.context = context;
        init();
        initProperty(mode);
    }

    public void setAdapter(ListAdapter adapter) {
        if (mPullRefreshGridView != null && adapter != null) {
            mTvFooterTips.setText("上拉加载更多...");
            ((GridViewWithHeaderAndFooter) getGridView()).addFooterView(mFooterView);
            mPullRefreshGridView.setAdapter(adapter);
        }
    }

    /**
     * init
     */
    protected void init() {
        initFooterView();
        // Footer inflation comes first because initProperty adds mFooterView to the grid.
        mPullRefreshGridView = callBack.getBaseView().findViewById(R.id.pull_refresh_grid);
    }

    private void initProperty(PullToRefreshBase.Mode mode) {
        isLastPage = false;
        mPullRefreshGridView.setMode(mode);
        isStartRefresh = true;
        setPageDefaultParams();
        mTvFooterTips.setText("上拉加载更多...");
        ((GridViewWithHeaderAndFooter) getGridView()).addFooterView(mFooterView);
        mPullRefreshGridView.getRefreshableView().setAdapter(callBack.getAdapter());
        promptView = new BasePromptView(context, PullToRefreshGridViewWithFooter.this);
        mPullRefreshGridView.setEmptyView(promptView.getPromptView());
        refreshListener2();
    }

    /**
     * 设置默认的 page 参数
     */
    private void setPageDefaultParams() {
        pageMgrBean = new PageMgrBean();
        pageMgrBean.setPageSize(40);
        pageMgrBean.setPageNumber(1);
        pageMgrBean.setTotalPage(100);
    }

    /**
     * setOnRefreshListener
     */
    public void refreshListener2() {
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                LogUtils.getLogger().i(pageMgrBean.toString());
                if (!PhoneUtils.isNetworkOk(context)) {
                    promptView.displayNetworkError();
                    // Without network no request is sent, and the what-0 message only ends the
                    // pull indicator.
                    handler.obtainMessage().sendToTarget();
                    return;
                }
                setStartParams();
                startRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                LogUtils.getLogger().i(pageMgrBean.toString());
                if (!PhoneUtils.isNetworkOk(context)) {
                    promptView.displayNetworkError();
                    handler.obtainMessage().sendToTarget();
                    return;
                }
                // Called before the check: it switches to append mode and sets isLastPage once
                // pageNumber - 1 reaches totalPage, in which case the request is skipped.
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
        // The session id comes from the newest stored UserBean row through LitePal, so a user row
        // must be saved before any request.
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
        // Page number and total pages now come from the response, so the last-page test in
        // parseJsonFormEnd uses the server's values.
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
        // Compared before the increment, so it tests the page just parsed. For example, with
        // totalPage 3, parsing page 3 gives true and the footer is removed, while page 2 gives
        // false.
        isLastPage = pageMgrBean.getPageNumber() == pageMgrBean.getTotalPage();
        pageMgrBean.setPageNumber(pageMgrBean.getPageNumber() + 1);
    }

    /**
     * @param json json
     */
    private void parse(String json) {
        callBack.getList().addAll(JsonUtils.parseToObjectList(JsonUtils.getKeyResult(json, "list"), callBack.parseClass()));
        callBack.getAdapter().notifyDataSetChanged();
        // Tested on the whole list after appending, so an empty later page does not show the empty
        // prompt while earlier items remain.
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
        // A pull-down reload clears the flag, and isLastPage() puts a footer back once the
        // response arrives.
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

    // 添加底部view
    private View mFooterView;
    private TextView mTvFooterTips;

    private void initFooterView() {
        mFooterView = LayoutInflater.from(context).inflate(R.layout.view_grid_view_footer, null);
        mTvFooterTips = mFooterView.findViewById(R.id.tv_footer_tips);
        // 拦截底部view的点击，不做处理
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void isLastPage() {
        // Called only from the handler after a response, so the footer changes only once a page
        // has been handled.
        if (isLastPage) {
            ((GridViewWithHeaderAndFooter) getGridView()).removeFooterView(mFooterView);
        } else {
            // A footer is added only when none is present, so repeated non-last responses do not
            // stack footers. The freshly inflated footer keeps the tip text its layout defines.
            if (((GridViewWithHeaderAndFooter) getGridView()).getFooterViewCount() == 0) {
                initFooterView();
                ((GridViewWithHeaderAndFooter) getGridView()).addFooterView(mFooterView);
            }

        }
    }
}
