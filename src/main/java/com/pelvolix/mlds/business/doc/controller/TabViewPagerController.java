/*
 * Serves the comment section of the document detail screen: it builds daos, sets up the comment
 * list and the reply list for one comment, and posts replies. requestDisList points a dao at the
 * comments of the current detail bean and builds a pull-to-refresh list that loads right away.
 * requestReplayDisList points a dao at replies to DisView.comment_id and attaches it to the
 * ListScrollView inside the dao's view. refreshDis reloads that reply list, so
 * requestReplayDisList must run first.
 */
package com.pelvolix.mlds.business.doc.controller;

import android.os.Handler;
import android.view.View;

import com.gensee.rtmpresourcelib.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.doc.view.DocDetailActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.model.dislayout.DisBean;
import com.pelvolix.mlds.common.base.model.dislayout.DisControllerImpl;
import com.pelvolix.mlds.common.base.model.dislayout.DisView;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.scrollview.ListScrollView;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;

public class TabViewPagerController implements DisControllerImpl
{
	private DocDetailActivity activity;
	/**
	 * Null until requestDisList runs.
	 */
	private BasePullToRefreshListView disListView;
	/**
	 * Null until requestReplayDisList runs; refreshDis throws NullPointerException before then.
	 */
	private ListScrollView disReplayListView;

	public TabViewPagerController(DocDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public SimpleFragmentDao setUIDao(List<Object> list,ListAdapter adapter,View view)
	{
		// Each call returns a new dao bound to the given list, adapter and view.
		SimpleFragmentDao dao=new SimpleFragmentDao();
		dao.setList(list);
		dao.setAdapter(adapter);
		dao.setBaseView(view);
		return dao;
	}
	
	@Override
	public BasePullToRefreshListView getDisListView()
	{
		return disListView;
	}

	@Override
	public void refreshDis()
	{
		disReplayListView.reshListView();
	}

	@Override
	public void requestDisList(SimpleFragmentDao dao)
	{
		dao.setJsonBean(DisBean.class);
		dao.setRequestUrl(RequestTask.getUrl("doc/comment/commentList"));
		// Page 1 of comments for the detail bean's id; getDetailBean must already be non-null.
		dao.setParams(RequestParams.get_Doc_Dis_List(activity.getDetailBean().getMy_id(),1));
		// The white colour comes from the R imported from com.gensee.rtmpresourcelib, while the
		// view id below uses the app's own R; the last argument names the row view class as a
		// string.
		disListView=new BasePullToRefreshListView(activity,new SimpleFragmentController(dao),PullToRefreshBase.Mode.BOTH,ResourceUtils.getColor(R.color.white),"com.pelvolix.mlds.business.doc.view.DetailDisView");
		disListView.otherLoadRequest();
	}

	@Override
	public void requestReplayDisList(SimpleFragmentDao dao)
	{
		dao.setJsonBean(DisBean.class);
		dao.setRequestUrl(RequestTask.getUrl("doc/comment/commentDetail"));
		// DisView.comment_id is a static field read at call time, so it must hold the selected
		// comment first.
		dao.setParams(RequestParams.get_Doc_Dis_Replay_List(activity.getDetailBean().getMy_id(),DisView.comment_id,1));
		
		// The dao's base view must contain the ListScrollView id, otherwise the lookup yields null
		// and the next call fails.
		disReplayListView=(ListScrollView) dao.getBaseView().findViewById(com.hqft.mlds.business.main.R.id.ListScrollView);
		disReplayListView.setListCallBack(new SimpleFragmentController(dao));
	}

	@Override
	public void requestSendDisReplay(String comment_id,String info, Handler handler)
	{
		RequestTask.task(RequestTask.getUrl("doc/comment/reply"), RequestParams.getDocCommentReplay(comment_id,info), handler);
	}
}
