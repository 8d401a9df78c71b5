/*
 * Drives a GridView inside a PullToRefreshScrollView found in the hosting Activity. Pulling down
 * reloads page 1, pulling up requests the next page, and the parsed JSON items are added to the
 * ListCallBack's list and shown through its adapter. Requests go through RequestTask with the
 * handler as target, and results, cache loads and manual refreshes are all handled in
 * handleMessage. The paging state (pageMgrBean, isStartRefresh, isLastPage) decides whether a
 * response replaces or extends the list. hasCarchData lets a cached list suppress the loading or
 * error prompt for the next message, and BasePromptView serves as the grid's empty view.
 */
package com.pelvolix.mlds.business.topic.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.bean.PageMgrBean;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshScrollView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.base.view.prompt.BasePromptView;
import com.pelvolix.mlds.common.base.view.prompt.PromptOnclickCallBack;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;

/**
 * refresh is the PromptOnclickCallBack method supplied here; the prompt view receives this object
 * in initProperty.
 */
public class BasePullToRefreshScrollGridView implements  PromptOnclickCallBack{

	/**上下文对象*/
	protected Context context;
	
	
	/**拉刷新FOR ScrollView 控件*/
	private PullToRefreshScrollView mPullRefreshScrollView;
	
	/**网络提示View*/
	private BasePromptView promptView;
	
	/**自动刷新是否加载默认缓存数据*/
	private boolean refreshCarchData;
	
	/**缺省布局背景色*/
	private int customLayoutColor = 0;
	
	/**自定义数据的缺省布局图片和文字*/
	private String customLayoutTag = "";
	

	/**获得类的接口引用*/
	protected ListCallBack callBack;
	
	/**列表控件 GridView*/
	private GridView mListView;
	
	/**分页对象*/
	protected PageMgrBean pageMgrBean;

	/**拉刷新更新页面后的列表控制截口*/
	public BasePullToRefreshScrollView.OtherRefreshInface otherRefreshInface;
	
	/**是否开始刷新*/
	private boolean isStartRefresh;
	
	/**是否为最后一页*/
	private boolean isLastPage;
	
	/**是否已有本地缓存数据*/
	private boolean hasCarchData = false;
	
	
	/**布尔变量，如果为false，执行CallBack接口内startParse()、endParse()方法 ，否则执行默认方式*/
	private boolean defaultParse;

	
	/**初始化定义空布局*/
	private View emptyLayoutView;
	
	
	/**本地数据的保存接口*/
	private LocalDateInterface localDateInterface;
	
	
	/**刷新后执行的操作*/
	private BasePullToRefreshScrollView.RefrshAfterControll afterControll;
	
	/**刷新后的其他的操作接口*/
	public interface RefrshAfterControll{
		public void refrshAfterContrl();
	}
	
	
	
	/**结束刷新后带有新刷新的接口*/
	public interface OtherRefreshInface{
		public void otherRefresh();
	}
	
	
	/**拉刷新OnRefreshListener2*/
	private PullToRefreshBase.OnRefreshListener2 refreshListener2 = new PullToRefreshBase.OnRefreshListener2() {

		/**拉刷新OnPullDownToRefresh*/
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// When offline, the network prompt shows and an empty message with what 0 reaches the
			// handler's default case, which ends the refresh animation. Otherwise paging resets to
			// page 1 and a request starts.
			LogUtils.getLogger().i(pageMgrBean.toString());
			// 网络判断
			if (!PhoneUtils.isNetworkOk(context)) {
				promptView.displayNetworkError();
				handler.obtainMessage().sendToTarget();
				return;
			}
			setStartParams();
			//下拉刷新 默认不重新加载缓存数据
			otherLoadRequest();
		}

