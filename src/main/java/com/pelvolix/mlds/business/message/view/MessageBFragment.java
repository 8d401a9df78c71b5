/*
 * Shows one tab of message list items, which a MessageController loads and caches using this
 * fragment's list, adapter and view. initEvent must run after initView, because it attaches
 * listeners to the ListView that initView takes from the pull-to-refresh widget. A tap records the
 * item index and asks the controller for that item's detail. The response returns through
 * onSuccess, which opens the detail screen and then updates the row according to this fragment's
 * tab tag. A long press opens a dimming popup that offers deletion, and the back key closes that
 * popup before it finishes the activity.
 */
package com.pelvolix.mlds.business.message.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.leftdelete.LeftDeleteView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.message.adapter.MessageAdapter;
import com.pelvolix.mlds.business.message.bean.MessageDetailBean;
import com.pelvolix.mlds.business.message.bean.MessageListBean;
import com.pelvolix.mlds.business.message.controller.MessageController;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageBFragment extends SimpleFragment implements AdapterView.OnItemClickListener,
																LoadRequesHandlerCallBack,AdapterView.OnItemLongClickListener{
	private ListView mListView;
	private  PullToRefreshListView rListView;
	private BaseLoadRequestHandler requestHandle;
	private MessageListBean currentBean;
	/**
	 * Index into list of the last tapped item; onItemClick sets it and onSuccess reads it when the
	 * detail response arrives.
	 */
	private int currItemPosition;
	private MessageAdapter adapter;
	/**
	 * Holds rows as Object; each read casts the entry to MessageListBean.
	 */
	private List<Object> list;
	private MessageController controller;
	private LinearLayout ll_one;
	private MessageActivity activity;
	@Override
	protected void initView() {
		rListView=(PullToRefreshListView) baseView
				.findViewById(R.id.pull_refresh_list);
		ll_one=(LinearLayout)baseView.findViewById(R.id.ll_one);
		mListView=rListView.getRefreshableView();
	}
	
	@Override
	protected void initEvent() {
		// The cast requires this fragment to sit inside a MessageActivity.
		activity = (MessageActivity) getActivity();
		list = new ArrayList<Object>();
		//初始化适配器
		adapter = new MessageAdapter(activity,list,this);
		//初始化控制器
		controller = new MessageController(this,getFragTag());
		controller.setUIDao(list,adapter, baseView);
		//获取数据
		controller.requestData(controller.getDao());
		//事件监听
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		// Callback target for detail requests, so their responses come back to onSuccess below.
		requestHandle = new BaseLoadRequestHandler(activity, this);
	}

	@Override
	public void onSuccess(Map<String, Object> dataBean, String json) {
		//解析详情页
		MessageDetailBean bean=controller.parseDetailBean(json);
		if(bean!=null){
			ActivityUtils.startActivity(activity, MessageDetailActivity.class, bean);
			// On the unread tab the tapped row is passed to the adapter together with true. On the
			// all tab a row whose status is "1" triggers the broadcast and is set to "0" before
			// the list redraws.
			if(getFragTag().equals(preStr(R.string.message_fragment_tag_unread))){
				adapter.notifyDataSetChanged((MessageListBean)list.get(currItemPosition), true);
			}else if(getFragTag().equals(preStr(R.string.message_fragment_tag_all))){
				if(currentBean!=null&&currentBean.getStatus().equals("1")){
					activity.sendBroadcast(new Intent("com.pelvolix.mlds.business.action.message"));
					((MessageListBean) list.get(currItemPosition)).setStatus("0");
					adapter.notifyDataSetChanged();
				}
			}
		}else{
			ToastUtils.show(activity, preStr(R.string.common_request_exception));
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// Taps are ignored while a left-swipe delete view is open.
		if(!LeftDeleteView.deleteOpen){
			// List view positions run one ahead of list indexes, so tapping position 3 reads
			// list.get(2).
			currItemPosition = position-1;
			currentBean = (MessageListBean) list.get(currItemPosition);
			String my_id = currentBean.getMy_id();
			// An item without my_id can't be fetched, so the user is told and no request is sent.
			if(StringUtils.isEmpty(my_id)){
				ToastUtils.show(activity, preStr(R.string.failed_to_get_data));
			}else{
				//请求详情信息
				controller.requestMessageDetail(requestHandle, my_id);
			}
		}
	}
	
	/**获取ListView*/
	public ListView getmListView() {
		return mListView;
	}

	/**获取listView数据*/
	public List<Object> getList() {
		return list;
	}

	/**获取适配器*/
	public MessageAdapter getAdapter() {
		return adapter;
	}
	
	//获取控制器
	public MessageController getController(){
		return controller;
	}
	
	/**
	 * 加载未缓存的数据
	 */
	@Override
	public void refreshCarchData(){
		// The read tab reloads from cache on every call. Other tabs reload only once, when the
		// inherited refreshCarchData flag is still false and the list reports cached data, and
		// then set the flag so later calls skip it.
		if(getFragTag().equals(preStr(R.string.message_fragment_tag_read))){
			controller.getBaseListView().refreshCarchData();
		}else if(!refreshCarchData&&controller.getBaseListView().isHasCarchData()){
			refreshCarchData = true;
			controller.getBaseListView().refreshCarchData();
		}
	}
	
	@Override
	public void onDestroy() {
		// Cached rows are saved before the base class tears the fragment down.
		controller.saveCacheData();
		super.onDestroy();
	}

	@Override
	public int getLayout() {
		return R.layout.activity_msg_list;
	}
	
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		// Uses the same one-row offset as onItemClick. Returning true consumes the long press, so
		// no ordinary click fires after it.
		showPopWindow((MessageListBean)list.get(position-1));
		return true;
	}
	
	/**
	 * Kept in a field so onKeyDown can close it; each long press replaces it with a new window.
	 */
	PopupWindow popupWindow;
	
	
	
	private void showPopWindow(final MessageListBean messageListBean){
		View view = LayoutInflater.from(getActivity())
				.inflate(R.layout.item_msg_list, null);
		
		// Full-screen popup: tapping the ll_bg backdrop only dismisses it, and tapping the content
		// text starts the delete.
		popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		TextView tv = (TextView) view.findViewById(R.id.content);
		LinearLayout ll_bg=(LinearLayout)view.findViewById(R.id.ll_bg);
		ll_bg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		tv.setText(R.string.message_delete_the_message_hint);
		
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// The popup closes first, and the delete goes through the controller only when the
				// item has a my_id.
				if(StringUtils.isEmpty(messageListBean.getMy_id())){
					ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.failed_to_get_data));
				}else{
					//删除该条信息
					controller.sendDeleteRequest(messageListBean);
				}
			}
		});
		// A background drawable is set so that setOutsideTouchable can dismiss the popup on
		// touches outside it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		
		WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
		// Dims the activity window to 0.4 opacity while the popup is up; the dismiss listener puts
		// it back to 1.
		params.alpha = 0.4f;
		getActivity().getWindow().setAttributes(params);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
				params.alpha = 1f;
				getActivity().getWindow().setAttributes(params);
			}
		});
		// ll_one serves as the parent view whose window the centered popup attaches to.
		popupWindow.showAtLocation(ll_one, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Back closes an open popup, or else finishes the activity. Every key code returns true, so
	 * callers report every key as handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(popupWindow!=null&&popupWindow.isShowing()){
				popupWindow.dismiss();
			}else{
				getActivity().finish();
			}
		}
		return true;
	}
}
