/*
 * Gives the goods detail screen its reply features through DisControllerImpl: setUIDao packs the
 * list, adapter and view into a SimpleFragmentDao, requestReplayDisList sets that dao up to load
 * replies to one comment, and requestSendDisReplay posts a new reply. requestReplayDisList must
 * run before refreshDis, because it is the method that finds the ListScrollView refreshDis
 * reloads.
 */
package com.pelvolix.mlds.business.maket.controller;

import android.os.Handler;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.maket.view.goodsDetails.GoodsDetailsActivity;
import com.pelvolix.mlds.business.maket.view.goodsDetails.GoodsDetailsFragment;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.model.dislayout.DisBean;
import com.pelvolix.mlds.common.base.model.dislayout.DisControllerImpl;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.scrollview.ListScrollView;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;

public class ReplayListController implements DisControllerImpl {

	private BasePullToRefreshListView disListView;
	private GoodsDetailsActivity activity;
	private ListScrollView disReplayListView;

	public ReplayListController(GoodsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public SimpleFragmentDao setUIDao(List<Object> list,
			ListAdapter disListViewAdapter, View view) {
		SimpleFragmentDao dao = new SimpleFragmentDao();
		dao.setList(list);
		dao.setAdapter(disListViewAdapter);
		dao.setBaseView(view);
		return dao;
	}

	@Override
	public void requestDisList(SimpleFragmentDao dao) {

	}

	@Override
	public BasePullToRefreshListView getDisListView() {
		return disListView;
	}

	@Override
	public void refreshDis() {
		// Reloads the reply list through the scroll view found in requestReplayDisList.
		disReplayListView.reshListView();
	}

	@Override
	public void requestSendDisReplay(String id,String replay, Handler handler) {
		 // Sends the comment id and reply text to mall/commentReply; the caller's handler receives
		 // the result.
		 RequestTask.task(RequestTask.getUrl("mall/commentReply"),
		 RequestParams.getDocCommentReplay(id,replay), handler);
	}

	@Override
	public void requestReplayDisList(SimpleFragmentDao dao) {
		// 给json设值
		dao.setJsonBean(DisBean.class);

		// 设值url
		dao.setRequestUrl(RequestTask.getUrl("mall/replyList"));

		// 设值params
		dao.setParams(RequestParams.get_gd_Replay_List(null,
				GoodsDetailsFragment.comment_id, 1));
		// The lookup is done inside the dao's base view, so the view given to setUIDao must
		// contain R.id.ListScrollView.
		disReplayListView = (ListScrollView) dao.getBaseView().findViewById(
				R.id.ListScrollView);
		// 设值返回对象
		disReplayListView
				.setListCallBack(new SimpleFragmentController(dao));
	}
}
