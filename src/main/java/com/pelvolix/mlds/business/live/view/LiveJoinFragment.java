/*
 * The joined-courses list page. It has the same shape as the history page, but requests the joined
 * list and adds type "1" to each request. It reports "private" as its menu type and "join" as its
 * pager type.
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

public class LiveJoinFragment extends BaseLiveFragment {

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
		return RequestTask.getUrl("gensee/isJoinGenseeList");
	} 
	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		// Adds type "1" to the map it receives and returns that same map; an existing "type" entry
		// is overwritten.
		params.put("type", "1");
		return params;
	}
	@Override
	public String getMenuType() {
		return "private";
	}
	
	@Override
	public String getPagerType() { 
		return "join";
	}
}
