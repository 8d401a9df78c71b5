/*
 * Recommended-topics page built on BaseTopicFragment: it requests sys/recommendSubjectList with
 * the paging params untouched. It files its cache under menu type topic_mores and pager type
 * mores, keys distinct from both pager tabs, so its cached rows stay separate.
 */
package com.pelvolix.mlds.business.topic.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvolix.mlds.business.topic.base.BaseTopicFragment;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

public class TopicRecommendFragment extends BaseTopicFragment {
	
	

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Map<String, Object> requestTaskParams(Map<String, Object> params) {
        return params;
    }

    @Override
    public String requestTaskUrl() {
        return RequestTask.getUrl("sys/recommendSubjectList");
    }

    @Override
    public String getMenuType() {
        return "topic_mores";
    }

    @Override
    public String getPagerType() {
        return "mores";
    }

}
