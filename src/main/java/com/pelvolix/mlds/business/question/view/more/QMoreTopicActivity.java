/*
 * Shows a pull-to-refresh list of topics and opens a topic's detail screen when a row is tapped.
 * initEvent reads the admin topic count from the launching intent, builds one list shared by the
 * adapter and QMoreDetailController, and asks the controller for the first page. A row tap sends a
 * detail request through requestHandle, and the answer arrives in onSuccess. onSuccess parses the
 * answer, stores the bean in a static field of QTopicDetailActivity and then starts that screen.
 * Each onResume puts the list back into a refreshing state.
 */
package com.pelvolix.mlds.business.question.view.more;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.adapter.topic.QTopicAdminAdapter;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.bean.QTopicDetaiBean;
import com.pelvolix.mlds.business.question.controller.more.QMoreDetailController;
import com.pelvolix.mlds.business.question.view.topic.QTopicDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QMoreTopicActivity extends SimpleActivity implements
		AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {
	private PullToRefreshListView rListView;
	private ListView mListView;
	private List<Object> list;
	private QTopicAdminAdapter adapter;
	private QMoreDetailController controller;
	private TextView adminTopicTxt;
	private String check_topic_admin;
	private BaseLoadRequestHandler requestHandle;

	@Override
	public int getLayout() {
		return R.layout.question_activity_more_topic;
	}

	protected void initView() {
		rListView = (PullToRefreshListView) baseView
				.findViewById(R.id.pull_refresh_list);
		mListView = rListView.getRefreshableView();
		// initEvent reads adminTopicTxt, so this lookup must have run before initEvent does.
		adminTopicTxt = (TextView) baseView.findViewById(R.id.adminTopicTxt);
	}

	@Override
	protected void initEvent() {
		// This extra must be present, because the replace call below throws a NullPointerException
		// on a null replacement.
		check_topic_admin = getIntent().getStringExtra("check_topic_admin");
		baseView.findViewById(R.id.common_activity_backImage)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						ActivityUtils.finishActivity(mContext);
					}
				});
		((TextView) baseView.findViewById(R.id.common_activity_title_textview))
				.setText(R.string.question_activity_more_topic_title);
		// Every literal "%s" in the string resource is swapped for the extra. For example, with
		// the extra "3", a template like "%s topics" becomes "3 topics".
		adminTopicTxt.setText(preStr(
				R.string.question_tab_more_admin_topic_number).replace("%s",
				check_topic_admin));
		// The same list instance goes to both the adapter and the controller, so whatever the
		// controller puts in it is what the rows show and what onItemClick indexes into.
		list = new ArrayList<Object>();
		adapter = new QTopicAdminAdapter(this, list);
		controller = new QMoreDetailController(this,
				preStr(R.string.question_tab_more_admin_topic_tag));
		controller.setUIDao(list, adapter, baseView);
		mListView.setOnItemClickListener(this);
		// This passes the activity as the callback, so topic detail replies sent through this
		// handler come back to onSuccess.
		requestHandle = new BaseLoadRequestHandler(this, this);
		controller.requestListData(controller.getDao(), null);
	}

	@Override
	public void onSuccess(Map<String, Object> map, String msgBody) {
		// If parsing gives null, nothing happens and the user stays on the list.
		QTopicDetaiBean detailBean = controller.parseTopicDetail(msgBody);
		if (detailBean != null) {
			// The bean is handed over through a static field instead of the intent, so it must be
			// set before the start call that follows.
			QTopicDetailActivity.detailBean = detailBean;
			ActivityUtils.startActivity(this, QTopicDetailActivity.class);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// When offline, only a toast is shown and no request is sent.
		if (!PhoneUtils.isNetworkOk(this)) {
			ToastUtils.show(this,
					ResourceUtils.getString(R.string.common_network_wrong));
		} else {
			// The pull-to-refresh list places its header at position 0, so row positions are one
			// ahead of list indexes. For example, tapping the first topic gives position 1, which
			// maps to list.get(0).
			controller.requestTopicDetail(requestHandle,
					((QTopicBean) list.get(position - 1)).getMy_id());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, including the first one after creation, so returning from the
		// detail screen also refreshes the list.
		inTimeRefresh();
	}

	public void inTimeRefresh() {
		if (PhoneUtils.isNetworkOk(mContext)) {
			try {
				// This guard covers calls that come before initView has set the field.
				if (rListView != null) {
					rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					// The false argument sets the refreshing state without scrolling the header
					// into view. Any exception from the library is printed and swallowed, so a
					// failed refresh leaves the list as it was.
					rListView.setRefreshing(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}
}
