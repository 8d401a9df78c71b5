/*
 * A page of the user's own posts that supplies only its request URL, "community/publicList", and
 * its page type "open"; listing comes from BaseMyCommunityFragment.
 */
package com.pelvolix.mlds.business.community.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.base.BaseMyCommunityFragment;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.component.http.RequestTask;

/**
 * @Description: 公开
 * @Package com.pelvolix.mlds.business.community.view
 */
public class OpenPagerFragment extends BaseMyCommunityFragment {


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated before the base onCreateView runs, so baseView is already available
		// there.
		baseView = InflaterUtils.inflater(inflater, R.layout.common_refresh_list);
		super.onCreateView(inflater, container, savedInstanceState);
		return baseView;
	}

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("community/publicList");
	}

	@Override
	public String getPagerType() {
		return "open";//当页
	}

}
