/*
 * Lists the user's favorited questions. BaseAskFragment does the work; this fragment supplies the
 * favorites endpoint and "collect" as both menu and pager type.
 */
package com.pelvolix.mlds.business.ask.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvolix.mlds.business.ask.base.BaseAskFragment;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

/**
 * 问答我的收藏
 */
public class AskCollectFragment extends BaseAskFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public String requestTaskUrl() {
        return RequestTask.getUrl("user/myAskFavorite");
    }

    @Override
    public String getMenuType() {
        return "collect";
    }

    @Override
    public String getPagerType() {
        return "collect";
    }

    @Override
    public Map<String,Object> requestTaskParams(Map<String,Object> params) {
        // Params are returned unchanged and no extra keys are added.
        return params;
    }
}
