/*
 * Drives a paged list shown in a ListView inside a PullToRefreshScrollView: a pull-down or first
 * load requests page 1 and replaces the list, and a pull-up requests the next page and appends to
 * it. Each request goes through RequestTask with this class's handler as its target, and the
 * handler routes the results by message code to the success, error, loading or cache-start paths.
 * The pageMgrBean, isStartRefresh, isLastPage and hasCarchData fields are shared between the
 * listener, the handler and the public calls, and decide what the next response does. Construct it
 * only after the Activity's layout and the callback's base view exist, because the views are
 * looked up at construction.
 */
package com.pelvolix.mlds.common.base.view.listview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.bean.PageMgrBean;
import com.pelvolix.mlds.common.base.view.prompt.BasePromptView;
import com.pelvolix.mlds.common.base.view.prompt.PromptOnclickCallBack;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;

/**
 * Implements PromptOnclickCallBack and passes itself to the BasePromptView, so a tap on a prompt
 * page comes back through refresh(int).
 */
public class BasePullToRefreshScrollView implements PromptOnclickCallBack {
    protected Context context;
    private PullToRefreshScrollView mPullRefreshScrollView;
    private ListView mListView;
    protected ListCallBack callBack;
    public OtherRefreshInface otherRefreshInface;
    private RefrshAfterControll afterControll;
    /**
     * 分页业务bean
     */
    protected PageMgrBean pageMgrBean;
    /**
     * True when the next successful response must replace the list (first load or pull-down).
     * False when it must be appended (pull-up). doSuccess chooses its parser from this flag.
     */
    private boolean isStartRefresh;
    // 当前页是否为最后一页
    private boolean isLastPage;
    // 缓存业务对象，实现本地缓存
    private LocalDateInterface localDateInterface;
    private BasePromptView promptView;
    private View emptyLayoutView;
    /**
     * A value of 0 leaves the prompt layout's own background, because initProperty only applies a
     * non-zero color.
     */
    private int customLayoutColor = 0;
    /**
     * When this is empty, an empty result shows the standard empty prompt instead of the custom
     * one.
     */
    private String customLayoutTag = "";
    private boolean hasCarchData = false;//是否有缓存数据
    /**
     * Set by fristLoadRequest(boolean). When cached rows are found, it decides whether a server
     * refresh follows.
     */
    private boolean refreshCarchData;
    private boolean defaultParse = true;//默认按标准格式解析,不用在设置默认解析器
    //下拉刷新监听器
    private OnRefreshListener2<ScrollView> refreshListener2 = new OnRefreshListener2<ScrollView>() {
        // When offline, it shows the network error and posts a what=0 message, whose default
        // branch ends the refresh animation so the header does not stay spinning.
        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ScrollView> refreshView) {
            LogUtils.getLogger().i(pageMgrBean.toString());
            if (!PhoneUtils.isNetworkOk(context)) {
                promptView.displayNetworkError();
                handler.obtainMessage().sendToTarget();
                return;
            }
            setStartParams();
            otherLoadRequest();
        }

