/*
 * Lists the user's collected discussions, using the same layout and controller type as the ask
 * screen but keyed by the collect tag string. A tap checks the network, stores the tapped
 * QDiscussBean and asks the controller for that discussion's detail. onSuccess parses the reply
 * into the static QDiscussDetailActivity.detailBean, copies the list item's title onto it and
 * opens the detail screen. Two getters expose the pull list and the empty-state view.
 */
package com.pelvolix.mlds.business.question.view.more;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.adapter.discuss.QDiscussCollectAdapter;
import com.pelvolix.mlds.business.question.bean.QDiscussBean;
import com.pelvolix.mlds.business.question.controller.more.QMoreDetailController;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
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

public class QMoreCollectActivity extends SimpleActivity implements AdapterView.OnItemClickListener,LoadRequesHandlerCallBack{
	private List<Object> list;
	private QDiscussCollectAdapter adapter;
	private PullToRefreshListView rListView;
	private ListView mListView;
	private QMoreDetailController controller;
	private View questionEmptyView;
	private ImageView questionEmptyImage;
	private BaseLoadRequestHandler requestHandle;
	/**
	 * Set in onItemClick before the request, so onSuccess knows which item's title to copy.
	 */
	private QDiscussBean currentBean;
	
	@Override
	public int getLayout() {
		// Reuses the ask screen's layout, so initView looks up the same view ids.
		return R.layout.question_activity_more_ask;
	}

	@Override
	protected void initView() {
		rListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
		mListView = rListView.getRefreshableView();
		questionEmptyView = baseView.findViewById(R.id.questionEmptyView);
		questionEmptyImage = (ImageView) baseView.findViewById(R.id.questionEmptyImage);
	}

	@Override
	protected void initEvent() {
		// The one list object is shared by the adapter and the controller.
		list = new ArrayList<Object>();
		adapter = new QDiscussCollectAdapter(this, list);
		controller = new QMoreDetailController(this, preStr(R.string.question_model_more_collect_tag));
		controller.setUIDao(list, adapter, baseView);
		mListView.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(this, this);
		// Apart from the adapter type and tag string, only the empty-state image differs from the
		// ask screen's setup.
		questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_seven));
		controller.requestListData(controller.getDao(), questionEmptyView);
		findViewById(R.id.common_activity_backImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.finishActivity(mContext);
			}
		});
		((TextView) findViewById(R.id.common_activity_title_textview)).setText(preStr(R.string.question_activity_more_collect_title));
	}

	@Override
	public void onSuccess(Map<String, Object> paramsMap, String paramT) {
		QDiscussDetailActivity.detailBean = controller.parseDiscussDetail(paramT);
		// The title is taken from the tapped list item, not from the parsed reply. It must be set
		// after the static field is assigned and before the activity starts.
		QDiscussDetailActivity.detailBean.setTitle(currentBean.getTitle());
		ActivityUtils.startActivity(mContext, QDiscussDetailActivity.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if(!PhoneUtils.isNetworkOk(mContext)){
			ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		// As on the ask screen, the list index is position minus one: position 2 reads
		// list.get(1).
		currentBean = (QDiscussBean) list.get(position -1);
		controller.requestDiscussDetail(requestHandle, currentBean.getMy_id(), "1");
	}
	
	/**
	  * 获取PullToRefreshListView对象
	  * @return PullToRefreshListView
	 */
	public PullToRefreshListView getrListView() {
		return rListView;
	}


	/**
	  * 获取内容缺省层View对象
	  * @return View
	 */
	public View getQuestionEmptyView() {
		return questionEmptyView;
	}


	@Override
	public SimpleControllerImpl getController() {
		return null;
	}
}
