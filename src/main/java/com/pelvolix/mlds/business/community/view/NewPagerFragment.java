/*
 * A community list page that supplies only its request URL, "community/newestList", and its page
 * type "newest"; the loading and display come from BaseAllCommunityFragment.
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
 * @Description: 最新
 * @Package com.pelvolix.mlds.business.community.view
 */
public class NewPagerFragment extends BaseAllCommunityFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated before super.onCreateView so the base class finds baseView set.
        baseView = InflaterUtils.inflater(inflater, R.layout.common_refresh_list);
        super.onCreateView(inflater, container, savedInstanceState);
        return baseView;
    }

    @Override
    public String requestTaskUrl() {
        return RequestTask.getUrl("community/newestList");
    }

    @Override
    public String getPagerType() {
        return "newest";//当页
    }

}
