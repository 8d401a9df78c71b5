/*
 * Shows the expert results of a search in a pull-to-refresh list. requestData receives the keyword
 * from the search activity and has a QSearchController load matching experts into the list it
 * shares with QExpertAdapter. Tapping a row checks the network, then requests that expert's
 * details by my_id. The response comes back to onSuccess, which stores the parsed bean on
 * QExpertDetailActivity and opens it. Scroll events toggle the activity's back-to-top view only
 * while tab 2 is selected.
 */
package com.pelvolix.mlds.business.question.view.search;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.adapter.expert.QExpertAdapter;
import com.pelvolix.mlds.business.question.base.QLaterLoadFragment;
import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.business.question.controller.search.QSearchController;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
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
 * 
 * 专家
 * 
 */
public class QSearchExpertFragment extends QLaterLoadFragment implements AdapterView.OnItemClickListener,
		LoadRequesHandlerCallBack {

	// UI
	private PullToRefreshListView rListView;
	// 移动问题列表
	private ListView mListView;
	// Dao
	private List<Object> list;
	// Adapter
	private QExpertAdapter adapter;
	// Controller
	private QSearchController controller;
	// 控制联网
	private BaseLoadRequestHandler requestHandle;

	// 为空的图片
	private ImageView questionEmptyImage;
	//显示为空的视图
	private View questionEmptyView;

	@Override
	protected void initView() {
		rListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
		mListView = rListView.getRefreshableView();
		
		questionEmptyView = baseView.findViewById(R.id.questionEmptyView); 
		questionEmptyImage = (ImageView) baseView.findViewById(R.id.questionEmptyImage);
	}

	@Override
	protected void initEvent() {
		// One list is shared by the adapter, the controller (through setUIDao) and onItemClick,
		// which reads rows from it by index.
		list = new ArrayList<Object>();
		adapter = new QExpertAdapter(getActivity(), list, 1, this);

		controller = new QSearchController(this);
		controller.setUIDao(list, adapter, baseView);
		mListView.setOnItemClickListener(this);

		// Registers this fragment as the callback, so an expert detail response ends up in
		// onSuccess.
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);

		// 底下出现顶部图片
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				try {
					// Index 2 is this tab's place in the pager. The button shows when the last
					// visible position is 6 or more, for example at 7, and hides at 5 or less.
					if (QSearchActivity.currentViewPagerPostion == 2) {
						if (mListView.getLastVisiblePosition() >= 6) {
							((QSearchActivity) getActivity()).getToTopView().setVisibility(View.VISIBLE);
						} else {
							((QSearchActivity) getActivity()).getToTopView().setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					// A failed cast to QSearchActivity, or a missing activity, is caught here and
					// only printed.
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public int getLayout() {

		// Uses the same layout resource as the topic tab.
		return R.layout.question_fragment_qexpert_item_layout;
	}

	@Override
	public void requestData(Map<String, Object> params) {

		// 设置DAO
		String keyWord = (String) params.get("keyWord");
		// The keyword must be a String in params under "keyWord"; without that key, null is passed
		// on.
		controller.setSearchContentDao(keyWord,getFragTag());
		
		//设置为空的图片
		questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_eighten));
		// 请求问题列表数据
		controller.requestListData(controller.getDao(),questionEmptyView);
	}

	@Override
	public void onSuccess(Map<String, Object> request, String response) {
		// The parsed bean is stored before the start call, so the detail activity finds it when it
		// is created.
		QExpertDetailActivity.detailBean = controller.parseExpertDetail(response);
		ActivityUtils.startActivity(getActivity(), QExpertDetailActivity.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!PhoneUtils.isNetworkOk(getActivity())) {
			ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		// Subtracts one for the pull-to-refresh header at position 0: the row at position 3 reads
		// list index 2.
		QExpertBean bean = (QExpertBean) list.get(position - 1);
		controller.requestExpertDetail(requestHandle, bean.getMy_id());
	}

	public void toTop() {
		// Guards calls made before initView has assigned mListView.
		if(mListView != null){
			mListView.setSelection(0);
		}		
	}
 
}
