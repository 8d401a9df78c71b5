/*
 * Shows one question's detail: title, content and a discussion board. Data moves between screens
 * through the static detailBean, and other screens can set the static inTimeRefreshTAG to ask for
 * a reload. On each resume the flag and network are checked; if both pass, the detail is requested
 * again by the bean's id and the pull container shows it is refreshing. onSuccess parses the reply
 * back into detailBean and refreshes the content and discussion views. The getters hand child
 * views to other code.
 */
package com.pelvolix.mlds.business.question.view.question;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.controller.question.QQuestionDetailController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.PhoneUtils;

import java.util.Map;

/**
 * 问题详情
 */
public class QQuestionDetailActivity extends SimpleActivity implements LoadRequesHandlerCallBack {
	/*** 用于页面间传递数据 ***/
	public static QQuestionDetailBean detailBean;
	private QQuestionDetailController controller;
	/*** 頭部標題 ***/
	private QQuestionDetailTitleView titleView;
	/** 問題回答，留言板 */
	private QQuestionDiscussView controllerView;
	/*** 问题 ***/
	private QQuestionContentView contentView;
	/** 基础handle */
	private BaseLoadRequestHandler requestHandle;
	/** 下拉刷新容器 **/
	private PullToRefreshScrollView pullRefreshScrollView;
	/** 返回页面时是否刷新 ***/
	public static boolean inTimeRefreshTAG;

	@Override
	public int getLayout() {
		return R.layout.question_activity_detail_question_layout;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	protected void initView() {
		titleView = (QQuestionDetailTitleView) findViewById(R.id.titleView);
		pullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullRefreshScrollView);
		contentView = (QQuestionContentView) findViewById(R.id.contentView);
		controllerView = (QQuestionDiscussView) findViewById(R.id.controllerView);
	}

	@Override
	protected void initEvent() {
		// The flag is reset when the screen is built, so the first onResume does not fetch again.
		inTimeRefreshTAG = false;
		controller = new QQuestionDetailController(this);
		requestHandle = new BaseLoadRequestHandler(this, this);
	}

	public QQuestionDetailTitleView getTitleView() {
		return titleView;
	}

	public QQuestionDiscussView getControllerView() {
		return controllerView;
	}

	public QQuestionContentView getContentView() {
		return this.contentView;
	}

	public PullToRefreshScrollView getPullRefreshScrollView() {
		return pullRefreshScrollView;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/*** 判断是否刷新页面数据 ***/	
	@Override
	protected void onResume() {
		super.onResume();
		inTimeRefresh();
	}
	public void inTimeRefresh(){
		// Needs both the flag and a working network. detailBean must hold the question, since its
		// id is read here.
		if(inTimeRefreshTAG&&PhoneUtils.isNetworkOk(mContext)){
			try {
				controller.requestQuestionDetail(requestHandle,detailBean.getMy_id());	
				if(pullRefreshScrollView!=null){
					// Puts the container in pull-from-start mode and shows its refreshing state
					// while the request runs.
					pullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					pullRefreshScrollView.setRefreshing(false);
				}
				// Cleared only after the request starts. If an exception is thrown first, the flag
				// stays set and the next resume tries again.
				inTimeRefreshTAG=false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSuccess(Map<String, Object> object, String result) {
		try {	
			// Each reply replaces the shared detailBean. A parse failure is only logged, and the
			// views keep their previous data.
			detailBean = controller.parseQuestionDetail(result);
			if(controllerView!=null){
				controllerView.refreshView();
			}
			if(contentView!=null){
				contentView.refreshView();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
