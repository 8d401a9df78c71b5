/*
 * Lists the user's finished training classes, with BaseTrainFragment doing the loading. This class
 * supplies the myFinishedList URL, menu type "private", pager type "done" and no extra request
 * parameters.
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
 * 我的培训班：已完成列表
 */
public class EndPagerFragment extends BaseTrainFragment {

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is assigned to the inherited baseView before super.onCreateView, and baseView
        // rather than super's result is returned.
        baseView = InflaterUtils.inflater(inflater, R.layout.common_refresh_list);
        super.onCreateView(inflater, container, savedInstanceState);
        return baseView;
    }

    @Override
    public String requestTaskUrl() {

        return RequestTask.getUrl("train/class/myFinishedList");
    }


    @Override
    public String getMenuType() {
        return "private";
    }

    @Override
    public String getPagerType() {
        return "done";
    }

    @Override
    public Map<String, Object> requestTaskParams(Map<String, Object> params) {
        // Parameters built by the base class are passed on unchanged.
        return params;
    }

}
