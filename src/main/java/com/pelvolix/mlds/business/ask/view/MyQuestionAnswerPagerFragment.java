/*
 * A BaseAskFragment list that loads from "ask/my/myAnswerList", reports menu type "own" and pager
 * type "myAnswer", and offers refresh to restart paging from the first page.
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
 * 我的回答界面
 */
public class MyQuestionAnswerPagerFragment extends BaseAskFragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("ask/my/myAnswerList");
	}
	
	/**
	 * 从第一页重新加载列表
	 */
	public void refresh(){
		listView.getPageMgrBean().setPageNumber(1);//重置当前页为第一页
		listView.setLastPage(false);//重置是否最后一页的状态
		// This call comes after both resets, so the load starts at page 1 and is not blocked by a
		// last-page flag left over from earlier paging.
		listView.fristLoadRequest();
	}
	
	@Override
	public String getMenuType() {
		return "own";
	}
	
	@Override
	public String getPagerType() {
		return "myAnswer";
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> json) {
		// The map is returned unchanged, so unlike the solved and waiting lists this one adds no
		// tag_id.
		return json;
	}
}
