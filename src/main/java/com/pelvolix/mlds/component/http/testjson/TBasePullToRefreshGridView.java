/*
 * Grid form of the pull-to-refresh view that checks connectivity and then sends its load request
 * through TRequestTask with the inherited handler.
 */
package com.pelvolix.mlds.component.http.testjson;

import android.content.Context;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.common.base.view.gridview.BasePullToRefreshGridView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.utils.PhoneUtils;

/**
 * 
 * 
 * 责任说明：列表加载bean类型
 *
 */
public class TBasePullToRefreshGridView extends BasePullToRefreshGridView{

	public TBasePullToRefreshGridView(Context context, ListCallBack _callBack, PullToRefreshBase.Mode _mode) {
		super(context, _callBack, _mode);
	}
	
	public TBasePullToRefreshGridView(Context context, ListCallBack _callBack) {
		super(context, _callBack);
	}
	
	public TBasePullToRefreshGridView(Context context,
			ListCallBack _callBack, PullToRefreshBase.Mode _mode, boolean hasDivider) {
		super(context, _callBack, _mode, hasDivider);
	}

	@Override
	public void startRequest() {
		// 检测网络状态
		if (!PhoneUtils.isNetworkOk(context)) {
			promptView.displayNetworkError();
			return;
		}
		// The callback receives the base class's requestTaskParams() and returns the final map, so
		// each screen can add its own fields on top. When offline, promptView shows the network
		// error instead and no task starts, so the handler gets no response.
		TRequestTask.task(callBack.requestTaskUrl(), callBack.requestTaskParams(requestTaskParams()),handler);
	}
}
