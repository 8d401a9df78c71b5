/*
 * A BaseAskFragment list that loads from "ask/my/replyList" with menu type "own" and pager type
 * "newAnswer". It sets the inherited isNewRepyTab flag before the base class creates the view, and
 * refresh restarts paging at page 1.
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
 * 新回答界面
 */
public class MyQuestionNewPagerFragment extends BaseAskFragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The flag is set before the super call, so it already holds true while the base class
		// builds this view.
		isNewRepyTab = true;
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("ask/my/replyList");
	}
	
	/**
	 * 从第一页重新加载列表
	 */
	public void refresh(){
		listView.getPageMgrBean().setPageNumber(1);//重置当前页为第一页
		listView.setLastPage(false);//重置是否最后一页的状态
		// The page number and last-page state must be reset first, or this load would continue
		// from the old page.
		listView.fristLoadRequest();
	}
	
	@Override
	public String getMenuType() {
		return "own";
	}
	
	@Override
	public String getPagerType() {
		return "newAnswer";
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> json) {
		// The map passes through untouched, so this list sends no parameters of its own.
		return json;
	}
}
