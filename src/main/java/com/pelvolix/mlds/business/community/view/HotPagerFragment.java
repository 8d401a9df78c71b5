/*
 * A community list page that supplies only its request URL, "community/hotestList", and its page
 * type "hotest"; BaseAllCommunityFragment does the loading and display.
 */
package com.pelvolix.mlds.business.community.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.base.BaseAllCommunityFragment;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.component.http.RequestTask;

/**
 * @Description: 热门
 * @Package com.pelvolix.mlds.business.community.view
 */
public class HotPagerFragment extends BaseAllCommunityFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated before super.onCreateView, as the base class expects baseView to exist.
		baseView = InflaterUtils.inflater(inflater, R.layout.common_refresh_list);
		super.onCreateView(inflater, container, savedInstanceState);
		return baseView;
	}

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("community/hotestList");
	}

	@Override
	public String getPagerType() {
		return "hotest";//当页
	}

}
