/*
 * Lists public classes for the "doing" pager of the public menu. The rows are loaded from the
 * train/class/publicList endpoint with type 1.
 */
package com.pelvolix.mlds.business.train.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.train.base.BaseTrainFragment;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

public class PublicClassDoingFragment extends BaseTrainFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inherited baseView is inflated before super.onCreateView, so the base class already
		// has the list layout to work with.
		baseView = InflaterUtils.inflater(inflater, R.layout.common_refresh_list);
		
		super.onCreateView(inflater, container, savedInstanceState);

		return baseView;
	}

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("train/class/publicList");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		// The type value is the only request difference from PublicClassBackFragment, which sends
		// 2 to the same endpoint.
		params.put("type", "1");
		return params;
	}

	@Override
	public String getMenuType() {
		return "public";
	}

	@Override
	public String getPagerType() {
		return "doing";
	}
}