        @Override
        public void onPullUpToRefresh(
                PullToRefreshBase<ScrollView> refreshView) {
            LogUtils.getLogger().i(pageMgrBean.toString());
            if (!PhoneUtils.isNetworkOk(context)) {
                promptView.displayNetworkError();
                handler.obtainMessage().sendToTarget();
                return;
            }
            // This must run before the isLastPage check, since setEndParams is what sets that flag
            // once the last page has been loaded.
            setEndParams();
            if (isLastPage) {//如果是最后一页刷新完成 不再刷新
                handler.obtainMessage().sendToTarget();
                return;
            }
            otherLoadRequest();
        }
    };

    /**
     * A Handler built with only a Callback is bound to the Looper of the thread that constructs
     * this object. Posts from the cache thread and from RequestTask are therefore handled there.
     */
    protected Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Resets paging to page 1 and puts the view into its refreshing state, so the next
                // success clears the list before refilling it.
                case 16://重新刷新
                    setStartParams();
                    mPullRefreshScrollView.setRefreshing(false);
                    mListView.setSelection(0);//取消焦点，显示第一个Item
                    break;
                // Code 3 goes to doSuccess. The cache flag is cleared here, so later failures show
                // the error page instead of being hidden behind cached rows.
                case 3:
                    // 如果有缓存数据且，成功了，后面都做取消缓存数据的操作
                    if (hasCarchData) {
                        hasCarchData = false;
                    }
                    doSuccess(msg);
                    break;
                // While cached rows are on screen, only the first failure is silenced: it stops
                // the spinner and clears the flag. Later failures reach doServiceError.
                case 4:
                case 7:
                case 8:
                    // 请求不到服务器时,如果有缓存数据就不显示错误页面了
                    if (hasCarchData) {
                        hasCarchData = false;
                        mPullRefreshScrollView.onRefreshComplete();
                    } else {
                        doServiceError();
                    }
                    break;
                // Shows the loading prompt unless cached rows are already visible. The flag is
                // cleared either way.
                case 1:
                    if (hasCarchData) {
                        hasCarchData = false;
                    } else {
                        promptView.displayLoad();
                    }
                    break;
                // Posted by fristLoadRequest(boolean) after loadLocalCache returns on its worker
                // thread. A cache counts as present when the callback's list is non-empty after
                // that load.
                case 9://先初始化本地缓存
                    hasCarchData = !ListUtils.isEmpty(callBack.getList());
                    if (hasCarchData) {
                        callBack.getAdapter().notifyDataSetChanged();
                        promptView.displayLayout(View.GONE);
                        if (refreshCarchData) {//如果需要刷新缓存数据
                            refreshCarchData();
                        }
                    } else {
                        if (PhoneUtils.isNetworkOk(context)) {
                            //有网络则请求服务器
                            startRequest();
                        } else {
                            //显示网络问题
                            promptView.displayNetworkError();
                        }
                    }
                    break;
                // Also handles the what=0 messages from the pull listener.
                default:
                    mPullRefreshScrollView.onRefreshComplete();
                    break;
            }
            return true;
        }
    });


    public interface OtherRefreshInface {
        void otherRefresh();
    }

    public interface RefrshAfterControll {
        void refrshAfterContrl();
    }

    /**
     * Defaults to Mode.BOTH, so both pull-down and pull-up are enabled.
     */
    public BasePullToRefreshScrollView(Context context, ListCallBack callBack) {
        create(context, callBack, Mode.BOTH);
    }

    public BasePullToRefreshScrollView(Context context, ListCallBack callBack,
                                       Mode mode) {
        create(context, callBack, mode);
    }

    /**
     * 设置空页面自定义布局
     *
     * @param customLayoutColor 背景色
     * @param customLayoutTag   布局标签
     */
    public BasePullToRefreshScrollView(Context context, ListCallBack callBack,
                                       Mode mode, int customLayoutColor, String customLayoutTag) {
        this.customLayoutColor = customLayoutColor;
        this.customLayoutTag = customLayoutTag;
        create(context, callBack, mode);
    }

    /**
     * 私有空布局
     *
     * @param emptyLayoutView 自定义空布局
     */
    public BasePullToRefreshScrollView(Context context, ListCallBack callBack,
                                       Mode mode, View emptyLayoutView) {
        this.emptyLayoutView = emptyLayoutView;
        create(context, callBack, mode);
    }

    /**
     * 私有空布局
     *
     * @param emptyLayoutView 自定义空布局
     */
    public BasePullToRefreshScrollView(Context context, ListCallBack callBack,
                                       Mode mode, View emptyLayoutView, OtherRefreshInface otherRefreshInface) {
        this.emptyLayoutView = emptyLayoutView;
        this.otherRefreshInface = otherRefreshInface;
        create(context, callBack, mode);
    }

    /**
     * 刷新后调用
     */
    public BasePullToRefreshScrollView(Context context, ListCallBack callBack,
                                       Mode mode, RefrshAfterControll afterControll) {
        this.afterControll = afterControll;
        create(context, callBack, mode);
    }

    /**
     * 刷新后调用,其它刷新方式也调用
     */
    public BasePullToRefreshScrollView(Context context, ListCallBack callBack,
                                       Mode mode, RefrshAfterControll afterControll, OtherRefreshInface otherRefreshInface) {
        this.afterControll = afterControll;
        this.otherRefreshInface = otherRefreshInface;
        create(context, callBack, mode);
    }


    /**
     * 实现本地缓存
     *
     * @param localDateInterface
     */
    public BasePullToRefreshScrollView(Context context, ListCallBack callBack,
                                       Mode mode, LocalDateInterface localDateInterface) {
        this.localDateInterface = localDateInterface;
        create(context, callBack, mode);
    }

    /**
     * 设置是否使用默认解析器
     */
    public BasePullToRefreshScrollView(Context context, ListCallBack callBack,
                                       Mode mode, boolean defaultParse) {
        this.defaultParse = defaultParse;
        create(context, callBack, mode);
    }

    /**
     * The order matters: init reads callBack and context, and initProperty dereferences the views
     * that init finds. Constructors set their extra fields before calling this, because
     * initProperty reads customLayoutColor.
     */
    private void create(Context context, ListCallBack callBack, Mode mode) {
        this.callBack = callBack;
        this.context = context;
        init();
        initProperty(mode);
    }

    public void setAdapter(ListAdapter adapter) {
        if (mListView != null && adapter != null) {
            mListView.setAdapter(adapter);
        }
    }

    private void init() {
        // The context must be an Activity whose layout holds this view, or the cast throws
        // ClassCastException. The ListView comes from the callback's base view instead.
        mPullRefreshScrollView = (PullToRefreshScrollView) ((Activity) context).findViewById(R.id.pullRefreshScrollView);
        mListView = (ListView) callBack.getBaseView().findViewById(R.id.pullRefreshScrollListView);
    }

    /**
     * isStartRefresh starts true so the first response replaces the list rather than appending to
     * it.
     */
    private void initProperty(Mode mode) {
        isLastPage = false;
        mPullRefreshScrollView.setMode(mode);
        isStartRefresh = true;
        setPageDefaultParams();
        mListView.setAdapter(callBack.getAdapter());
        promptView = new BasePromptView(context, this);
        if (customLayoutColor != 0) {
            promptView.getLayoutPrompt().setBackgroundColor(customLayoutColor);
        }
        // The prompt view becomes the ListView's empty view, so it shows whenever the adapter has
        // no rows.
        mListView.setEmptyView(promptView.getPromptView());
    }

    private void setPageDefaultParams() {
        pageMgrBean = new PageMgrBean();
        pageMgrBean.setPageNumber(1);
        // A total of 100 keeps setEndParams from reporting a last page before parseJsonFormStart
        // replaces this bean with the server's values.
        pageMgrBean.setTotalPage(100);
    }

    /**
     * 获取下拉刷新监听器
     */
    public OnRefreshListener2<ScrollView> getRefreshListener2() {
        return refreshListener2;
    }


    /**
     * Besides returning the result, an offline check also shows the network-error prompt.
     */
    public boolean isNetworkOk() {
        if (!PhoneUtils.isNetworkOk(context)) {
            promptView.displayNetworkError();
            return false;
        }
        return true;
    }

    /**
     * When offline, this only loads the local cache and posts no message, so showing those rows is
     * left to the callback.
     */
    public void fristLoadRequest() {
        if (isNetworkOk()) {
            startRequest();
        } else {//加载本地缓存数据
            callBack.loadLocalCache();
        }
    }

    /**
     * 初始化数据,先加载本地缓存再决定是否请求服务器
     */
    public void fristLoadRequest(boolean refreshCarchData) {
        this.refreshCarchData = refreshCarchData;
        promptView.displayLoad();
        // loadLocalCache runs off the handler's thread, and all UI work waits for message 9.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取本地缓存数据
                callBack.loadLocalCache();
                handler.sendEmptyMessage(9);
            }
        }).start();
    }

    /**
     * 请求服务器数据
     */
    public void otherLoadRequest() {
        if (isNetworkOk()) {
            startRequest();
        }
    }

    /**
     * Requests the page held in pageMgrBean.getPageNumber(). otherRefresh runs as soon as the task
     * is issued, not when its response arrives.
     */
    public void startRequest() {
        RequestTask.task(callBack.requestTaskUrl(),
                callBack.requestTaskParams(BaseRequestParams.pageParams(pageMgrBean.getPageNumber())), handler);
        if (otherRefreshInface != null) {
            otherRefreshInface.otherRefresh();
        }
    }

    /**
     * 刷新缓存数据（一旦重新请求成功就清空原有数据）
     */
    public void refreshCarchData() {
        // When online, message 16 restarts at page 1, so the first successful response clears the
        // cached rows. When offline, paging is set to continue at page 2 in append mode, treating
        // the cached rows as page 1.
        if (PhoneUtils.isNetworkOk(context)) {
            handler.sendEmptyMessage(16);//发送重新刷新消息
        } else {
            pageMgrBean.setPageNumber(2);
            pageMgrBean.setTotalPage(100);
            isStartRefresh = false;
            isLastPage = false;
        }
    }

    private void doServiceError() {
        // This shows the service-error prompt and stops the refresh animation.
        promptView.displayServiceError();
        mPullRefreshScrollView.onRefreshComplete();
    }

    private void doSuccess(Message msg) {
        String result = (String) msg.obj;
        LogUtils.getLogger().i(result);
        // These four branches cover every combination of isStartRefresh and defaultParse. On the
        // custom-parser paths this class neither completes the refresh nor updates pageMgrBean;
        // refreshComplete() and setPageMgrBean are available for that.
        if (isStartRefresh && defaultParse) {//默认标准解析器
            parseJsonFormStart(result);
        } else if (isStartRefresh && !defaultParse) {// 自定义解析器
            callBack.startParseJson(result);
        } else if (!isStartRefresh && defaultParse) {
            parseJsonFormEnd(result);//默认标准解析器
        } else if (!isStartRefresh && !defaultParse) {
            callBack.endParseJson(result);// 自定义解析器
        }
    }

    //下拉时数据解析
    private void parseJsonFormStart(String result) {
        // The list is cleared first, and then the whole bean is replaced from the response, so the
        // server's totalPage takes effect before the items are appended.
        callBack.getList().clear();
        pageMgrBean = JsonUtils.parseToObjectBean(result, PageMgrBean.class);
        parseJsonFormEnd(result);
    }

    //上拉时数据解析
    private void parseJsonFormEnd(String result) {
        parse(result);
        // After parsing, pageNumber holds the next page to request. For example, a first response
        // with page 1 leaves it at 2.
        pageMgrBean.setPageNumber(pageMgrBean.getPageNumber() + 1);
    }

    //标准解析器
    private void parse(String result) {
        // Takes the array under the key "list", converts each element to callBack.parseClass() and
        // appends it to the existing rows.
        callBack.getList().addAll(JsonUtils.parseToObjectList(JsonUtils.getKeyResult(result, "list"), callBack.parseClass()));
        callBack.getAdapter().notifyDataSetChanged();
        // When the list is empty, the custom empty layout wins, then a tagged custom prompt, then
        // the standard empty prompt.
        if (ListUtils.isEmpty(callBack.getList())) {
            if (emptyLayoutView != null) {//如果存在自定义布局
                emptyLayoutView.setVisibility(View.VISIBLE);
            } else if (!StringUtils.isEmpty(customLayoutTag)) {
                promptView.displayCustomEmpty(customLayoutTag);
            } else {
                promptView.displayEmpty();
            }
        } else {
            if (emptyLayoutView != null) {//如果存在自定义布局
                emptyLayoutView.setVisibility(View.GONE);
            }
        }
        mPullRefreshScrollView.onRefreshComplete();//数据更新完后必须调用
        // Saves the whole accumulated list, not only the page just received.
        if (localDateInterface != null && localDateInterface.isNeedSave()) {//需要本地缓存数据
            localDateInterface.save(callBack.getList());
        }
        // This runs after every standard parse, on both pull-down and pull-up.
        if (afterControll != null)
            afterControll.refrshAfterContrl();
    }

    public void setStartParams() {
        pageMgrBean.setPageNumber(1);
        // This forces Mode.BOTH even if the constructor was given another mode.
        mPullRefreshScrollView.setMode(Mode.BOTH);// 下拉上拉都可以
        isStartRefresh = true;
        isLastPage = false;
    }

    public void setEndParams() {
        isStartRefresh = false;
        // pageNumber is one ahead of the last page loaded. For example, with totalPage 3, after
        // page 3 arrives pageNumber is 4, and 4 - 1 >= 3 marks the last page and shows the toast.
        if (pageMgrBean.getPageNumber() - 1 >= pageMgrBean.getTotalPage()) {
            // 已到最后一页
            ToastUtils.show(context, ResourceUtils.getString(R.string.pull_to_refresh_listview_prompt));
            isLastPage = true;
        }
    }

    public PageMgrBean getPageMgrBean() {
        return pageMgrBean;
    }

    /**
     * Later requests and the last-page check read this bean, so replacing it moves the paging
     * position.
     */
    public void setPageMgrBean(PageMgrBean pageMgrBean) {
        this.pageMgrBean = pageMgrBean;
    }

    public void refreshComplete() {
        mPullRefreshScrollView.onRefreshComplete();
    }

    public ListView getListView() {
        return mListView;
    }

    @Override
    public void refresh(int type) {
        // The type argument is not used. Every tap restarts from page 1 in replace mode, provided
        // the network is available.
        isStartRefresh = true;
        // 当前非最后一页也能刷新
        isLastPage = false;
        pageMgrBean.setPageNumber(1);
        otherLoadRequest();
    }

    public BasePromptView getPromptView() {
        return promptView;
    }

    public void setLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    /**
     * This shows the standard empty prompt and stops the refresh animation, bypassing the parse
     * path.
     */
    public void setNoData() {
        promptView.displayEmpty();
        mPullRefreshScrollView.onRefreshComplete();
    }

    public PullToRefreshScrollView getmPullRefreshScrollView() {
        return mPullRefreshScrollView;
    }

    /**
     * 判断是否有缓存数据
     *
     * @return 默认为false
     */
    public boolean isHasCarchData() {
        return hasCarchData;
    }


}
