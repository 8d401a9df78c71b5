/*
 * A full-list screen for one search category, opened from a section's "more" label. initView finds
 * the pull-to-refresh list and then runs initData. initData reads the type, title and search
 * content from the intent extras and builds all four adapters over one shared list. It then hands
 * that list, the content and the root view to a NewSearchController and starts a request. Item
 * taps are sent back to the same controller with the tapped element and the type. The four getters
 * return the adapters built in initData.
 */
package com.pelvolix.mlds.business.search.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.search.adapter.NewSearchAdapter;
import com.pelvolix.mlds.business.search.adapter.NewSearchExpertAdapter;
import com.pelvolix.mlds.business.search.adapter.NewSearchQuestionAdapter;
import com.pelvolix.mlds.business.search.adapter.NewSearchTopicAdapter;
import com.pelvolix.mlds.business.search.controller.NewSearchController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.myview.layout.TitleView;

import java.util.ArrayList;
import java.util.List;

public class NewSearchContentActivity extends SimpleActivity {

	private PullToRefreshListView rListView;
	private ListView mListView;
	private List<Object> list;
	private String type;
	private String title;
	private String content;
	private NewSearchController newSearchController;
	public static final int HOME_TAG = 1;

	@Override
	public SimpleControllerImpl getController() {
		// No SimpleControllerImpl is supplied for this screen; the search work goes through
		// newSearchController instead.
		return null;
	}

	@Override
	public int getLayout() {
		return R.layout.new_search_category_activity;
	}

	@Override
	protected void initView() {
		super.initView();
		rListView = (PullToRefreshListView) baseView
				.findViewById(R.id.pull_refresh_list);
		mListView = rListView.getRefreshableView();
		initData();
	}

	/**
	 * 获取搜索结果数据
	 */
	private void initData() {
		// Without extras, type, title and content stay null and the title bar keeps its layout
		// default.
		if (getIntent().getExtras() != null){
			type = getIntent().getExtras().getString("type");
			title = getIntent().getExtras().getString("title");
			content = getIntent().getExtras().getString("content");

			((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(title);
		}

		// A single list backs every adapter and the controller, so anything the controller adds to
		// it is seen by whichever adapter is in use.
		list = new ArrayList<Object>();
		newSearchAdapter = new NewSearchAdapter(this,list,type);
		newSearchExpertAdapter = new NewSearchExpertAdapter(this,list,type);
		newSearchQuestionAdapter = new NewSearchQuestionAdapter(this,list,HOME_TAG);
		newSearchTopicAdapter = new NewSearchTopicAdapter(this,list,type);
		newSearchController = new NewSearchController(this, type);
		// setUIDao runs before getDao so that requestList receives the object built from this list
		// and content.
		newSearchController.setUIDao(list, content, baseView);
		newSearchController.requestList(newSearchController.getDao());


	}

	private NewSearchAdapter newSearchAdapter;
	private NewSearchExpertAdapter newSearchExpertAdapter;
	private NewSearchQuestionAdapter newSearchQuestionAdapter;
	private NewSearchTopicAdapter newSearchTopicAdapter;

	public NewSearchExpertAdapter getNewSearchExpertAdapter() {
		return this.newSearchExpertAdapter;
	}

	public NewSearchQuestionAdapter getNewSearchQuestionAdapter() {
		return this.newSearchQuestionAdapter;
	}

	public NewSearchTopicAdapter getNewSearchTopicAdapter() {
		return this.newSearchTopicAdapter;
	}

	public NewSearchAdapter getNewSearchAdapter() {
		return this.newSearchAdapter;
	}

	@Override
	protected void initEvent() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 减去下拉刷新列表的头部
				newSearchController.onItemClick(list.get(position - 1), type);
			}
		});
	}
}
