/*
 * Lists the questions the user has asked. The list is loaded by a QMoreDetailController keyed by
 * the ask tag string. Tapping a row checks the network, records the tapped QQuestionBean and
 * requests that question's detail through a BaseLoadRequestHandler. onSuccess parses the reply
 * into the static QQuestionDetailActivity.detailBean and opens the detail screen, in result mode
 * when the audit status is "0" or "2". A RESULT_OK return removes the tapped question from the
 * list. On each resume, the static inTimeRefreshTAG flag can trigger one pull refresh.
 */
package com.pelvolix.mlds.business.question.view.more;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.adapter.question.QQuestionDetailAdapter;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.controller.more.QMoreDetailController;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QMoreAskActivity extends SimpleActivity implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack{
	/**
	 * Holds QQuestionBean items, which onItemClick casts back. The same instance is handed to the
	 * adapter and, through setUIDao, to the controller.
	 */
	private List<Object> list;
	private QQuestionDetailAdapter adapter;
	private PullToRefreshListView rListView;
	private ListView mListView;
	private QMoreDetailController controller;
	private View questionEmptyView;
	private ImageView questionEmptyImage;
	private BaseLoadRequestHandler requestHandle;
	/**
	 * The question last tapped. onSuccess reads its audit status, onActivityResult removes it, and
	 * inTimeRefresh does nothing until it is set.
	 */
	private QQuestionBean currentBean;
	/**
	 * Request code for the detail screen opened in result mode; onActivityResult only acts on
	 * returns carrying it.
	 */
	public static final int RESULT_CODE = 711;					//我发起的提问界面返回问题结果码
	
	@Override
	public int getLayout() {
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
		list = new ArrayList<Object>();
		// Adapter and controller receive the same list object, so both work on one collection.
		adapter = new QQuestionDetailAdapter(this, list, preStr(R.string.question_model_more_ask_tag), "0");
		controller = new QMoreDetailController(this, preStr(R.string.question_model_more_ask_tag));
		controller.setUIDao(list, adapter, baseView);
		mListView.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(this, this);
		questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_thirteen));
		controller.requestListData(controller.getDao(), questionEmptyView);
		findViewById(R.id.common_activity_backImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.finishActivity(mContext);
			}
		});
		((TextView) findViewById(R.id.common_activity_title_textview)).setText(preStr(R.string.question_activity_more_ask_title));
	}

	@Override
	public void onSuccess(Map<String, Object> paramsMap, String paramT) {
		//提问被驳回或审核中状态，跳转到我提问详情页面查看详情
		if(currentBean.getAudit_status().equals("0") || currentBean.getAudit_status().equals("2")){
			QQuestionDetailBean detailBean = controller.parseQuestionDetail(paramT);
			Intent intent = new Intent(this, QQuestionDetailActivity.class);
			// The parsed detail travels through a static field, not the intent, so it must be
			// assigned before the activity starts.
			QQuestionDetailActivity.detailBean = detailBean;
			intent.putExtra("isCheckOrReject", true);
			ActivityUtils.startActivityForResult(this, intent, RESULT_CODE);
		//通过状态，跳转到详情页显示评论发表布局
		}else{
			QQuestionDetailActivity.detailBean = controller.parseQuestionDetail(paramT);
			ActivityUtils.startActivity(this, QQuestionDetailActivity.class);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if(!PhoneUtils.isNetworkOk(this)){
			ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		// The list index is position minus one: a tap on position 3 reads list.get(2).
		currentBean = (QQuestionBean) list.get(position -1);
		// The reply arrives later in onSuccess through requestHandle, which was given this
		// activity as its callback.
		controller.requestQuestionDetail(requestHandle, currentBean.getMy_id());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if(requestCode == RESULT_CODE){
			if(resultCode == Activity.RESULT_OK){
				// Removes by object identity using the bean tapped last, then redraws the rows.
				list.remove(currentBean);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Static, so it is shared across instances and can be set from outside. inTimeRefresh clears
	 * it once it has triggered a refresh.
	 */
	public static boolean inTimeRefreshTAG = false;  //返回处理直接刷新也标识
	@Override
	protected void onResume() {
		super.onResume();
		inTimeRefresh();
	}
	
	public void inTimeRefresh(){
		// Acts only when the flag is set and the network is up. If no question has been tapped
		// yet, the flag stays set for a later resume. Otherwise the list switches to
		// pull-from-start mode and is put into its refreshing state.
		if(inTimeRefreshTAG && PhoneUtils.isNetworkOk(mContext)){
			try {
				if(currentBean != null){
					if(rListView != null){
						rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						rListView.setRefreshing(false);
					}
					inTimeRefreshTAG = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 根据列表数据长度刷新页面
	 */
	public void refreshUI(){
		// Shows the empty-state view whenever ListUtils.isEmpty reports the list empty, and hides
		// it otherwise.
		if(ListUtils.isEmpty(list)){
			questionEmptyView.setVisibility(View.VISIBLE);
		}else{
			questionEmptyView.setVisibility(View.GONE);
		}
	}


	@Override
	public SimpleControllerImpl getController() {
		return null;
	}
}
