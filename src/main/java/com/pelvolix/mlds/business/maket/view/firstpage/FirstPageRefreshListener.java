/*
 * Pull-to-refresh listener for ToTopScrollView-based views; both pull callbacks are empty, so
 * neither gesture starts any work.
 */
package com.pelvolix.mlds.business.maket.view.firstpage;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class FirstPageRefreshListener implements PullToRefreshBase.OnRefreshListener2<ToTopScrollView> {

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ToTopScrollView> refreshView) {
		
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ToTopScrollView> refreshView) {

	}

}
