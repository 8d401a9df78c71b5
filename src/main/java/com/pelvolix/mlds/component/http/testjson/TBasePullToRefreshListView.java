/*
 * Pull-to-refresh list view whose constructors forward their arguments unchanged to
 * BasePullToRefreshListView. Its only override sends each page load through TRequestTask, using
 * the URL and parameters supplied by the ListCallBack and the inherited handler for the response.
 */
package com.pelvolix.mlds.component.http.testjson;

import android.content.Context;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;

/**
 * 
 * 
 * 责任说明：列表加载bean类型
 *
 */
public class TBasePullToRefreshListView extends BasePullToRefreshListView{
	public TBasePullToRefreshListView(Context context,
									  ListCallBack _callBack, PullToRefreshBase.Mode _mode) {
		super(context, _callBack, _mode);
	}
	public TBasePullToRefreshListView(Context context,
									  ListCallBack _callBack, PullToRefreshBase.Mode _mode, boolean hasDivider) {
		super(context, _callBack, _mode,hasDivider);
	}
	public TBasePullToRefreshListView(Context context,
									  ListCallBack _callBack, PullToRefreshBase.Mode _mode, int _pageSize, String cacheInfor) {
		super(context, _callBack, _mode, _pageSize, cacheInfor);
	}
	public TBasePullToRefreshListView(Context context, ListCallBack _callBack, PullToRefreshBase.Mode _mode, LocalDateInterface _ldi) {
		super(context, _callBack, _mode, _ldi);
	}
	
	public TBasePullToRefreshListView(Context context, ListCallBack _callBack) {
		super(context, _callBack);
	}

	public TBasePullToRefreshListView(Context context, ListCallBack _callBack, PullToRefreshBase.Mode _mode, LocalDateInterface _ldi,
									  BasePullToRefreshListView.AfterRefreshInter _afinter, View _refresView) {
		super(context, _callBack, _mode, _ldi, _afinter, _refresView);
	}
	

	@Override
	public void startRequest() {
		// The paging fields come from BaseRequestParams.pageParams for the page number pageMgrBean
		// currently holds; the callback takes that map and returns the final parameters, and it
		// also supplies the URL. No connectivity check is made here, unlike the grid and
		// TListScrollView variants, so a load started offline still starts a task.
		TRequestTask.task(callBack.requestTaskUrl(),
				callBack.requestTaskParams(BaseRequestParams.pageParams(pageMgrBean.getPageNumber())),handler);
	}
}
