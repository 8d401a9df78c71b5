/*
 * The host screen for an expert's detail. The expert's data lives in the static detailBean, which
 * the content view and the tab fragments read, so the caller must set it before starting this
 * activity. The layout holds the header QExpertContentView, a QExpertDiscussView with tabs, and a
 * pull-to-refresh scroll view whose listener those tab fragments install. On resume, if the static
 * inTimeRefreshTAG has been raised and the network is up, the detail is requested again, and
 * onSuccess swaps the bean and refreshes both views.
 */
package com.pelvolix.mlds.business.question.view.expert;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.bean.QExpertDetailBean;
import com.pelvolix.mlds.business.question.controller.expert.QExpertDetailController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;

import java.util.Map;

public class QExpertDetailActivity extends SimpleActivity implements LoadRequesHandlerCallBack{

	private QExpertContentView contentView;
	private QExpertDiscussView controllerView;
	public static QExpertDetailBean detailBean;
	/**
	 * Reset to false in initEvent and set to true by QExpertContentView.controllAttention when the
	 * follow state changes.
	 */
	public static boolean isFreshData;
	/**
	 * Holds "1" or "0" as written by controllAttention, mirroring the bean's check_follow.
	 */
	public static String cheouk_follow;
	/**
	 * A one-shot flag that is set outside this class and cleared by inTimeRefresh after it sends a
	 * request.
	 */
	public static boolean inTimeRefreshTAG = false;
	private QExpertDetailController controller;
	private BaseLoadRequestHandler requestHandle;
	private PullToRefreshScrollView pullRefreshScrollView;

	@Override
	public int getLayout() {
		return R.layout.question_activity_expert_detail;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	protected void initView() {
		pullRefreshScrollView = (PullToRefreshScrollView)findViewById(R.id.pullRefreshScrollView);
		contentView = (QExpertContentView)findViewById(R.id.contentView);
		controllerView = (QExpertDiscussView)findViewById(R.id.controllerView);
	}

	@Override
	protected void initEvent() {
		isFreshData = false;
		controller = new QExpertDetailController(this);
		requestHandle = new BaseLoadRequestHandler(this, this);
		findViewById(R.id.common_activity_backImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.finishActivity(mContext);
			}
		});
		findViewById(R.id.detailMoreView).setVisibility(View.INVISIBLE);
		// Own profile shows a fixed title; otherwise the expert's name is the title.
		if(detailBean.getCheck_myself().equals("1")){
			((TextView)findViewById(R.id.common_activity_title_textview)).setText(R.string.question_detail_expert_my_title);
		}
		else{
			((TextView)findViewById(R.id.common_activity_title_textview)).setText(detailBean.getName());
		}
	}

	public QExpertDiscussView getControllerView() {
		return controllerView;
	}

	public QExpertContentView getContentView() {
		return contentView;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public PullToRefreshScrollView getPullRefreshScrollView() {
		return pullRefreshScrollView;
	}

	@Override
	protected void onResume() {
		super.onResume();
		inTimeRefresh ();
	}

	public void inTimeRefresh () {
		// If requestExpertDetail throws, the flag-clearing line is skipped, so the next onResume
		// tries again.
		if(inTimeRefreshTAG && PhoneUtils.isNetworkOk(mContext)){
			try{
				controller.requestExpertDetail(requestHandle, detailBean.getMy_id());
				if(pullRefreshScrollView != null) {
					// Shows the header refresh indicator while the request runs; false means the
					// view does not scroll to it.
					pullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					pullRefreshScrollView.setRefreshing(false);
				}
				inTimeRefreshTAG = false;
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this request code is forwarded, and only to the first tab fragment.
		if(requestCode == 711 && resultCode == RESULT_OK){
			try{
				controllerView.getmRadioGroup().getFragments()[0].onActivityResult(requestCode, resultCode, data);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSuccess(Map<String, Object> requestParams, String data) {
		try{
			// The static bean is replaced before either refreshView runs, because both read their
			// values from it.
			detailBean = controller.parseExpertDetail(data);
			if(controllerView != null) {
				controllerView.refreshView();
			}
			if(contentView != null) {
				contentView.refreshView();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public BaseLoadRequestHandler getRequestHandle() {
		return requestHandle;
	}
}
