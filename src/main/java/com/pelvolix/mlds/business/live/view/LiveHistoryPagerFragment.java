/*
 * A course list page for the history tab. It gives BaseLiveFragment its layout, the request URL
 * for the history list, and the "private" menu type and "history" pager type, and passes request
 * parameters through unchanged.
 */
package com.pelvolix.mlds.business.live.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.live.base.BaseLiveFragment;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

public class LiveHistoryPagerFragment extends BaseLiveFragment {
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// baseView is assigned before the base onCreateView is called, and is the view returned.
		baseView = InflaterUtils.inflater(inflater, R.layout.common_refresh_list);
		super.onCreateView(inflater, container, savedInstanceState);

		return baseView;
	}

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("gensee/getGenseeHistoryList");
	}
	
	@Override
	public String getMenuType() {
		return "private";
	}
	
	@Override
	public String getPagerType() {
		return "history";
	}
 
	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		// No extra parameters are added for this list.
		return params;
	} 
}
