/*
 * Drives one message list tab. The constructor picks the status filter from the tab's tag: unread
 * sends "1", read sends "2" and all sends "". requestData builds the pull-to-refresh list around a
 * SimpleFragmentController that wraps the dao. The class also acts as the list cache's local-data
 * and bean-update callback, and updateSaveData stamps each bean and saves up to a limit.
 * baseListView is set only by requestData, and findLocalData refreshes through it. Requests for
 * the detail of one message and for its deletion also go through here.
 */
package com.pelvolix.mlds.business.message.controller;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.message.bean.MessageDetailBean;
import com.pelvolix.mlds.business.message.bean.MessageListBean;
import com.pelvolix.mlds.business.message.view.MessageBFragment;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.listcache.ListCacheUtils;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;
import com.pelvolix.mlds.component.listcache.UpdateBeanInterface;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * class: MessageController description: 消息列表、消息详情
 */
public class MessageController implements SimpleActivity.SimpleControllerImpl , LocalDateInterface, UpdateBeanInterface {

	private Fragment fragment;
	private SimpleFragmentDao dao;
	/**
	 * Category key passed to loadLocalCache in findLocalData.
	 */
	private String cateType = "message";
	/**
	 * This tag does two jobs: it selects the status filter and it names the local cache. It is
	 * compared against string resources, so a null tag throws in the constructor.
	 */
	private String loadLocalCacheTag;
	private BasePullToRefreshListView baseListView;
	
	public MessageController(Fragment fragment,String loadLocalCacheTag) {
		this.fragment = fragment;
		this.loadLocalCacheTag = loadLocalCacheTag;
		dao = new SimpleFragmentDao();
		dao.setJsonBean( MessageListBean.class);
		dao.setRequestUrl(RequestTask.getUrl("user/messageList"));
		// A tag that matches none of the three resources leaves the dao without params.
		if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.message_fragment_tag_unread))){
			dao.setParams(RequestParams.getMessageList(1,"1"));
		}else if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.message_fragment_tag_read))){
			dao.setParams(RequestParams.getMessageList(1, "2"));
		}else if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.message_fragment_tag_all))){
			dao.setParams(RequestParams.getMessageList(1, ""));
		}
	}

	public void setUIDao(List<Object> list, ListAdapter adapter, View baseView) {
		dao.setList(list);
		dao.setAdapter(adapter);
		dao.setBaseView(baseView);
	}
	
	public void requestData(SimpleFragmentDao dao) {
		 // Each call replaces the earlier list view, and getBaseListView returns the latest one.
		 baseListView = new BasePullToRefreshListView(fragment.getActivity(), new SimpleFragmentController(dao,this), PullToRefreshBase.Mode.BOTH,this);
		 // The first load gets true only on the unread tab.
		 baseListView.fristLoadRequest(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.message_fragment_tag_unread)));
	}

	@Override
	public void findLocalData() {
		// Only a MessageBFragment exposes getList, so for any other fragment no cached data is
		// loaded.
		if(fragment  instanceof MessageBFragment){
			ListCacheUtils.refreshData(((MessageBFragment)fragment).getList(),
					ListCacheUtils.loadLocalCache(MessageListBean.class, cateType,loadLocalCacheTag), baseListView);
		}
	}

	@Override
	public boolean isNeedSave() {
		// Returns false and save below does nothing, so the list cache is written only through
		// saveCacheData.
		return false;
	}

	@Override
	public void save(List<Object> list) {
	}
	
	public void saveCacheData(){
		// An empty or missing list returns early, and the stored cache stays as it was.
		if(fragment  instanceof MessageBFragment && !ListUtils.isEmpty(((MessageBFragment) fragment).getList())){
			ListCacheUtils.delete(MessageListBean.class, "", "");
			List<Object> cacheList = ((MessageBFragment) fragment).getList();
			ListCacheUtils.saveCache(cacheList, this);
		}
	}
	
	
	public void requestMessageDetail(BaseLoadRequestHandler loadRequest,String myId){
		loadRequest.sendRequest(RequestTask.getUrl("user/messageDetail"), RequestParams.getMsgDetailRequest(myId));
	}
	
	/**
	 * Any parse exception returns null, so callers must check for null before they use the bean.
	 */
	public MessageDetailBean parseDetailBean(String resultStr) {
		try {
			MessageDetailBean detailBean = JsonUtils.parseToObjectBean(
					resultStr, MessageDetailBean.class);
			return detailBean;
		} catch (Exception e) {
			return null;
		}
	}

	/** 更新并保存最多 lastMaxId 条数据到数据库 **/
	@Override
	public void updateSaveData(List<?> newList, int lastMaxId) {
		// Worked example with lastMaxId 2 and three beans: dbindex 1 and 2 pass, and both beans
		// are added. At 3 the loop breaks, so 2 rows are saved. The third bean is stamped before
		// the break but not added. A lastMaxId of 0 saves nothing.
		List<MessageListBean> subList = new ArrayList<MessageListBean>();
		int dbindex = 1;
		for (Object object : newList) {
			MessageListBean messageBean = (MessageListBean) object;
			messageBean.setCate_type("");
			messageBean.setIndicate_status("");
			messageBean.setSave_cache_user_id(ZXYApplication.getUserId_2());
			messageBean.setSave_cache_org(ZXYApplication.getLogin_Org());
			// Resetting the LitePal id of a bean that was already saved makes saveAll insert it as
			// a new row.
			if (messageBean.isSaved()) {
				messageBean.resetBaseObjId();
			}
			if (dbindex > lastMaxId) {
				break;
			}
			dbindex++;
			subList.add(messageBean);
		}
		DataSupport.saveAll(subList);
	}

	public SimpleFragmentDao getDao() {
		return dao;
	}
	
	@SuppressLint("HandlerLeak")
	public void sendDeleteRequest(final MessageListBean messageListBean){
		// Without a network connection the user sees a toast and no request is sent.
		if(!PhoneUtils.isNetworkOk(fragment.getActivity())){
			ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.common_network_wrong));
			return ;
		}
		// new Handler() binds to the calling thread's Looper, so this method must be called from a
		// thread that has one, such as the main thread.
		RequestTask.task(RequestTask.getUrl("user/deleteMsg"), RequestParams.getMsgDeleteRequest(messageListBean.getMy_id()), new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 1: 请求开始, 3: 请求成功, 其他: 请求结束或失败
				switch (msg.what) {
				// The casts assume the host activity is a SimpleActivity, and case 3 also assumes
				// the fragment is a MessageBFragment.
				case 1:
					((SimpleActivity)fragment.getActivity()).loadDialog.loadDialogShow();
					break;
				case 3:
					((SimpleActivity)fragment.getActivity()).loadDialog.loadDialogDismiss();
					((MessageBFragment)fragment).getAdapter().notifyDataSetChanged(messageListBean,true);
					break;

				// Any other code only closes the dialog and leaves the list unchanged.
				default:
					((SimpleActivity)fragment.getActivity()).loadDialog.loadDialogDismiss();
					break;
				}
			}
			
		});
	}

	public BasePullToRefreshListView getBaseListView() {
		return baseListView;
	}

	
	
}
