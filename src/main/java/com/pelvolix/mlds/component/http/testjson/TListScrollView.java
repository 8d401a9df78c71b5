/*
 * Scrolling list that checks connectivity before each page load and sends the load through
 * TRequestTask with the inherited handler.
 */
package com.pelvolix.mlds.component.http.testjson;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.view.scrollview.ListScrollView;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;

public class TListScrollView extends ListScrollView {

	public TListScrollView(Context context) {
		super(context);
	}

	public TListScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void startRequest() {
		// When offline, the hint text view is made visible with the network-error string and no
		// task starts. When online, the callback completes the pageParams map for the current page
		// number.
		if (!PhoneUtils.isNetworkOk(context)) {
			txthint.setVisibility(View.VISIBLE);
			txthint.setText(ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		TRequestTask.task(callBack.requestTaskUrl(),
				callBack.requestTaskParams(BaseRequestParams
						.pageParams(pageMgrBean.getPageNumber())), handler);
	}
}
