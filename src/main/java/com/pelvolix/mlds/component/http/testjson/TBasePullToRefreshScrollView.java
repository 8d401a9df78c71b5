/*
 * Scroll-view counterpart of TBasePullToRefreshListView: every constructor forwards to
 * BasePullToRefreshScrollView unchanged. Page loads go through TRequestTask with the inherited
 * handler, using the URL and parameters supplied by the ListCallBack.
 */
package com.pelvolix.mlds.component.http.testjson;

import android.content.Context;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshScrollView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;

public class TBasePullToRefreshScrollView extends BasePullToRefreshScrollView{


	public TBasePullToRefreshScrollView(Context context,
										ListCallBack _callBack, PullToRefreshBase.Mode _mode) {
		super(context, _callBack, _mode);
	}

	public TBasePullToRefreshScrollView(Context context, ListCallBack callBack
			, PullToRefreshBase.Mode _mode, boolean hasDivider) {
		super(context, callBack,_mode, hasDivider);
	}

	public TBasePullToRefreshScrollView(Context context, ListCallBack callBack
			, PullToRefreshBase.Mode _mode, int _pageSize, String cacheInfor) {
		super(context, callBack, _mode, _pageSize, cacheInfor);

	}

	public TBasePullToRefreshScrollView(Context context, ListCallBack callBack
			, PullToRefreshBase.Mode _mode, LocalDateInterface _ldi) {
		super(context, callBack, _mode, _ldi);

	}

	public TBasePullToRefreshScrollView(Context context, ListCallBack callBack
			, PullToRefreshBase.Mode _mode, BasePullToRefreshScrollView.RefrshAfterControll controll) {
		super(context, callBack, _mode, controll);

	}

	public TBasePullToRefreshScrollView(Context context,
										ListCallBack _callBack) {
		super(context, _callBack);
	}

	@Override
	public void startRequest() {
		// The request is built from the current page number in pageMgrBean, as in
		// TBasePullToRefreshListView: the pageParams output goes to the callback, which completes
		// it. There is no network check before the task starts, so a load started offline is still
		// sent.
		TRequestTask.task(callBack.requestTaskUrl(),
				callBack.requestTaskParams(BaseRequestParams.pageParams(pageMgrBean.getPageNumber())),handler);

	}
}
