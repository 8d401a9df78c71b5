/*
 * Loads topic categories and topic lists for a fragment, and keeps a LitePal cache of them keyed
 * by category type, cache tag, user id and organisation. requestTopicTopic first fills the hosting
 * QTopicFragment's tabs from the cache and then asks the server for categories. topicHandler
 * replaces the tabs with the reply, puts an "all" entry first and rewrites the cache on a
 * background thread. For item screens, requestListData hands the configured dao to a
 * pull-to-refresh list and passes this controller as its local-data and update-bean callbacks;
 * save, updateSaveData and saveCacheData then move list rows into the cache.
 */
package com.pelvolix.mlds.business.question.controller.topic;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.bean.QTopicDetaiBean;
import com.pelvolix.mlds.business.question.view.topic.QTopicFragment;
import com.pelvolix.mlds.business.question.view.topic.QTopicItemFragment;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;
import com.pelvolix.mlds.component.listcache.ListCacheUtils;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;
import com.pelvolix.mlds.component.listcache.UpdateBeanInterface;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 专业馆的请求
 * 
 */
public class QTopicController implements LocalDateInterface, UpdateBeanInterface{
	
	/**
	 * Created by requestListData and passed to the cache refresh in findLocalData, so it is null
	 * until a list request has been made.
	 */
	private BasePullToRefreshListView baseListView;
	private Fragment fragment;
	private SimpleFragmentDao dao;
	/**
	 * Fixed category key used in every cache query and stamped on every saved bean; no constructor
	 * changes it.
	 */
	private String cateType="question";
 	/**
 	 * Snapshot filled by save and written out by saveCacheData.
 	 */
 	private List<Object> saveList=new ArrayList<Object>();
 	
	/**
	 * Second cache key that keeps one screen's cached rows apart from another's: "topic" for the
	 * one-argument constructor, otherwise the caller's cateType argument.
	 */
	private String loadLocalCacheTag;

	/**
	 * Only the fragment and cache tag are set and no dao is built, so getDao returns null for this
	 * instance.
	 */
	public QTopicController(Fragment fragment) {
		super();
		this.fragment = fragment;
		this.loadLocalCacheTag = "topic";
	}
	
	/**
	 * Builds a dao for the first page of topics by category; the cateType argument becomes the
	 * cache tag, and type goes into the request parameters.
	 */
	public QTopicController(Fragment fragment,	String cateType,String type) {
		super();
		this.fragment = fragment;
		this.loadLocalCacheTag=cateType;
		dao = new SimpleFragmentDao();
		dao.setJsonBean(QTopicBean.class);
		dao.setRequestUrl(RequestTask.getUrl("question/topicsByCategory"));
		dao.setParams(QuestionRequestParams.getExpertsByCategory(1, type));
	}
	
	/**
	 * Needs the dao from the three-argument constructor; binds the list, adapter and empty view
	 * that the dao fills.
	 */
	public void setUIDao(List<Object> data, BaseAdapter adapter, View emptyView) {
		dao.setList(data);
		dao.setAdapter(adapter);
		dao.setBaseView(emptyView);
	}

	/**
	 * Does nothing when the dao has no URL. The fragment must be a RefreshCarchFragment or the
	 * cast throws; its cache type is computed, stored on it and passed to the first load.
	 */
	public void requestListData(SimpleFragmentDao dao) {
		if (!StringUtils.isEmpty(dao.getRequestUrl())) {
			baseListView = new BasePullToRefreshListView(fragment.getActivity(),
					new SimpleFragmentController(dao,this),
					PullToRefreshBase.Mode.BOTH, this);
			RefreshCarchFragment refreshCarchFragment=(RefreshCarchFragment) fragment;
			refreshCarchFragment.refreshCarchData= RefreshCarchFragment.getFragmentCarchType(fragment);
			baseListView.fristLoadRequest(refreshCarchFragment.refreshCarchData);
		}
	}
	
