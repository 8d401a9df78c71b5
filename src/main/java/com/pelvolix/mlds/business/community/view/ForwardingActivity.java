/*
 * Lets the user pick a target for forwarding a talk, then sends the forward. A pull-to-refresh
 * list loads candidates from "community/trends/forwardList" for the community in the intent,
 * parses each one as ClassInfoBean and shows them through the shared adapter and list. The send
 * button reads the adapter's chosen item id and posts it with the talk id to
 * "community/trends/forward". A successful request shows a toast and closes the screen.
 */
package com.pelvolix.mlds.business.community.view;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.adapter.CommunityForwardAdapter;
import com.pelvolix.mlds.business.community.bean.ClassInfoBean;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.CommunityTalkBean;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.utils.ActionBarUtils;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 转发
 * @Package com.pelvolix.mlds.business.community.view
 */
public class ForwardingActivity extends BaseActionbarActivity implements ListCallBack, LoadRequesHandlerCallBack {
	private CommunityForwardAdapter adapter;
	private BasePullToRefreshListView mPullRefreshListView;
	/**
	 * Backing list shared by the adapter and the list view through getList.
	 */
	private List list;
	private CommunityTalkBean bean;
	private BaseLoadRequestHandler requestHandle;
	private CommunityBean communityBean;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The talk being forwarded; its id is sent with the chosen target.
		bean = (CommunityTalkBean) getIntent().getSerializableExtra("serializeEntity");
		// Its id scopes the candidate list through requestTaskParams.
		communityBean = (CommunityBean) getIntent().getSerializableExtra("CommunityBean");
		baseView = InflaterUtils.inflater(this, R.layout.community_activity_forwarding);
		super.onCreate(savedInstanceState);
		setContentView(baseView);
		// The adapter and list are built before the list view, which takes this activity as its
		// callback for getAdapter and getList.
		initAdatper();
		initWidgetView();
	}

	private void initWidgetView() {
		// BOTH enables pulling from both the top and the bottom of the list.
		mPullRefreshListView = new BasePullToRefreshListView(this, this, PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.otherLoadRequest();
		requestHandle = new BaseLoadRequestHandler(this, this);
		super.displaySendBtn(R.string.send);
		ActionBarUtils.getSendView(baseView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	/**
	 * Checks run in order: network first, then whether a target is chosen; either failure shows a
	 * toast and sends nothing.
	 */
	private void send() {
		if (PhoneUtils.isNetworkOk(this)) {
			if (adapter == null) {
				ToastUtils.show(this, ResourceUtils.getString(R.string.xyq_empty_class));
				return;
			}

			String chooseId = adapter.getChooseItemId();
			// A null id means no row is chosen yet.
			if (chooseId == null) {
				ToastUtils.show(this, ResourceUtils.getString(R.string.xyq_empty_class));
				return;
			} else {
				requestHandle.sendRequest(RequestTask.getUrl("community/trends/forward"),
						CommunityRequestParams.forward(bean.getMy_id(), chooseId));
			}
		} else {
			ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
		}
	}

	private void initAdatper() {
		list = new ArrayList();
		adapter = new CommunityForwardAdapter(this, list);
	}

	private View baseView;

	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public String actionBarTitle() {
		return ResourceUtils.getString(R.string.xyq_classmete_select);
	}

	/**
	 * Callback for a successful request: it confirms with a toast and finishes the activity.
	 */
	@Override
	public void onSuccess(Map<String, Object> params, String url) {
		ToastUtils.show(this, ResourceUtils.getString(R.string.xyq_send_success));
		// 发布成功返回
		ActivityUtils.finishActivity(this);

	}

	@Override
	public Class<?> parseClass() {
		// Each item in the candidate list reply is parsed into this type.
		return ClassInfoBean.class;
	}

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("community/trends/forwardList");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		// Adds the community id to the params supplied by the caller and returns the same map.
		params.put("communityId", communityBean.getMy_id());
		return params;
	}

	@Override
	public void startParseJson(String jsonData) {

	}

	@Override
	public void endParseJson(String jsonData) {

	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public List getList() {
		return list;
	}

	@Override
	public List loadLocalCache() {
		// Returns null, so no cached list is shown before the network load.
		return null;
	}
}
