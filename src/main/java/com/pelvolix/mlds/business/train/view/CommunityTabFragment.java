/*
 * Shows the class community list inside the class detail tabs. The inherited community fragment
 * does the loading and display, driven by the URL and pager type returned here.
 */
package com.pelvolix.mlds.business.train.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.base.BaseMyCommunityFragment;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.component.http.RequestTask;

/**
 * 社区（TAG里面的） 社区显示
 */
public class CommunityTabFragment extends BaseMyCommunityFragment {

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // baseView, inherited from the base fragment, is filled before super.onCreateView runs.
        // Super's return value is discarded and this layout is returned.
        baseView = InflaterUtils.inflater(inflater, R.layout.common_refresh_list);
        super.onCreateView(inflater, container, savedInstanceState);
        return baseView;
    }

    @Override
    public String requestTaskUrl() {
        return RequestTask.getUrl("community/classList");
    }

    @Override
    public String getPagerType() {
        return "train_community";
    }

}