		/**拉刷新OnPullUpToRefresh*/
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			LogUtils.getLogger().i(pageMgrBean.toString());
			// 网络判断
			if (!PhoneUtils.isNetworkOk(context)) {
				promptView.displayNetworkError();
				handler.obtainMessage().sendToTarget();
				return;
			}
			// setEndParams marks this as an append and sets isLastPage once the loaded pages reach
			// totalPage. On the last page only the animation is ended and no request is sent.
			setEndParams();
			if(isLastPage){
				//已经最后一页
				handler.obtainMessage().sendToTarget();
				return;
			}
			otherLoadRequest();
			
		}
	};

	
	/**Handler更新UI数据*/
	protected Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Shows the loading prompt unless a cached list was just displayed; whichever of these
			// cases arrives first consumes the flag.
			case 1: {
				if(hasCarchData){
					//如果有本地数据，此时不提示加载
					hasCarchData = false;
				}else{
					promptView.displayLoad();
				}
			}
				break;
			case 3:
				if(hasCarchData){
					hasCarchData = false;
				}
				// doSuccess casts msg.obj to String and parses it as JSON.
				doSuccess(msg);
				break;

			case 4:
			case 7:
			case 8:
				// With a cached list on screen, a failure only stops the refresh animation.
				// Without one, the server error prompt is shown.
				if(hasCarchData){
					hasCarchData = false;
					mPullRefreshScrollView.onRefreshComplete();
				}else{
					doServiceError();
				}
				break;
			case 9: {
				
				// fristLoadRequest(boolean) sends this message after loadLocalCache has filled the
				// list on a background thread. Whether the list is non-empty decides between
				// showing the cache and falling back to a network request or the offline prompt.
				hasCarchData = !ListUtils.isEmpty(callBack.getList());
				
				if (hasCarchData) {
					callBack.getAdapter().notifyDataSetChanged();
					
					promptView.displayLayout(View.GONE);
					
					if(refreshCarchData){
						// When refreshCarchData is set and the device is online, a fresh page-1
						// load follows the cached view. When offline, paging is instead set to
						// continue from page 2.
						refreshCarchData();
					}
				}else{
					if(PhoneUtils.isNetworkOk(context)){
						startRequest();
					}else{
						promptView.displayNetworkError();
					}
				}
				break;
			}
			case 16: {
				
				// Paging is reset before the control is put into its refreshing state, and the
				// grid then scrolls back to its first item.
				setStartParams();
				
				mPullRefreshScrollView.setRefreshing(false);

				//重新加载数据后滚动到顶部
				mListView.setSelection(0);
				
				break;
			}
			default:
				mPullRefreshScrollView.onRefreshComplete();
				break;
			}
			return true;
		}
	});
	
	/**
	 * 参数为上下文对象
	 * @param context Activity上下文
	 * */
	public BasePullToRefreshScrollGridView(Context context,ListCallBack callBack) {
		// Every constructor except the boolean overload sets defaultParse to true, so responses
		// are parsed here rather than by the callback.
		defaultParse = true;
		create(context,callBack,PullToRefreshBase.Mode.BOTH);
	}
	
	
	/**
	 * 参数为上下文对象
	 * @param context Activity上下文
	 * @param mode 刷新模型
	 * */
	public BasePullToRefreshScrollGridView(Context context,ListCallBack callBack,PullToRefreshBase.Mode mode) {
		defaultParse = true;
		create(context,callBack,mode);
	}
	
	/**
	 * 参数为上下文对象
	 * @param context Activity上下文
	 * @param mode 刷新模型
	 * @param customLayoutColor 自定義显示背景顏色
	 * */
	public BasePullToRefreshScrollGridView(Context context,ListCallBack callBack,PullToRefreshBase.Mode mode,
			int customLayoutColor,String customLayoutTag) {
		defaultParse = true;
		this.customLayoutColor = customLayoutColor;
		this.customLayoutTag = customLayoutTag;
		create(context,callBack,mode);
	}
	
	/**
	 * 可以自定义缺省布局
	 * 参数为上下文对象
	 * @param context Activity上下文
	 * @param mode 刷新模型
	 * @param emptyLayoutView 自定義显示布局
	 * */
	public BasePullToRefreshScrollGridView(Context context,ListCallBack callBack,PullToRefreshBase.Mode mode,View emptyLayoutView) {
		defaultParse = true;
		this.emptyLayoutView = emptyLayoutView;
		create(context,callBack,mode);
	}
	
	/**
	 * 可以自定义缺省布局
	 * 参数为上下文对象
	 * @param context Activity上下文
	 * @param mode 刷新模型
	 * @param emptyLayoutView 自定義显示布局
	 * @param otherRefreshInface 刷新后的接口
	 * */
	public BasePullToRefreshScrollGridView(Context context,ListCallBack callBack,PullToRefreshBase.Mode mode,
			View emptyLayoutView,BasePullToRefreshScrollView.OtherRefreshInface otherRefreshInface) {
		defaultParse = true;
		this.emptyLayoutView = emptyLayoutView;
		this.otherRefreshInface = otherRefreshInface;
		create(context,callBack,mode);
	}
	
	/**
	 * 默认缺省布局
	 * 参数为上下文对象
	 * @param context Activity上下文
	 * @param mode 刷新模型
	 * @param afterControll 刷新后的接口
	 * */
	public BasePullToRefreshScrollGridView(Context context,ListCallBack callBack,PullToRefreshBase.Mode mode,
			BasePullToRefreshScrollView.RefrshAfterControll afterControll) {
		this.afterControll = afterControll;
		defaultParse = true;
		create(context,callBack,mode);
	}
	
	/**
	 * 默认缺省布局
	 * 参数为上下文对象
	 * @param context Activity上下文
	 * @param mode 刷新模型
	 * @param afterControll 刷新后的方法
	 * @param otherRefreshInface 刷新后的接口
	 * */
	public BasePullToRefreshScrollGridView(Context context,ListCallBack callBack,PullToRefreshBase.Mode mode,
			BasePullToRefreshScrollView.RefrshAfterControll afterControll,
			BasePullToRefreshScrollView.OtherRefreshInface otherRefreshInface) {
		this.afterControll = afterControll;
		this.otherRefreshInface = otherRefreshInface;
		defaultParse = true;
		create(context,callBack,mode);
	}
	
	/**
	 * 默认缺省布局
	 * 参数为上下文对象
	 * @param context Activity上下文
	 * @param mode 刷新模型
	 * @param localDateInterface 本地数据接口
	 * */
	public BasePullToRefreshScrollGridView(Context context,ListCallBack callBack,PullToRefreshBase.Mode mode,
			LocalDateInterface localDateInterface) {
		this.localDateInterface = localDateInterface;
		defaultParse = true;
		create(context,callBack,mode);
	}
	
	/**
	 * 默认缺省布局
	 * 参数为上下文对象
	 * @param context Activity上下文
	 * @param mode 刷新模型
	 * @param defaultParse true执行默认方式，否则为false执行CallBack接口内startParse()、endParse()方法
	 * */
	public BasePullToRefreshScrollGridView(Context context,ListCallBack callBack,PullToRefreshBase.Mode mode,
			boolean defaultParse) {
		this.defaultParse = defaultParse;
		create(context,callBack,mode);
	}
	
	/**初始化对象*/
	private void create(Context context,ListCallBack callBack,PullToRefreshBase.Mode mode){
		// Both fields must be set before init, which casts context to Activity to find
		// pullRefreshScrollView and looks up pull_refresh_grid inside callBack.getBaseView().
		this.callBack = callBack;
		this.context = context;
		init();
		initProperty(mode);
	}
	
	/**
	 * 设置 ListAdapter
	 * @param listAdapter listAdapter
	 * */
	public void setAdapter(ListAdapter listAdapter){
		if(mListView != null && listAdapter != null){
			mListView.setAdapter(listAdapter);
		}
	}
	
	/**初始化数据*/
	private void init() {
		//初始化拉刷新控件
		mPullRefreshScrollView = (PullToRefreshScrollView) ((Activity) context).findViewById(R.id.pullRefreshScrollView);
		mListView = (GridView) callBack.getBaseView().findViewById(R.id.pull_refresh_grid);
	}

	
	/**初始化属性*/
	private void initProperty(PullToRefreshBase.Mode mode) {
		this.isLastPage = false;
		
		mPullRefreshScrollView.setMode(mode);
		
		this.isStartRefresh = true;
		//设置默认分页数据
		setPageDefaultParams();
		//设置Adapter适配器
		mListView.setAdapter(callBack.getAdapter());
		
	
		//初始化提示View
		this.promptView = new BasePromptView(context,this);
		// A customLayoutColor of 0 leaves the prompt background as the prompt view sets it.
		if(customLayoutColor != 0){
			promptView.getLayoutPrompt().setBackgroundColor(customLayoutColor);
		}
		// The prompt view becomes the grid's empty view, so it shows whenever the adapter has no
		// items.
		mListView.setEmptyView(promptView.getPromptView());
		//拉刷新添加监听事件
		refreshListener2();
	}
	
	
	/**设置默认分页数据*/
	private void setPageDefaultParams(){
		this.pageMgrBean = new PageMgrBean();
		this.pageMgrBean.setPageNumber(1);
		// This total holds until a page-1 response replaces pageMgrBean in parseJsonFormStart, so
		// before that, pull-up detects no last page below page 100.
		this.pageMgrBean.setTotalPage(100);
	}
	
	
	/**拉刷新添加监听事件*/
	private void refreshListener2(){
		mPullRefreshScrollView.setOnRefreshListener(refreshListener2);
	}
	
	/**返回拉刷新监听事件*/
	public PullToRefreshBase.OnRefreshListener2 getRefreshListener2() {
		return refreshListener2;
	}


	/**
	 * 判断网络
	 * @return 返回是否打开网络true为开发网络，否则为false
	 * */
	public boolean isNetworkOk() {
		if (!PhoneUtils.isNetworkOk(context)) {
			promptView.displayNetworkError();
			return false;
		}
		return true;
	}
	
	/**
	 * 第一次进入页面加载數據
	 * */
	public void fristLoadRequest() {
		// When offline, isNetworkOk has already shown the network prompt. The local cache is then
		// loaded on the calling thread, and no handler message follows.
		if (isNetworkOk()) {
			startRequest();
		}else{
			//页面第一次加载缓存数据
			callBack.loadLocalCache();
		}
	}

	
	/**
	 * 第一次进入页面加载數據
	 * @param refreshCarchData true重新拉刷新页面时，加载新增数据,否则不加载默认缓存数据
	 * */
	public void fristLoadRequest(boolean refreshCarchData) {
		this.refreshCarchData = refreshCarchData;
		// The loading prompt shows at once. Message 9 then decides in handleMessage between
		// showing the cache and requesting from the network, and runs on the thread that built
		// this object.
		promptView.displayLoad();
		new Thread(new Runnable() {
			@Override
			public void run() {
				//页面第一次加载缓存数据
				callBack.loadLocalCache();
				
				handler.sendEmptyMessage(9);
			}
		}).start();
	}
	
	/**
	 * 从其他页面返回拉刷新加载數據
	 * */
	public void otherLoadRequest() {
		if (isNetworkOk()) {
			startRequest();
		}
	}
	
	/**开始请求数据*/
	public void startRequest(){
		// The current page number goes into the request parameters, and the handler receives the
		// outcome. otherRefreshInface is called here, after the task call returns, rather than
		// from handleMessage.
		RequestTask.task(
				callBack.requestTaskUrl(),
				callBack.requestTaskParams(BaseRequestParams.pageParams(pageMgrBean.getPageNumber())),
				handler);
		if(otherRefreshInface != null){
			otherRefreshInface.otherRefresh();
		}
	}
	
	
	/**重新请求数据 包括本地重复执行访问数据和向后台*/
	public void refreshCarchData(){
		if(PhoneUtils.isNetworkOk(context)){
			//刷新最新数据
			handler.sendEmptyMessage(16);
		}else{
			//没有网络，不访问数据
			pageMgrBean.setPageNumber(2);
			pageMgrBean.setTotalPage(100);
			this.isStartRefresh = false;
			this.isLastPage = false;
		}
	}
	
	
	
	/**
	 * 访问服务失败
	 * */
	private void doServiceError() {
		promptView.displayServiceError();
		mPullRefreshScrollView.onRefreshComplete();
	}

	
	/**
	 * 成功获取數據，处理數據结果
	 * */
	private void doSuccess(Message msg) {
		LogUtils.getLogger().i((String)msg.obj);
		
		
		// isStartRefresh chooses between a page-1 replace and a next-page append. defaultParse
		// chooses between the built-in parsers and the callback's startParseJson and endParseJson.
		if(isStartRefresh && defaultParse) {
			parseJsonFormStart((String) msg.obj);
		}else if (isStartRefresh && !defaultParse) {
			callBack.startParseJson((String) msg.obj);
		}else if (!isStartRefresh && defaultParse) {
			parseJsonFormEnd((String) msg.obj);
		}else if (!isStartRefresh && !defaultParse) {
			callBack.endParseJson((String) msg.obj);
		}
	}

	
	
	
	/**
	 * 首次加载获取JSON对象，用于JSON的解析
	 * @param jsonData 获取服务器返回的數據解析Json格式
	 * */
	private void parseJsonFormStart(String jsonData) {
		// Page 1 clears the list and takes the paging fields from the same JSON before the items
		// are added, so the server's totalPage governs setEndParams from then on.
		this.callBack.getList().clear();
		this.pageMgrBean = JsonUtils.parseToObjectBean(jsonData, PageMgrBean.class);
		parseJsonFormEnd(jsonData);
	}
	
	/**返回总条数*/
	public int getTotalRow(){
		return pageMgrBean.getTotalRow();
	}
	
	
	/**
	 * 上拉加载更多的JSON数据
	 * @param jsonData 获取服务器返回的數據解析Json格式
	 * */
	private void parseJsonFormEnd(String jsonData) {
		parse(jsonData);
		// After a page-1 load whose JSON gives pageNumber 1, this becomes 2, the page the next
		// pull-up will request.
		this.pageMgrBean.setPageNumber(this.pageMgrBean.getPageNumber() + 1);
	}

	
	/**
	 * 通用解析
	 * */
	private void parse(String result) {
		
		// Items come from the JSON's list key, are parsed as callBack.parseClass(), and are
		// appended; for page 1 the list was already cleared in parseJsonFormStart.
		callBack.getList().addAll(JsonUtils.parseToObjectList(
				JsonUtils.getKeyResult(result, "list"), callBack.parseClass()));
		
		callBack.getAdapter().notifyDataSetChanged();
		
		// When the list is empty after parsing, emptyLayoutView shows if one was given. Otherwise
		// the custom-tag prompt shows when customLayoutTag is non-empty, and the default empty
		// prompt shows when it is not.
		if(ListUtils.isEmpty(callBack.getList())){
			if(emptyLayoutView != null){
				emptyLayoutView.setVisibility(View.VISIBLE);
			}else{
				//自定义数据
				if(!StringUtils.isEmpty(customLayoutTag)){
					promptView.displayCustomEmpty(customLayoutTag);
				}else{
					promptView.displayEmpty();
				}
			}
		}else{
			if(emptyLayoutView != null){
				emptyLayoutView.setVisibility(View.GONE);
			}
		}
		
		
		// After the animation ends, localDateInterface may save the whole accumulated list rather
		// than only the new page, and afterControll runs last.
		mPullRefreshScrollView.onRefreshComplete();
		
		//刷新数据后，判断是否需要保存本地数据
		if(localDateInterface != null && localDateInterface.isNeedSave()){
			localDateInterface.save(callBack.getList());
		}
		if(afterControll != null){
			afterControll.refrshAfterContrl();
		}	
	}

	/**设置开始拉参数*/
	public void setStartParams() {
		this.pageMgrBean.setPageNumber(1);
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);	
		this.isStartRefresh = true;
		this.isLastPage = false;
	}
	
	/**设置上拉刷新参数*/
	public void setEndParams() {
		this.isStartRefresh = false;
		// pageNumber already points one past the last loaded page, so subtracting 1 gives the
		// pages loaded. With totalPage 3 and pageNumber 4, 3 >= 3 marks the last page.
		if(this.pageMgrBean.getPageNumber() - 1 >= this.pageMgrBean.getTotalPage()){
			//已经最后一页
			this.isLastPage = true;
		}
	}
	
	/**返回分页对象*/
	public PageMgrBean getPageMgrBean() {
		return pageMgrBean;
	}

	/**设置分页对象*/
	public void setPageMgrBean(PageMgrBean pageMgrBean) {
		this.pageMgrBean = pageMgrBean;
	}
	
	/**刷新完成*/
	public void refreshComplete(){
		mPullRefreshScrollView.onRefreshComplete();
	}
	
	/**获取列表控件*/
	public GridView getListView(){
		return this.mListView;
	}
	
	
	@Override
	public void refresh(int type) {
		// A refresh from the prompt restarts at page 1 as a replacing load; unlike setStartParams,
		// it leaves the pull mode unchanged.
		this.isLastPage = false;
		this.isStartRefresh = true;
		this.pageMgrBean.setPageNumber(1);
		otherLoadRequest();
	}
	
	/**获取提示View*/
	public BasePromptView getPromptView() {
		return promptView;
	}
	
	/**设置是否为最后一页，为最后一页时上拉刷新不再加载新的一页*/
	public void setLastPage(boolean isLastPage) {
		this.isLastPage = isLastPage;
	}
	
	
	/**设置暂无数据*/
	public void setNoData(){
		// Shows the empty prompt and ends any running refresh without changing the list or the
		// paging.
		promptView.displayEmpty();
		mPullRefreshScrollView.onRefreshComplete();
	}

	
	/**获取刷新核心控制控件*/
	public PullToRefreshScrollView getmPullRefreshScrollView() {
		return mPullRefreshScrollView;
	}

	public boolean isHasCarchData() {
		return hasCarchData;
	}
	
}
