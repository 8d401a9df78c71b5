/*
 * Configures the shared training list fragment for classes the user is studying. The base class
 * receives the studying-list URL, menu type "private" and pager type "open". It inflates the
 * common refresh list layout before its own setup runs.
 */
package com.pelvolix.mlds.business.train.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.train.base.BaseTrainFragment;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

/**
 * 我的培训中进行中的fragment
 */
public class StartPagerFragment extends BaseTrainFragment {

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = InflaterUtils.inflater(inflater, R.layout.common_refresh_list);
        super.onCreateView(inflater, container, savedInstanceState);
        return baseView;
    }

    @Override
    public String requestTaskUrl() {
        return RequestTask.getUrl("train/class/myStudyingList");
    }

    @Override
    public String getMenuType() {
        return "private";
    }

    @Override
    public String getPagerType() {
        return "open";
    }

    @Override
    public Map<String, Object> requestTaskParams(Map<String, Object> map) {
        // Adds nothing to the base request parameters and returns the same map.
        return map;
    }
}