	/**
	 * Handles the reply to requestTopicTopic: code 3 carries the response body as a String, codes
	 * 4 and 8 show the generic error toast, and code 7 shows the message of a BaseJson.
	 */
	private Handler topicHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3 :
				try {
					final List<QTopicBean> expertBeanList = JsonUtils
							.parseToObjectList((String) msg.obj,
									QTopicBean.class);
					// An empty reply hides the category bar but leaves the tab list as it was.
					if(ListUtils.isEmpty(expertBeanList)){
						((QTopicFragment)fragment).getCategoryLayout().setVisibility(View.GONE);
					}else{
						((QTopicFragment)fragment).getCategoryLayout().setVisibility(View.VISIBLE);
						((QTopicFragment)fragment).getTopicList().clear();
						// A made-up first tab with an empty id and the "all" label. It is saved to
						// the cache with the rest, so a later cache read already contains it and
						// requestTopicTopic does not add it again.
						QTopicBean bean = new QTopicBean();
						bean.setMy_id("");
						bean.setName(fragment.getActivity().getString(R.string.question_expert_topic_all_lab));
						expertBeanList.add(0, bean);
						((QTopicFragment)fragment).getTopicList().addAll(expertBeanList);
						((QTopicFragment)fragment).getEtPagerAdapter().notifyDataSetChanged();
						((QTopicFragment)fragment).getTabStrip().notifyDataSetChanged();
						
						// Database work runs off the main thread. Each bean is stamped with the
						// four cache keys so that the delete below and later cache queries match
						// it.
						new Thread(new Runnable() {
							@Override
							public void run() {
								for (QTopicBean topicBean : expertBeanList) {
									topicBean.setCate_type(cateType);
									topicBean.setIndicate_status(loadLocalCacheTag);
									topicBean.setSave_cache_user_id(ZXYApplication.getUserId_2());
									topicBean.setSave_cache_org(ZXYApplication.getLogin_Org());
								}
								// Deleting first replaces the old cache for this user,
								// organisation and tag instead of adding duplicate rows.
								DataSupport.deleteAll(QTopicBean.class, "cate_type = ? and indicate_status = ? and save_cache_user_id = ? and save_cache_org = ?",cateType,loadLocalCacheTag,ZXYApplication.getUserId_2(),ZXYApplication.getLogin_Org());
								DataSupport.saveAll(expertBeanList);
							}
						}).start();
					}
				}catch (Exception e) {
					// Any parse or UI failure in this branch ends in the generic error toast.
					ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
				}
				break;
			case 4:
				ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 7:
				ToastUtils.show(fragment.getActivity(),((BaseJson)msg.obj).getMsg());
				break;
			case 8:
				ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
				break;
			default:
				break;
			}
			return true;
		}
	});
	

	/**
	 * 请求专业馆的所有分类
	 */
	public void requestTopicTopic() {

		try {
			// Reads the cached rows that topicHandler wrote under the same four keys.
			List<QTopicBean> expertTypeBeans = DataSupport.where("cate_type = ? and indicate_status = ? and save_cache_user_id = ? and save_cache_org = ?",cateType,loadLocalCacheTag,ZXYApplication.getUserId_2(),ZXYApplication.getLogin_Org()).find(QTopicBean.class);
			if(!ListUtils.isEmpty(expertTypeBeans)){//直接显示
				((QTopicFragment)fragment).getCategoryLayout().setVisibility(View.VISIBLE);
				((QTopicFragment)fragment).getTopicList().clear();
				((QTopicFragment)fragment).getTopicList().addAll(expertTypeBeans);
				((QTopicFragment)fragment).getEtPagerAdapter().notifyDataSetChanged();
				((QTopicFragment)fragment).getTabStrip().notifyDataSetChanged();
			}
			// The request is sent even after cached tabs are shown, so the server reply refreshes
			// them.
			RequestTask.task(RequestTask
					.getUrl("question/topicCategorys"),
					QuestionRequestParams.getTopicCategorys(),
					topicHandler);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed cache read still falls through to the same request.
			RequestTask.task(RequestTask
					.getUrl("question/topicCategorys"),
					QuestionRequestParams.getTopicCategorys(),
					topicHandler);
		}

	}
	
		
	@Override
	public void findLocalData() {
		// Only item fragments have a list to fill; for the category screen this does nothing.
		if(getQTopicFragment()!=null)
			ListCacheUtils.refreshData(getQTopicFragment().getList(),ListCacheUtils.loadLocalCache(QTopicBean.class,cateType,loadLocalCacheTag), baseListView);		
	}
	
	public QTopicItemFragment  getQTopicFragment(){
		if(fragment!=null&&fragment instanceof QTopicItemFragment){
			return (QTopicItemFragment)fragment;
		}
		return null;
	}

	@Override
	public boolean isNeedSave() {
		return true;
	}

	@Override
	public void save(List<Object> list) {
		// Replaces rather than appends, so only the latest list is kept.
		saveList.clear();
		saveList.addAll(list);
	}

	@Override
	public void updateSaveData(List<?> list,int i) {
		// Stamps the cache keys on the beans and collects at most the first i. For example, with
		// i=2 and five beans, beans 1 and 2 are added (num becomes 3), bean 3 is stamped and then
		// the loop stops. Already-saved beans have their id reset so that saveAll stores them as
		// new rows.
		int num=1;
		List<QTopicBean> lst= new ArrayList<QTopicBean>();
		// The list is cast unchecked; an element that is not a QTopicBean throws
		// ClassCastException here.
		for(QTopicBean b:(List<QTopicBean>)list){
			b.setCate_type(cateType);
			b.setIndicate_status(loadLocalCacheTag);
			b.setSave_cache_user_id(ZXYApplication.getUserId_2());
			b.setSave_cache_org(ZXYApplication.getLogin_Org());
			if(b.isSaved()){
				b.resetBaseObjId();
			}
			if(num<=i){
				num++;
				lst.add(b);
			}else{
				break;
			}
		}
		DataSupport.saveAll(lst);
	}
	
	public SimpleFragmentDao getDao() {
		return dao;
	}
	
	/**
	 * Does nothing for non-item fragments or while the snapshot is empty. Otherwise it removes
	 * this category's and tag's cached rows, then hands the snapshot and this controller to the
	 * cache writer.
	 */
	public void saveCacheData(){
		if(getQTopicFragment()!=null&&!ListUtils.isEmpty(saveList)){
			ListCacheUtils.delete(QTopicBean.class,cateType,loadLocalCacheTag);
			ListCacheUtils.saveCache(saveList,this);
		}
	}
	
	/**
	 * 详情请求
	 */
	public void requestTopicDetail(BaseLoadRequestHandler handler,String id){
		// The reply goes to the caller's handler; parseTopicDetail turns it into a bean.
		handler.sendRequest(RequestTask.getUrl("question/topicDetail"),QuestionRequestParams.getTopicDetail(id));
	}
	
	/**
	 * Returns null when the JSON cannot be parsed, because the exception is swallowed, so callers
	 * must check for null.
	 */
	public QTopicDetaiBean parseTopicDetail(String jsonStr){
		QTopicDetaiBean bean = null;
		try{
			bean = JsonUtils.<QTopicDetaiBean>parseToObjectBean(jsonStr,QTopicDetaiBean.class);
		}catch(Exception e){
		}
		return bean;
	}
	
}
