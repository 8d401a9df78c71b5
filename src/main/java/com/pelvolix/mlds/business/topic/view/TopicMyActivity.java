/*
 * Lists the current user's own topics. initView looks up the title bar and the pull-to-refresh
 * list. initEvent reads those views, builds the list and a TopicAdapter, and hands them with
 * baseView to a PersonController, which makes the first request and fills the list. Tapping a row
 * opens TopicDetailsActivity, and onDestroy asks the controller to save its cache.
 */
package com.pelvolix.mlds.business.topic.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.person.controller.PersonController;
import com.pelvolix.mlds.business.topic.adapter.TopicAdapter;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TopicMyActivity extends SimpleActivity implements
		AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {
	private TitleView title;
	private PullToRefreshListView rListView;
	private ListView mListView;

	private List<Object> list;
	private TopicAdapter adapter;

	private PersonController personController;

	@Override
	protected void initEvent() {
		list = new ArrayList<>();
		// 实例化适配器
		adapter = new TopicAdapter(mContext, list);
		// 加载控制器
		personController = new PersonController(
				ResourceUtils.getString(R.string.new_my_info_my_topic), mContext);
		title.setTitleAndBackEvent(ResourceUtils
				.getString(R.string.new_my_topic_lab));
		// 第一次加载
		personController.setUIDao(list, adapter, baseView);
		// The controller's own dao is passed back into its request after setUIDao has given it the
		// list, adapter and view.
		personController.requestListData(personController.getDao());
		// 列表点击事件
		mListView.setOnItemClickListener(this);
	}

	@Override
	public int getLayout() {
		return R.layout.topic_activity_my;
	}

	@Override
	protected void initView() {
		title = (TitleView) findViewById(R.id.title_bar_layout);
		// 列表控件事件
		rListView = (PullToRefreshListView) baseView
				.findViewById(R.id.pull_refresh_list);
		mListView = rListView.getRefreshableView();
	}

	public List<Object> getList() {
		return list;
	}

	/**
	 * 列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
		// arg2 runs one ahead of the list index, so the row at position 1 maps to list index 0.
		ActivityUtils.startActivity(mActivity, TopicDetailsActivity.class,
				(TopicBean) list.get(arg2 - 1));
	}

	@Override
	public SimpleActivity.SimpleControllerImpl getController() {
		// No SimpleController is supplied; loading goes through personController instead.
		return null;
	}

	@Override
	protected void onDestroy() {
		// 缓存数据
		personController.saveCacheData();
		super.onDestroy();
	}

	/**
	 * 请求结束
	 */
	@Override
	public void onSuccess(Map<String, Object> params, String result) {
		
	}
}
