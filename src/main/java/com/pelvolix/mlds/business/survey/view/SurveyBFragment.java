/*
 * Shows one tab's pull-to-refresh list of surveys, loaded by a SurveyController keyed by this
 * fragment's tag. Tapping a row stores that survey's name, url, id and description. If the network
 * is up, it then asks SurveyDetailTwoController whether the survey may be answered. The reply
 * reaches onSuccess, which either opens SurveyDetailActivity with the stored values or shows a
 * popup explaining why it can't. A RESULT_OK reply to request code 50010 reloads the list, and the
 * controller's cache is saved when the fragment is destroyed.
 */
package com.pelvolix.mlds.business.survey.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.survey.adapter.SurveyAdapter;
import com.pelvolix.mlds.business.survey.bean.SurveyBean;
import com.pelvolix.mlds.business.survey.controller.SurveyController;
import com.pelvolix.mlds.business.survey.controller.SurveyDetailTwoController;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SurveyBFragment extends SimpleFragment implements AdapterView.OnItemClickListener,LoadRequesHandlerCallBack{
	private PullToRefreshListView rListView;
	private ListView mListView;
	private List<Object> list;
	private SurveyAdapter adapter;
	private SurveyController controller;
	/**
	 * titleName, surveyUrl and survey_id are written in onItemClick and read later in
	 * startSurveyActivity, so they always describe the most recently tapped row.
	 */
	private String titleName;
	private String surveyUrl;
	private String survey_id;
	/**
	 * 卷首语
	 */
	private String juanShouStr;
	private BaseLoadRequestHandler requestHandle;
	@Override
	public int getLayout() {
		return R.layout.common_refresh_list;
	}

	@Override
	protected void initView() {
		rListView = (PullToRefreshListView) baseView
				.findViewById(R.id.pull_refresh_list);
		mListView = rListView.getRefreshableView();
	}

	@Override
	protected void initEvent() {
		// The same list and adapter are handed to the controller, which fills the list and
		// refreshes the adapter, so getList and getAdapter expose that shared state.
		list = new ArrayList<Object>();
		adapter = new SurveyAdapter(getActivity(), list);
		
		controller = new SurveyController(this,getFragTag());
		controller.setUIDao(list, adapter,baseView);
		// The initial load starts as soon as the controller is wired to the list and view.
		controller.requestList(controller.getDao());
		mListView.setOnItemClickListener(this);
		
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
		
	}
	
	/**
	 * Description：点击item项请求 问卷权限 接口
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions count the pull-to-refresh header, so tapping the first survey gives
		// position 1, which maps to list index 0.
		SurveyBean bean = (SurveyBean) list.get(position-1);//减去头布局
		titleName = bean.getName();
		surveyUrl = bean.getPaper_url();
		survey_id = bean.getMy_id();
		juanShouStr=  bean.getDescription();
		//判断该问卷是否可操作，即是否有权限操作
		if(PhoneUtils.isNetworkOk(getActivity())){
			// The permission check runs asynchronously; nothing opens until its reply arrives in
			// onSuccess.
			SurveyDetailTwoController.singleInstance().startRequest(getActivity(), survey_id);
		}else{
			
			ToastUtils.show(getActivity(), preStr(R.string.common_network_wrong));
		}
	}
	
	/**
	 * Description：请求问卷权限 接口  成功
	 */
	@Override
	public void onSuccess(Map<String, Object> sendData, String result) {
		// Result codes are handled as follows: "0" cannot answer, "1" opens the survey, "2" the
		// time limit has passed, and "3" shows the finish hint. Any other non-empty value shows a
		// request-failure toast, and an empty value shows the request-exception toast.
		String isCan = controller.parseIsCanSurvey(result);
		if(!StringUtils.isEmpty(isCan)){
			if(isCan.equals("0")){//不能进行答题
				showCannotSurvey(ResourceUtils.getString(R.string.survey_fragment_cannot_survey));
			}else if(isCan.equals("1")){
				//跳转至答题页面
				startSurveyActivity();
			}else if(isCan.equals("2")){  //该问卷有时间限制，且时间已过
				showCannotSurvey(ResourceUtils.getString(R.string.survey_fragment_over_survery_hint));
			}else if(isCan.equals("3")){
				showCannotSurvey(ResourceUtils.getString(R.string.survey_fragment_finish_survery_hint));
			}else{
				ToastUtils.show(getActivity(), preStr(R.string.request_fail_error));
			}
		}else{
			ToastUtils.show(getActivity(), R.string.common_request_exception);
		}
		
	}
	
	/**
	 * Description：启动 问卷详情页
	 * 
	 */
	private void startSurveyActivity() {
		Intent intent = new Intent(getActivity(),SurveyDetailActivity.class);
		intent.putExtra("surveyType", getFragTag());
		intent.putExtra("url", surveyUrl);
		intent.putExtra("survey_id", survey_id);
		intent.putExtra("titleName", titleName);
		intent.putExtra("juanShouStr", juanShouStr);
		
		// Only the wait and not-completed tabs start the page for a result, so only they get the
		// 50010 reply that triggers a list reload in onActivityResult.
		if(getFragTag().equals(preStr(R.string.survey_fragment_tag_wait))||getFragTag().equals(preStr(R.string.survey_fragment_not_completed))){
			ActivityUtils.startActivityForResult(getActivity(), intent,50010);
		}else{
			ActivityUtils.startActivity(getActivity(), intent);
		}
	}

	private void showCannotSurvey(String hint) {

		// The popup has a single right-hand button, which only dismisses it.
		final CenterPopupWindow popupWindow = new CenterPopupWindow(getActivity(),true,true); 
		popupWindow.showPopup(popupWindow.getContentView());    
   
        popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
        popupWindow.getContent().setText(hint);
        popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.survey_fragment_close_survey_hint));
		
		popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

	}

	public List<Object> getList() {
		return list;
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refreshCarchData() {
		// The inherited refreshCarchData flag is set on the first pass, so the cached list refresh
		// runs once while the flag stays true, and only when the list has cached data.
		if (!refreshCarchData && controller.getBaseListView().isHasCarchData()) {
			refreshCarchData = true;
			controller.getBaseListView().refreshCarchData();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 50010 must match the request code used in startSurveyActivity, and SurveyDetailActivity
		// sets RESULT_OK only when leaving from the wait tab.
		if(requestCode==50010&&resultCode==Activity.RESULT_OK){
			controller.getBaseListView().refreshCarchData();
		}
	}
	
	@Override
	public void onDestroy() {
		// The cache is saved before super.onDestroy, while the controller and its list still hold
		// the current data.
		controller.saveCacheData();
		super.onDestroy();
	}
}
