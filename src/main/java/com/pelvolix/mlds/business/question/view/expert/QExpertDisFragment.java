/*
 * The discussions tab of the expert detail screen. It is wired like the other list tab: an empty
 * list and a QDiscussDetailAdapter are handed to a QExpertDetailController that loads the data,
 * and the controller's refresh listener is attached to the activity's scroll view. Tapping an item
 * saves that QDiscussBean and requests the discussion detail. onSuccess parses the reply into
 * QDiscussDetailActivity.detailBean, adds the saved item's title, and opens that screen.
 */
package com.pelvolix.mlds.business.question.view.expert;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.adapter.discuss.QDiscussDetailAdapter;
import com.pelvolix.mlds.business.question.base.QDetailPullViewInteface;
import com.pelvolix.mlds.business.question.bean.QDiscussBean;
import com.pelvolix.mlds.business.question.controller.expert.QExpertDetailController;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QExpertDisFragment extends SimpleFragment implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack,QDetailPullViewInteface {

	private ListView mListView;
	private QExpertDetailController controller;
	private List<Object> list;
	private QDiscussDetailAdapter adapter;
	private BaseLoadRequestHandler requestHandle;
	private View questionEmptyView;
	private ImageView questionEmptyImage;
	/**
	 * Saved on item click and read in onSuccess; the only request sent through requestHandle is
	 * made right after it is set, so it is never null there.
	 */
	private QDiscussBean discussBean;
	private QExpertDetailActivity activity;

	@Override
	protected void initView() {
		// The shared layout has an add-discussion entry, which this tab hides.
		baseView.findViewById(R.id.addDiscussView).setVisibility(View.GONE);
		mListView = (ListView)baseView.findViewById(R.id.pullRefreshScrollListView);
		questionEmptyView = baseView.findViewById(R.id.questionEmptyView);
		questionEmptyImage = (ImageView) baseView.findViewById(R.id.questionEmptyImage);
	}

	@Override
	protected void initEvent() {
		activity = (QExpertDetailActivity) getActivity();
		list = new ArrayList<Object>();
		adapter = new QDiscussDetailAdapter(getActivity(), list ,2 ,"0");
		controller = new QExpertDetailController(this,getFragTag());
		controller.setUIDao(list, adapter, baseView);
		mListView.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(),this);
		//设置默认无数据的图片
		questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_eight));
		//请求讨论list数据
		controller.requestListData (controller.getDao(), questionEmptyView);
		// This must come after the controller is created, or the listener is null. The scroll view
		// belongs to the activity, so this replaces the listener set by any tab that ran before.
		PullToRefreshBase.OnRefreshListener2 listener = getOnRefreshListener2();
		((PullToRefreshScrollView)activity.findViewById(R.id.pullRefreshScrollView)).setOnRefreshListener(listener);
		// Stops the nested list from taking focus and making the enclosing scroll view jump to it.
		mListView.setFocusable(false);
	}
	
	@Override
	public void onSuccess(Map<String, Object> requestParams, String data) {
		QDiscussDetailActivity.detailBean = controller.parseDiscussDetail(data);
		// The title comes from the list item that was clicked and is set before the next screen
		// starts reading the static bean.
		QDiscussDetailActivity.detailBean.setTitle(discussBean.getTitle());
		ActivityUtils.startActivity(getActivity(), QDiscussDetailActivity.class);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(!PhoneUtils.isNetworkOk(getActivity())){
			ToastUtils.show(getActivity(), R.string.common_network_wrong);
		}
		// position indexes the same list the controller fills, and the cast requires that entry to
		// be a QDiscussBean.
		discussBean = (QDiscussBean)list.get(position);
		controller.requestDiscussDetail(requestHandle,discussBean.getMy_id());
	}

	@Override
	public int getLayout() {
		return R.layout.question_detail_question_discuss_fragment;
	}

	@Override
	public PullToRefreshBase.OnRefreshListener2 getOnRefreshListener2() {
		// Any exception while fetching the listener, like a missing controller, gives null, and
		// null is then passed to setOnRefreshListener.
		try{
			if(controller!=null){
				return controller.getDisListView().getRefreshListener2();
			}
			else{
				return null;
			}
		}catch (Exception e) {
			return null;
		}
	}

}
