/*
 * Shows the question results of a search in a pull-to-refresh list. The search activity calls
 * requestData, which gives the keyword and fragment tag to a QSearchController; the controller
 * fills the shared list and adapter. Tapping a row fetches that question's details through a
 * BaseLoadRequestHandler, whose onSuccess parses them into the detail screen's static bean and
 * opens that screen. While tab 0 is selected, scrolling shows or hides the activity's back-to-top
 * view.
 */
package com.pelvolix.mlds.business.question.view.search;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.adapter.question.QQuestionAdapter;
import com.pelvolix.mlds.business.question.base.QLaterLoadFragment;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.controller.search.QSearchController;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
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
 * 内容
 * 
 */
public class QSearchContentFragment extends QLaterLoadFragment implements AdapterView.OnItemClickListener,
		LoadRequesHandlerCallBack {

	// UI
	private PullToRefreshListView rListView;
	// 移动问题列表
	private ListView mListView;
	// Dao
	private List<Object> list;
	// Adapter
	private QQuestionAdapter adapter;
	// Controller
	private QSearchController controller;
	// 控制联网
	private BaseLoadRequestHandler requestHandle;

	// 为空的图片
	private ImageView questionEmptyImage;
	//为空的视图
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
		// The same list goes to the adapter and, through setUIDao, to the controller. Loaded rows
		// therefore appear in the adapter, and onItemClick can read them by index.
		list = new ArrayList<Object>();
		adapter = new QQuestionAdapter(getActivity(), list, 1, null);

		controller = new QSearchController(this);
		controller.setUIDao(list, adapter, baseView);
		mListView.setOnItemClickListener(this);

		// This fragment is the callback, so a detail response arrives in onSuccess.
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);

		// 底下出现顶部图片
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				try {
					if (QSearchActivity.currentViewPagerPostion == 0) {
						// The button shows once the seventh position or later is visible. A last
						// visible position of 6 shows it, and 5 hides it.
						if (mListView.getLastVisiblePosition() >= 6) {
							((QSearchActivity) getActivity()).getToTopView().setVisibility(View.VISIBLE);
						} else {
							((QSearchActivity) getActivity()).getToTopView().setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					// The cast to QSearchActivity fails if this fragment is hosted elsewhere or
					// has no activity; the error is only printed.
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public int getLayout() {

		return R.layout.question_common_refresh_list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!PhoneUtils.isNetworkOk(getActivity())) {
			ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		// Position 0 is the pull-to-refresh header, so the row at position 1 maps to list index 0.
		QQuestionBean bean = (QQuestionBean) list.get(position - 1);
		controller.requestQuestionDetail(requestHandle, bean.getQuestion_id());
	}

	@Override
	public void onSuccess(Map<String, Object> request, String response) {
		// The bean is set before the start call, so it is already in place when the detail
		// activity is created.
		QQuestionDetailActivity.detailBean = controller.parseQuestionDetail(response);
		ActivityUtils.startActivity(getActivity(), QQuestionDetailActivity.class);
	}

	/**
	 * 请求接口获数据并显示出来
	 */
	@Override
	public void requestData(Map<String, Object> params) {
		// 设置DAO
		String keyWord = (String) params.get("keyWord");
		// params must hold a String under "keyWord" or the cast above fails; a missing key gives a
		// null keyword.
		controller.setSearchContentDao(keyWord,getFragTag());
		
		//设置为空的图片
		questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_eighten));
		// 请求问题列表数据
		controller.requestListData(controller.getDao(),questionEmptyView);
	}

	public void toTop() {
		// mListView is null until initView has run, so an early call does nothing.
		if(mListView != null){
			mListView.setSelection(0);
		}
		
	}
}
