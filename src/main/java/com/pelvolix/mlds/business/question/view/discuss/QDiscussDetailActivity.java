/*
 * Hosts a discussion's detail page and holds its data in the static detailBean, which the content
 * view, title view and reply fragment all read directly. The static inTimeRefreshTAG flag decides
 * whether a refetch happens. Code elsewhere sets the flag, and onResume or an explicit
 * inTimeRefresh call then requests fresh detail by my_id. A successful reply replaces the bean and
 * asks both child views to redraw.
 */
package com.pelvolix.mlds.business.question.view.discuss;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.bean.QDiscussDetailBean;
import com.pelvolix.mlds.business.question.controller.discuss.QDiscussDetailController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.PhoneUtils;

import java.util.Map;

public class QDiscussDetailActivity extends SimpleActivity implements
		LoadRequesHandlerCallBack {

	/**
	 * Shared by every view and fragment of this screen and read as soon as they are built, so it
	 * must be set before this activity starts.
	 */
	public static QDiscussDetailBean detailBean;
	
	/**
	 * Static, so a value set from another screen is seen here on the next resume.
	 */
	public static boolean inTimeRefreshTAG = false;
	
	private BaseLoadRequestHandler requestHandle;
	
	private PullToRefreshScrollView pullRefreshScrollView;//最外层滚动控件
	
	private QDiscussContentView contentView;//内容

	private QDiscussReplayView controllerView;
	
	private QDiscussDetailController controller;
	
	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	public int getLayout() {
		return R.layout.question_activity_detail_discuss_layout;
	}

	@Override
	protected void initView() {
		pullRefreshScrollView = (PullToRefreshScrollView) findViewById(
				R.id.pullRefreshScrollView);
		
		contentView = (QDiscussContentView) findViewById(
				R.id.contentView);
		
		controllerView = (QDiscussReplayView) findViewById(
				R.id.controllerView);
	}

	@Override
	protected void initEvent() {
		// Clears any flag left from an earlier instance, since the field is shared across all of
		// them.
		inTimeRefreshTAG = false;
		
		controller = new QDiscussDetailController(this);
		
		requestHandle = new BaseLoadRequestHandler(this, this);
	}
	
	

	public QDiscussContentView getContentView() {
		return contentView;
	}

	public QDiscussReplayView getControllerView() {
		return controllerView;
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
		
		inTimeRefresh();
	}
	
	/**
	 * Does nothing unless the flag is set and the network is available. The flag is cleared only
	 * after the request call returns; if anything in the block throws, the flag stays set and the
	 * next resume tries again.
	 */
	public void inTimeRefresh() {
		if (inTimeRefreshTAG && PhoneUtils.isNetworkOk(mContext)) {

			try {
				controller.requestDiscussDetail(requestHandle,
						detailBean.getMy_id());
				
				if(pullRefreshScrollView != null){
					pullRefreshScrollView.setMode(
							PullToRefreshBase.Mode.PULL_FROM_START);
					pullRefreshScrollView.setRefreshing(false);
				}
				
				inTimeRefreshTAG = false;
				
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSuccess(Map<String, Object> bindValues, String jsonData) {
		try {
			QDiscussDetailBean bean = controller.parseDiscussDetail(jsonData);
			
			// Keeps the old check_myself value on the new bean, because the title menu branches on
			// it.
			String checkMyself = detailBean.getCheck_myself();
			
			detailBean = bean;
			
			detailBean.setCheck_myself(checkMyself);
			
			if (controllerView != null) {
				controllerView.refreshView();
			}
			
			if (contentView != null) {
				contentView.refreshView();
			}
		
		} catch (Exception e) {
		
			e.printStackTrace();
		}
	}

}
