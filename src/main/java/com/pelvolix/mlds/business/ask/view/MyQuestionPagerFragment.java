/*
 * A BaseAskFragment list on "ask/my/myAskList" with menu type "own" and pager type "myQuestion".
 * It reloads from page 1 each time the fragment resumes, and refresh resets the paging state
 * before starting the first load.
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
 * 我的问题界面
 */
public class MyQuestionPagerFragment extends BaseAskFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// This runs after super.onResume, so the list is fetched again on every return to the
		// screen, not only when the fragment is first created.
		refresh();
	}

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("ask/my/myAskList");
	}

	/**
	 * 从第一页重新加载列表
	 */
	public void refresh(){
		listView.getPageMgrBean().setPageNumber(1);//重置当前页为第一页
		listView.setLastPage(false);//重置是否最后一页的状态
		// The load must follow the two resets, or it would use the old page number or the stale
		// last-page state.
		listView.fristLoadRequest();
	}
	
	@Override
	public String getMenuType() {
		return "own";
	}
	
	@Override
	public String getPagerType() {
		return "myQuestion";
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> json) {
		return json;
	}

}
