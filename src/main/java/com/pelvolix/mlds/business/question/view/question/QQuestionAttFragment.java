/*
 * Shows the attention list for a question inside QQuestionDetailActivity, which it must be hosted
 * in because initEvent casts getActivity() to that type. Loading and paging are done by
 * QQuestionDetailController, bound to this fragment's list, adapter and root view. The
 * pull-to-refresh container belongs to the activity's layout, and the fragment attaches the
 * controller's refresh listener to it.
 */
package com.pelvolix.mlds.business.question.view.question;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.base.QDetailAttZanAdapter;
import com.pelvolix.mlds.business.question.base.QDetailPullViewInteface;
import com.pelvolix.mlds.business.question.controller.question.QQuestionDetailController;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshScrollView;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***专家关注列表***/
public class QQuestionAttFragment extends SimpleFragment implements AdapterView.OnItemClickListener,LoadRequesHandlerCallBack,BasePullToRefreshScrollView.RefrshAfterControll,QDetailPullViewInteface{
	/*** 问题数据容器 ***/
	private List<Object> list;
	/*** 页面 ***/
	private QQuestionDetailController controller;
	/*** adapter ***/
	private QDetailAttZanAdapter adapter;
	/*** 所在 Activity ***/
	private QQuestionDetailActivity activity;
	/*** 没有数据页面 ***/
	private View questionEmptyView;
	private ListView mListView;
	/**基础handle*/
	private BaseLoadRequestHandler requestHandle;
	/*** 没有数据提醒 ***/
	private ImageView questionEmptyImage;
	
	@Override
	public int getLayout() {
		return R.layout.question_expert_detail_att_list_view;
	}

	@Override
	protected void initView() {
		mListView = (ListView) baseView.findViewById(R.id.pullRefreshScrollListView); //listview
		questionEmptyView=(View)baseView.findViewById(R.id.questionEmptyView);
		questionEmptyImage=(ImageView) baseView.findViewById(R.id.questionEmptyImage);
	}

	@Override
	protected void initEvent() {
		activity=(QQuestionDetailActivity)getActivity();
        list =new ArrayList<Object>();
        // The same list object goes to both adapter and controller, so rows the controller loads
        // into it show through the adapter.
        adapter = new QDetailAttZanAdapter(getActivity(),list);
        // The controller is created with this fragment's tag, and setUIDao must run before
        // requestListData, which reads the controller's DAO.
        controller = new QQuestionDetailController(this,getFragTag());
        controller.setUIDao(list,adapter,baseView);
        requestHandle=new BaseLoadRequestHandler(getActivity(),this);
        questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_eighten));
        controller.requestListData(controller.getDao(),questionEmptyView);
        // The scroll container is looked up in the host activity's view tree, not in this
        // fragment's layout.
        PullToRefreshScrollView pullRefreshScrollView=(PullToRefreshScrollView) activity.findViewById(R.id.pullRefreshScrollView);
  
        /***一定要设置***/
        pullRefreshScrollView.setOnRefreshListener(getOnRefreshListener2());
        /***设置listview focus失效***/
        mListView.setFocusable(false);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		
	}

	@Override
	public void onSuccess(Map<String, Object> object, String result) {
		
	}

	@Override
	public void refrshAfterContrl() {
		
	}
	
	@Override
	public PullToRefreshBase.OnRefreshListener2 getOnRefreshListener2() {
		// Returns null when the controller is not created yet or its list view cannot supply a
		// listener.
		try {
			if(controller!=null)
			 return controller.getDisListView().getRefreshListener2();
		} catch (Exception e) {
			return null;
		}	
		return null;
	}    
}
