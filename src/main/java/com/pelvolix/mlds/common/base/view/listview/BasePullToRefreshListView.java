/*
 * Drives a paged pull-to-refresh list for a ListCallBack, which supplies the root view, row list,
 * adapter, request URL and params, and item class. Each request goes through RequestTask with
 * handler, and handler turns the replies into a loading, error or empty prompt or into parsed
 * rows. Pull-down resets to page 1. Pull-up moves to the next page unless setEndParams has marked
 * the last one. With default parsing, a page-1 reply clears the rows and takes paging from the
 * JSON, and every reply appends its "list" array and advances pageNumber. Callers construct it,
 * optionally call setDefaultParse, then call fristLoadRequest.
 */
package com.pelvolix.mlds.common.base.view.listview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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

import java.util.List;

/**
 * PullToRefreshListView对象，封装了公用的参数配置
 *
 * 刷新:</br>
 * 	 1、进入页面刷新 </br>
 * 		BasePullToRefreshListView只提供刷新,但不提供是否是第一次刷新。</br>
 * 	2、刷新列表 </br>
 * refresh()刷新列表操作。</br>
 * 	
 * 解析配置:</br>
 * 	第一次刷新时，提供pageBean解析，判断是否有数据</br> 
 *  			及总页数和总个数的获取</br>
 * 			  》setDefaultParse()</br>
 * 
 * 	use:1、构造类时调用  BasePullToRefreshListView(Context context, ListCallBack callBack)
 * 					 2、设置setDefaultParse()
 * 					 3、调用fristLoadRequest()
 *  
 * 结论:
 * 	setDefaultParse()-->fristLoadRequest() 
 * <p>
 * 
 */
public class BasePullToRefreshListView implements PromptOnclickCallBack {
	protected ListCallBack callBack;
	protected PullToRefreshListView mPullRefreshListView;
	protected BasePromptView promptView;
	protected View emptyLayoutView;
	protected PageMgrBean pageMgrBean; // 分页参数
	/**
	 * When true, the next successful reply is treated as page 1 and replaces the rows. When false,
	 * it is appended.
	 */
	protected boolean isStartRefresh;
	/**
	 * Set by setEndParams once paging is exhausted. Pull-up then only stops the refresh animation.
	 */
	protected boolean isLastPage;
	protected Context context;
	/**
	 * 0 means no custom background colour is applied.
	 */
	protected int customLayoutColor = 0;// 自定义提示页面颜色，部分页面使用
	private String customLayoutTag = "";
	private ListView mListView;
	public AfterRefreshInter afterRefreshInter;
	private LocalDateInterface localDateInterface;// 本地数据缓存

	private boolean refreshCarchData;// 加载本地数据后，是否加载服务器数据
	private boolean isfasrtRefresh;// 是否从第一页开始刷新(是否不判断总页数由接口说了算)。当有固定页数时，此变量应该设置为true。(这个变量只是说：有些item是固定的，例如搜索的值，其他就是接口返回的那些)

	/**
	 * True after a cache load found rows. While true, the loading and service-error prompts are
	 * skipped so the cached rows stay visible. The next start, failure or success message clears
	 * it.
	 */
	private boolean hasCarchData = false;//是否有缓存数据操作标志
	
