/*
 * Shows a pull-to-refresh list of live sessions for a menu type and pager type that subclasses
 * supply, backed by a LitePal cache. createObject builds the shared list, adapter, list view and
 * request handler before the base fragment builds its view. On destroy, a non-empty list replaces
 * the cached rows for the same menu and pager type, with this fragment passed as the
 * UpdateBeanInterface callback. A tap on a row either starts a publishing Gensee session at once
 * (pager type "mobile") or requests the session detail and opens the detail screen from onSuccess.
 */
package com.pelvolix.mlds.business.live.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.live.adapter.LiveAdapter;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.controller.IntoLiveDetail;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.pelvolix.mlds.component.listcache.ListCacheUtils;
import com.pelvolix.mlds.component.listcache.UpdateBeanInterface;
import com.valrebex.libgensee.GenseeLive;
import com.valrebex.libgensee.core.GSFastConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public abstract class BaseLiveFragment extends RefreshCarchFragment 
implements ListCallBack,LoadRequesHandlerCallBack,AdapterView.OnItemClickListener,UpdateBeanInterface{
	
	/**
	 * Handed out by getBaseView but never assigned in this class, so a subclass has to set it.
	 */
	protected View baseView;
	private LiveAdapter adapter;
	/**
	 * Raw list shared with the adapter and filled in place by loadLocalCache; click handling
	 * indexes into it, so its order must match the adapter rows.
	 */
	private List list;
    private BasePullToRefreshListView listView;
    private BaseLoadRequestHandler requestHandle;
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
    	// Runs before super.onCreateView so the list, adapter and list view already exist when the
    	// base fragment builds its view.
    	createObject();
		return super.onCreateView(inflater, container, savedInstanceState);
	}
    private void createObject(){
    	list = new ArrayList();
    	adapter  = new LiveAdapter(getActivity(), list, getMenuType(), getPagerType());
    	listView = new BasePullToRefreshListView(getActivity() , this,PullToRefreshBase.Mode.BOTH);
    	// The flag from getFragmentCarchType is stored in refreshCarchData and also passed to the
    	// first load; refreshCarchData() later reads the same flag.
    	listView.fristLoadRequest(refreshCarchData = getFragmentCarchType(this));
    	listView.getListView().setOnItemClickListener(this);
    	requestHandle = new BaseLoadRequestHandler(getActivity(), this);
    }
	@Override
	public View getBaseView() {
		return baseView;
	}
	
	@Override
	public void onDestroy() {
		// Only a non-empty list replaces the cache, so an empty list leaves the earlier cached
		// rows in place.
		if (!ListUtils.isEmpty(list)) {
			//删除数据重新保存
			ListCacheUtils.delete(LiveBean.class,getMenuType(), getPagerType());
			ListCacheUtils.saveCache(list, this);
		}
		super.onDestroy();
	}
	@Override
	public void onSuccess(Map<String, Object> params, String responseInfo) {
		// The response is parsed into a fresh LiveBean rather than reusing the clicked bean, and
		// the detail screen receives the current pager type.
		IntoLiveDetail.intoDetail(getActivity(), (LiveBean) JsonUtils.parseToObjectBean(responseInfo, LiveBean.class),getPagerType());
	}
	@Override
	public void endParseJson(String result) {
	}
	@Override
	public void startParseJson(String result) {
	}
	@Override
	public Class<?> parseClass() {
		return LiveBean.class;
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
	public void updateSaveData(List<?> dataList, int saveNumber) {
		int i = 1;
		List<LiveBean> saveTrainBean = new ArrayList<LiveBean>(); 
		List<LiveBean> dateList = (List<LiveBean>) dataList;
		for (LiveBean bean : dateList) {
			bean.setCate_type(getMenuType());;
			bean.setIndicate_status(getPagerType());
			//记录当前用户和Org
			bean.setSave_cache_user_id(ZXYApplication.getUserId_2());
			bean.setSave_cache_org(ZXYApplication.getLogin_Org());
			if (bean.isSaved()) {
				bean.resetBaseObjId();
			}
			if (i > saveNumber) {
				break;
			}else {
				i++;
				saveTrainBean.add(bean);
			}
		}
		DataSupport.saveAll(saveTrainBean);
	}
	@Override
	public List loadLocalCache() {
		List<LiveBean> savedTrain = ListCacheUtils.loadLocalCache(LiveBean.class,getMenuType(), getPagerType());
		ListCacheUtils.refreshData(list, savedTrain, listView);
		return null;
	}
	@Override
	public void refreshCarchData() {
		if (refreshCarchData || !listView.isHasCarchData()) {
			return;
		}
		refreshCarchData = true;
		listView.refreshCarchData();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if ("mobile".equals(getPagerType())) {
			startGensee(position-1,true);
		}else {
			// The clicked bean travels with the request as "train_class", and the detail request
			// is keyed by its my_id.
			Map<String, Object> params = new HashMap<>();
			params.put("train_class", (LiveBean)list.get(position-1));
			requestHandle.sendRequest(RequestTask.getUrl("gensee/getGenseeDetail"), TrianRequestParams.liveDetail(((LiveBean)list.get(position-1)).getMy_id()), params);
		}
	}
	
	/**
	 * Starts a Gensee session for the bean at position. The organizer token becomes the join
	 * password, and the nickname comes from the last stored UserBean.
	 */
	private void startGensee(int position,boolean isPublish) {
		String pwd=((LiveBean)list.get(position)).getOrganizer_token();
		String number = ((LiveBean)list.get(position)).getRoom_number();
		String domainUrl = ((LiveBean)list.get(position)).getDomain_name();
		UserBean userBean = DataSupport.findLast(UserBean.class);
		String name = userBean.getName();
			// Starts as WEBCAST; only a case-insensitive "TRAINING" match changes it, so an
			// unknown or null service_type also stays WEBCAST.
			ServiceType serviceType = ServiceType.WEBCAST;
			if (ServiceType.WEBCAST.name().equalsIgnoreCase(((LiveBean)list.get(position)).getService_type())) {
				serviceType = ServiceType.WEBCAST;
			}else if (ServiceType.TRAINING.name().equalsIgnoreCase(((LiveBean)list.get(position)).getService_type())) {
				serviceType = ServiceType.TRAINING;
			}
		InitParam initParam =new InitParam();
		initParam.setDomain(domainUrl);//直播平台域名
		initParam.setNumber(number);//直播频道唯一标识
		// Login account, password and K stay empty; the session is joined with the nickname and
		// join password only.
		initParam.setLoginAccount("");//第三方用户登录名
		initParam.setLoginPwd("");//第三方用户登录密码
		initParam.setNickName(name);//用户昵称
		initParam.setJoinPwd(pwd);//管理员加入密码
		initParam.setK("");
		initParam.setServiceType(serviceType);

		GSFastConfig config = new GSFastConfig();
		// onItemClick always passes true, so these sessions start in publish mode.
		config.setPublish(isPublish);
		GenseeLive.startLive(getActivity(), config, initParam, ((LiveBean)list.get(position)).getMy_id());
	}
	/**
	 * Menu and pager type configure the adapter, tag saved beans and select cache rows; pager type
	 * "mobile" also switches clicks to a direct Gensee start.
	 */
	public abstract String getMenuType();
	public abstract String getPagerType();
	@Override
	public String setMobclickAgentName() {
		return "MainScreen";
	}
}
