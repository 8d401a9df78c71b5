/*
 * Supplies the settings a BaseLiveFragment needs for the live list page: the request URL
 * "gensee/getGenseeList", request parameters passed through unchanged, menu type "private" and
 * pager type "live".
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

public class LivePagerFragment extends BaseLiveFragment {

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // baseView is filled before the super call, and the same view is returned to the
        // framework.
        baseView = InflaterUtils.inflater(inflater,R.layout.common_refresh_list);
        super.onCreateView(inflater,container, savedInstanceState);
        return baseView;
    }


    @Override
    public String requestTaskUrl() {
        return RequestTask.getUrl("gensee/getGenseeList");
    }

    @Override
    public Map<String, Object> requestTaskParams(Map<String, Object> params) {
        // No keys are added; the caller's map is returned unchanged.
        return params;
    }

    @Override
    public String getMenuType() {
        return "private";
    }

    @Override
    public String getPagerType() {
        return "live";
    }
}
