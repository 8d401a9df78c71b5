/*
 * Newest-topics page: it loads subject/newestList with the base paging params unchanged and caches
 * under menu type topic_news and pager type news. BaseTopicFragment uses that pair to delete, save
 * and reload this page's rows.
 */
package com.pelvolix.mlds.business.topic.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvolix.mlds.business.topic.base.BaseTopicFragment;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

/**最新话题列表
 * @description
 */
public class TopicNewPagerFragment extends BaseTopicFragment{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("subject/newestList");
	}
	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		return params;
	}
	@Override
	public String getMenuType() {
		return "topic_news";
	}
	@Override
	public String getPagerType() {
		return "news";
	}
	
	

}
