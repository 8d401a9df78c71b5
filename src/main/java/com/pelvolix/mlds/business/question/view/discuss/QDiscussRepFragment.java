/*
 * Fragment for the discussion's reply list. It shares one list and adapter with a
 * QDiscussDetailController, which loads the data and supplies the pull-to-refresh listener
 * attached to the activity's outer scroll view. The add-reply entry opens the reply composer for a
 * result. The entry is hidden when the discussion is closed or is pending or rejected. Every
 * decision reads the static QDiscussDetailActivity.detailBean, so that bean must be set before
 * this fragment is built.
 */
package com.pelvolix.mlds.business.question.view.discuss;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.adapter.discuss.QDiscussDetailAdapter;
import com.pelvolix.mlds.business.question.base.QDetailPullViewInteface;
import com.pelvolix.mlds.business.question.controller.discuss.QDiscussDetailController;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QDiscussRepFragment extends SimpleFragment implements 
			AdapterView.OnItemClickListener, LoadRequesHandlerCallBack ,QDetailPullViewInteface{

	
	private QDiscussDetailController controller;
	
	private QDiscussDetailActivity activity;
	
	private BaseLoadRequestHandler requestHandle;
	
	private QDiscussDetailAdapter adapter;
	
	/**
	 * The same list object is given to both the adapter and the controller, so rows the controller
	 * adds show through the adapter.
	 */
	private List<Object> list;
	
	private ListView mListView;
	
	private  View addDiscussView;
	
	@Override
	public int getLayout() {
		
		return R.layout.question_detail_question_discuss_fragment;
	}

	@Override
	protected void initView() {
		addDiscussView = baseView.findViewById(
				R.id.addDiscussView);
		
		mListView = (ListView) baseView.findViewById(
						R.id.pullRefreshScrollListView);
		
		// Replies are blocked when close status is "1" or audit status is "0" or "2", by hiding
		// the entry.
		if (QDiscussDetailActivity.detailBean.getClose_status().equals("1") || QDiscussDetailActivity.detailBean.getAudit_status().equals("0") 
				|| QDiscussDetailActivity.detailBean.getAudit_status().equals("2")) {
			
			addDiscussView.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	protected void initEvent() {
		activity = (QDiscussDetailActivity) getActivity();
		
		list = new ArrayList<Object>();
		
		adapter = new QDiscussDetailAdapter(getActivity(),list,1,QDiscussDetailActivity.detailBean.getClose_status());
		
		controller = new QDiscussDetailController(this,getFragTag());
		
		// setUIDao must come before requestListData, which takes the controller's dao.
		controller.setUIDao(list, adapter, baseView);
		
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
		
		controller.requestListData(controller.getDao());
		
		addDiscussView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // The composer gets the question id, discussion id and the author's id and name
				 // as the reply target. Its result comes back to the activity under request code
				 // 702.
				 Intent intent =  new Intent(activity, QReplayDiscussActivity.class);
				
				 intent.putExtra("questionId", QDiscussDetailActivity.detailBean.getQuestion_id());
				
				 intent.putExtra("discussId", QDiscussDetailActivity.detailBean.getMy_id());
				 
				 intent.putExtra("toUserId", QDiscussDetailActivity.detailBean.getCreate_id());
				
				 intent.putExtra("replayName", QDiscussDetailActivity.detailBean.getCreate_name());
				 
				 ActivityUtils.startActivityForResult(activity, intent,
						 702);
			}
		});
		
		((TextView)baseView.findViewById(
				R.id.addReplyTxt)).setText(preStr(R.string.question_detail_discuss_reply_txt));
		
		((PullToRefreshScrollView)activity.findViewById((R.id.pullRefreshScrollView))).setOnRefreshListener(
				getOnRefreshListener2());
		
		mListView.setFocusable(false);
	}

	/**
	 * Returns null when the controller is not yet built or when reading the listener throws.
	 * Within initEvent the controller already exists by the time this is called.
	 */
	@Override
	public PullToRefreshBase.OnRefreshListener2 getOnRefreshListener2() {
		try{
			 if (controller != null) {
				return controller.getDisListView().getRefreshListener2();
			} else {
				return null;
			}
			
		} catch (Exception e){
			return null;
		}	
	}

	@Override
	public void onItemClick(AdapterView<?> v, View arg1, int position, long arg3) {
	}

	@Override
	public void onSuccess(Map<String, Object> bindValues, String jsonData) {
	}
}