	protected Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {

			// The pull listeners send a bare obtainMessage() whose what is 0. It lands in default
			// and only stops the refresh animation.
			switch (msg.what) {
			case 1:// 请求开始
				if (hasCarchData) {
					hasCarchData =false;
				}else{
					promptView.displayLoad();
				}
				break;
			case 4:// 请求失败
			case 7:
			case 8:
				// When cached rows are shown, a failed request only stops the spinner instead of
				// replacing the list with the error page.
				if (hasCarchData) {
					hasCarchData =false;
					mPullRefreshListView.onRefreshComplete();
				}else{
					doServiceError();
				}
				break;
			case 3:// 请求成功
				if (hasCarchData) {
					hasCarchData =false;
				}
				doSuccess(msg);
				break;
			case 9://数据源来源异步线程
				// Runs on the handler's thread after the background cache load. It shows the
				// cached rows, requests from the network, or shows the offline prompt, in that
				// order of preference.
				hasCarchData = ListUtils.isEmpty(callBack.getList()) ? false : true;
				if (hasCarchData) {
					callBack.getAdapter().notifyDataSetChanged();
					promptView.displayLayout(View.GONE);
					if (refreshCarchData) {
						refreshCarchData();
					}
				} else if (PhoneUtils.isNetworkOk(context)) {
					startRequest();
				} else {
					promptView.displayNetworkError();
				}
				break;
			case 16:// 有缓存数据时从第一页重新刷新
				// Reached from refreshCarchData when online. It resets to page 1, puts the list
				// view into its refreshing state and scrolls back to the first row.
				setStartParams();
				mPullRefreshListView.setRefreshing(false);
				mListView.setSelection(0);
				break;
			default:
				mPullRefreshListView.onRefreshComplete();
				break;
			}
			return true;
		}
	});

	private boolean defaultParse;

	public BasePullToRefreshListView(Context context,ListCallBack callBack) {
		defaultParse=true;
		create(context, callBack, PullToRefreshBase.Mode.BOTH);
	}

	public BasePullToRefreshListView(Context context, ListCallBack callBack,PullToRefreshBase.Mode currentMode) {
		defaultParse=true;
		create(context, callBack, currentMode);
	}
	
	/**
	 * The colour and tag are stored before create because initProperty reads customLayoutColor
	 * while setting up the prompt view.
	 */
	public BasePullToRefreshListView(Context context, ListCallBack callBack, PullToRefreshBase.Mode currentMode,int color,String tag) {
		defaultParse=true;
		customLayoutColor = color;
		customLayoutTag = tag;
		create(context, callBack, currentMode);
	}

	// 特殊布局
	public BasePullToRefreshListView(Context context, ListCallBack callBack,PullToRefreshBase.Mode currentMode, View emptyLayout) {
		defaultParse=true;
		emptyLayoutView = emptyLayout;
		create(context, callBack, currentMode);
	}
	public BasePullToRefreshListView(Context context, ListCallBack callBack, PullToRefreshBase.Mode currentMode, LocalDateInterface localDateInterface) {
		this.localDateInterface = localDateInterface;
		defaultParse=true;//默认解析
		create(context, callBack, currentMode);
	}
	
	public BasePullToRefreshListView(Context context, ListCallBack callBack, PullToRefreshBase.Mode currentMode, LocalDateInterface localDateInterface, View emptyLayout) {
		emptyLayoutView = emptyLayout;
		this.localDateInterface = localDateInterface;
		defaultParse=true;//默认解析
		create(context, callBack, currentMode);
	}

	public BasePullToRefreshListView(Context context, ListCallBack callBack,PullToRefreshBase.Mode currentMode,LocalDateInterface localDateInterface,AfterRefreshInter afterRefreshInter) {
		this.localDateInterface = localDateInterface;
		this.afterRefreshInter = afterRefreshInter;
		defaultParse=true;//默认解析
		create(context, callBack, currentMode);
	}
	
	public BasePullToRefreshListView(Context context, ListCallBack callBack,PullToRefreshBase.Mode currentMode,LocalDateInterface localDateInterface,AfterRefreshInter afterRefreshInter,View emptyLayout) {
		emptyLayoutView = emptyLayout;
		this.localDateInterface = localDateInterface;
		this.afterRefreshInter = afterRefreshInter;
		defaultParse=true;//默认解析
		create(context, callBack, currentMode);
	}
	
	public BasePullToRefreshListView(Context context, ListCallBack callBack,PullToRefreshBase.Mode currentMode,boolean isDefault) {
		defaultParse=isDefault;
		create(context, callBack, currentMode);
	}
	public void setDefaultParse(boolean defaultParse) {
		this.defaultParse = defaultParse;
	}
	/**
	 * init must find the list view before initProperty configures its mode, adapter and empty
	 * view.
	 */
	private void create(Context context, ListCallBack callBack, PullToRefreshBase.Mode currentMode) {
		this.callBack = callBack;
		this.context = context;
		init();
		initProperty(currentMode);
	}
	
	/** 是否从第一页开始刷新(是否不判断总页数由接口说了算)。当有固定页数时，此变量应该设置为true。(这个变量只是说：有些item是固定的，例如搜索的值，其他就是接口返回的那些)*/
	public void setIsfasrtRefresh(boolean isfasrtRefresh) {
		this.isfasrtRefresh = isfasrtRefresh;
	}

	public void setAdapter(ListAdapter adpter) {
		if (mPullRefreshListView != null && adpter != null) {
			mPullRefreshListView.setAdapter(adpter);
		}
	}

	protected void init() {
		// callBack.getBaseView() must already contain a PullToRefreshListView with id
		// pull_refresh_list, or this returns null and the next line throws.
		mPullRefreshListView = (PullToRefreshListView) callBack.getBaseView().findViewById(R.id.pull_refresh_list);
		mListView = mPullRefreshListView.getRefreshableView();
	}

	protected void initProperty(PullToRefreshBase.Mode mode) {
		isLastPage = false;
		mPullRefreshListView.setMode(mode);
		isStartRefresh = true;
		setPageDefaultParams();
		mPullRefreshListView.setAdapter(callBack.getAdapter());
		// 设置缺省页
		if (mPullRefreshListView.getTag() == null) {
			promptView = new BasePromptView(context,this);
			mPullRefreshListView.setEmptyView(promptView.getPromptView());
			mPullRefreshListView.setTag(promptView);
		} else {
			promptView = (BasePromptView) mPullRefreshListView.getTag();
		}
		
		if (customLayoutColor != 0) {
			promptView.getLayoutPrompt().setBackgroundColor(customLayoutColor);
		}
		refreshListener2();
	}

	/** 设置第一页的默认参数 */
	protected void setPageDefaultParams() {
		pageMgrBean = new PageMgrBean();
		pageMgrBean.setPageNumber(1);
		// A high default page count keeps the first pull-up from counting as the last page. For
		// example, setEndParams checks 1 - 1 >= 100, which is false.
		pageMgrBean.setTotalPage(100);
	}

	public void refreshListener2() {
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				//下拉刷新
				LogUtils.getLogger().i(pageMgrBean.toString());
				if (!PhoneUtils.isNetworkOk(context)) {
					promptView.displayNetworkError();
					// Posting what 0 reaches the default branch, which ends the pull animation
					// that the gesture started.
					handler.obtainMessage().sendToTarget();
					return;
				}
				setStartParams();
				otherLoadRequest();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				LogUtils.getLogger().i(pageMgrBean.toString());
				if (!PhoneUtils.isNetworkOk(context)) {
					promptView.displayNetworkError();
					handler.obtainMessage().sendToTarget();
					return;
				}
				// isLastPage has to be computed before deciding whether to send the request.
				setEndParams();
				if (isLastPage) {
					handler.obtainMessage().sendToTarget();
					return;
				}
				otherLoadRequest();
			}
		});
	}
	
	public boolean isNetworkOk(){
		if (!PhoneUtils.isNetworkOk(context)) {
			promptView.displayNetworkError();
			return false;
		}
		return true;
	}
	
	
	
	
	/**
	 * When offline, this falls back to callBack.loadLocalCache on the calling thread instead of
	 * requesting.
	 */
	public void fristLoadRequest() {	
		if (isNetworkOk()) {
			startRequest();
		}else{
			callBack.loadLocalCache();
		}
	}
	
	
	/**
	 * Loads the cache off the main thread, then posts 9. loadLocalCache must fill
	 * callBack.getList() for case 9 to see the cached rows.
	 */
	public void fristLoadRequest(boolean isCacheData) {
		this.refreshCarchData = isCacheData;
		promptView.displayLoad();
		new Thread(new Runnable() {
			@Override
			public void run() {
				callBack.loadLocalCache();
				handler.sendEmptyMessage(9);
			}
		}).start();
	}
	
	/** 发请求(不是第一次刷新) */
	public void otherLoadRequest() {
		if (isNetworkOk()) {
			startRequest();
		}
	}
	
	
	
	public void startRequest() {

		// The page number is read when the request is sent. After a default parse it already
		// points at the next page to fetch.
		RequestTask.task(callBack.requestTaskUrl(),
				callBack.requestTaskParams(BaseRequestParams.pageParams(pageMgrBean.getPageNumber())), handler);
	}
	
	public void refreshCarchData() {
		if (PhoneUtils.isNetworkOk(context)) {
			handler.sendEmptyMessage(16);
		}else{
			// When offline, the cached rows stand in for page 1. The next pull-up therefore asks
			// for page 2 and appends, with a page ceiling of 100 so it is not treated as the last
			// page.
			pageMgrBean.setPageNumber(2);
			pageMgrBean.setTotalPage(100);
			isStartRefresh = false;
			isLastPage =false;
		}
	}
	
	private void doServiceError() {
		promptView.displayServiceError();
		mPullRefreshListView.onRefreshComplete();
	}

	private void doSuccess(Message msg) {
		LogUtils.getLogger().i((String) msg.obj);
		// isStartRefresh chooses between replacing and appending, and defaultParse chooses between
		// the built-in parser and the callback's own startParseJson or endParseJson.
		if (isStartRefresh && defaultParse) {
			parseJsonFormStart((String) msg.obj);
		} else if (isStartRefresh && !defaultParse) {
			callBack.startParseJson((String) msg.obj);
		} else if (!isStartRefresh && defaultParse) {
			parseJsonFormEnd((String) msg.obj);
		} else if (!isStartRefresh && !defaultParse) {
			callBack.endParseJson((String) msg.obj);
		}
	}

	private void parseJsonFormStart(String jsonper) {
		callBack.getList().clear();
		// Replaces the paging state with the server's fields, so the server's pageNumber becomes
		// the base that parseJsonFormEnd increments. An unparsable reply falls back to a fresh
		// bean.
		pageMgrBean = JsonUtils.parseToObjectBean(jsonper, PageMgrBean.class);
		if(pageMgrBean==null){
			pageMgrBean = new PageMgrBean();
		}
		parseJsonFormEnd(jsonper);
	}

	private void parseJsonFormEnd(String jsonper) {
		parse(jsonper);
		pageMgrBean.setPageNumber(pageMgrBean.getPageNumber()+1);
		// The JSON is parsed again only to copy totalRow and totalPage onto the current bean,
		// leaving the just-incremented pageNumber untouched.
		PageMgrBean bean = JsonUtils.parseToObjectBean(jsonper, PageMgrBean.class);
		if (bean == null) bean = new PageMgrBean();
		pageMgrBean.setTotalRow(bean.getTotalRow());
		pageMgrBean.setTotalPage(bean.getTotalPage());
	}

	private void parse(String jsonper) {
		// Appends the items under the "list" key, parsed as callBack.parseClass(), to the
		// callback's list.
		callBack.getList().addAll(JsonUtils.parseToObjectList(JsonUtils.getKeyResult(jsonper, "list"), callBack.parseClass()));
		callBack.getAdapter().notifyDataSetChanged();
		// Uses the whole accumulated list, so an empty later page does not show the empty prompt
		// while earlier rows exist. A supplied emptyLayoutView takes precedence over the prompt
		// view.
		if (ListUtils.isEmpty(callBack.getList())) {
			if (emptyLayoutView!=null) {
				emptyLayoutView.setVisibility(View.VISIBLE);
			}else{
				if (!StringUtils.isEmpty(customLayoutTag)) {
					promptView.displayCustomEmpty(customLayoutTag);
				} else {
					promptView.displayEmpty();
				}
			}
		}else{
			if (emptyLayoutView!=null) {
				emptyLayoutView.setVisibility(View.GONE);
			}
		}
		mPullRefreshListView.onRefreshComplete();
		if (afterRefreshInter!=null) {
			afterRefreshInter.afterRefresh(callBack.getList());
		}
		// The full accumulated list is saved, not just the page just received, and only when the
		// cache asks for it.
		if (localDateInterface!=null && localDateInterface.isNeedSave()) {
			localDateInterface.save(callBack.getList());
		}		
	}

	/** 设置开始刷新的参数 */
	public void setStartParams() {
		pageMgrBean.setPageNumber(1);
		// This always switches the mode to BOTH, overriding any mode passed to the constructor.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		isStartRefresh = true;
		isLastPage = false;
	}

	public void setEndParams() {
		isStartRefresh = false;
		if (isfasrtRefresh) {
			// With fixed items in the list, the page count is ignored, and only a server totalPage
			// of 0 ends paging.
			if (pageMgrBean.getTotalPage() == 0) {
				ToastUtils.show(context, ResourceUtils.getString(R.string.pull_to_refresh_listview_prompt));
				isLastPage = true;
			}
		} else {
			// Worked example: page 1 returns pageNumber 1 and totalPage 3, so pageNumber becomes 2
			// and 2 - 1 >= 3 is false. After pages 2 and 3, pageNumber is 4 and 3 >= 3 marks the
			// last page.
			if (pageMgrBean.getPageNumber() - 1 >= pageMgrBean.getTotalPage()) {
				ToastUtils.show(context, ResourceUtils.getString(R.string.pull_to_refresh_listview_prompt));
				isLastPage = true;
			}
		}
		
	}

	public PageMgrBean getPageMgrBean() {
		return pageMgrBean;
	}

	public void setPageMgrBean(PageMgrBean pageMgrBean) {
		this.pageMgrBean = pageMgrBean;
	}

	public void refreshComplete() {
		mPullRefreshListView.onRefreshComplete();
	}
	
	public ListView getListView() {
		return this.mPullRefreshListView.getRefreshableView();
	}

	/**
	 * Restarts from page 1 and marks a start refresh, so the response replaces the current rows.
	 */
	@Override
	public void refresh(int index) {
		isStartRefresh=true;
		isLastPage=false;
		pageMgrBean.setPageNumber(1);
		// When offline, this shows the network prompt and sends nothing, but page 1 stays set for
		// the next request.
		otherLoadRequest();
	}

	public BasePromptView getPromptView() {
		return promptView;
	}
	public void setLastPage(boolean isLastPage) {
		this.isLastPage = isLastPage;
	}
	
	
	/** 设置为空值 */
	public void setNoData() {
		// Shows the empty prompt without clearing callBack's list.
		promptView.displayEmpty();
		mPullRefreshListView.onRefreshComplete();
	}

	public PullToRefreshListView getmPullRefreshListView() {
		return mPullRefreshListView;
	}
	
	public boolean isHasCarchData() {
		return hasCarchData;
	}
	/**
	 * 刷新后的操作
	 */
	public interface AfterRefreshInter{
		/**
		 * Receives the whole accumulated list after each default parse.
		 */
		public void afterRefresh(List<?> bean);
	}
}
