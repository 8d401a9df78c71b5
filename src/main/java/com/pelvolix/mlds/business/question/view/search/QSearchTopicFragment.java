/*
 * Shows the topic results of a search in a pull-to-refresh list. The search activity calls
 * requestData, which has a QSearchController load topics matching the keyword into the list it
 * shares with QTopicAdapter. Selecting a row requests that topic's details by my_id through a
 * BaseLoadRequestHandler. Its onSuccess stores the parsed bean on QTopicDetailActivity before
 * opening it. Scrolling toggles the activity's back-to-top view only while tab 1 is selected.
 */
package com.pelvolix.mlds.business.question.view.search;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.adapter.topic.QTopicAdapter;
import com.pelvolix.mlds.business.question.base.QLaterLoadFragment;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.controller.search.QSearchController;
import com.pelvolix.mlds.business.question.view.topic.QTopicDetailActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索——>标签
 */
public class QSearchTopicFragment extends QLaterLoadFragment implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {

	// UI
	private PullToRefreshListView rListView;
	// 移动问题列表
	private ListView mListView;
	// Dao
	private List<Object> list;
	// Adapter
	private QTopicAdapter adapter;
	// Controller
	private QSearchController controller;
	// 控制联网
	private BaseLoadRequestHandler requestHandle;
	//为空的图片
	private ImageView questionEmptyImage;
	//为空的视图
	private View questionEmptyView;

	@Override
	protected void initView() {
		rListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
		mListView = rListView.getRefreshableView();
	}

	@Override
	protected void initEvent() {
		// The list is shared with the adapter and the controller, so rows the controller loads can
		// be read back by index in onItemClick.
		list = new ArrayList<Object>();
		adapter = new QTopicAdapter(getActivity(), list, 1, this);

		controller = new QSearchController(this);
		controller.setUIDao(list, adapter, baseView);
		mListView.setOnItemClickListener(this);

		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
		
		// Unlike the other tabs, the empty views are looked up here instead of in initView.
		// requestData uses them, so it must not run before initEvent.
		questionEmptyView = baseView.findViewById(R.id.questionEmptyView); 
		questionEmptyImage = (ImageView) baseView.findViewById(R.id.questionEmptyImage);
		// 底下出现顶部图片
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				try {
					// Tab index 1 belongs to this fragment. A last visible position of 6 or more
					// shows the button, and 5 or less hides it.
					if (QSearchActivity.currentViewPagerPostion == 1) {
						if (mListView.getLastVisiblePosition() >= 6) {
							((QSearchActivity) getActivity()).getToTopView().setVisibility(View.VISIBLE);
						} else {
							((QSearchActivity) getActivity()).getToTopView().setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					// A failed cast or a missing host activity is caught and only printed.
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public int getLayout() {

		return R.layout.question_fragment_qexpert_item_layout;
	}

	@Override
	public void requestData(Map<String, Object> params) {
		// 设置DAO
		String keyWord = (String) params.get("keyWord");
		// params must map "keyWord" to a String; a missing key gives null.
		controller.setSearchContentDao(keyWord,getFragTag());
		//设置为空的图片
		questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_eighten));
		// 请求问题列表数据
		controller.requestListData(controller.getDao(),questionEmptyView);
	}

	@Override
	public void onSuccess(Map<String, Object> request, String response) {
		// The bean is set on the detail activity before it starts, so it is in place at creation.
		QTopicDetailActivity.detailBean = controller.parseTopicDetail(response);
		ActivityUtils.startActivity(getActivity(), QTopicDetailActivity.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!PhoneUtils.isNetworkOk(getActivity())) {
			ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		// Position 0 is the pull-to-refresh header, so position 1 is list index 0.
		QTopicBean bean = (QTopicBean) list.get(position - 1);
		controller.requestTopicDetail(requestHandle, bean.getMy_id());
	}

	public void toTop() {
		// mListView stays null until initView runs, so an early call has no effect.
		if(mListView != null){
			mListView.setSelection(0);
		}
		
	}
}
