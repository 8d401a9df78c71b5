/*
 * Lists activity items of several kinds in a home section and opens the matching detail screen for
 * a tapped item. setModelOther picks the adapter from a numeric style, and for style 1 it also
 * picks a horizontal layout. A tap checks the network, records the item's type and sends the
 * matching detail request through requestHandle. onSuccess then reads that recorded type to choose
 * how to parse the JSON reply and which screen to open. Because the type lives in a field, a reply
 * is always handled by the type of the latest tap.
 */
package com.pelvolix.mlds.business.home.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.bean.SimuExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.exam.view.SimuExamDetailActivity;
import com.pelvolix.mlds.business.home.adapter.ActHoriAdapter;
import com.pelvolix.mlds.business.home.adapter.ActListAdapter;
import com.pelvolix.mlds.business.home.adapter.ActTwoAdapter;
import com.pelvolix.mlds.business.home.bean.HomeActBean;
import com.pelvolix.mlds.business.home.controller.HomeCarchController;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.controller.IntoLiveDetail;
import com.pelvolix.mlds.business.survey.bean.SurveyDetailBean;
import com.pelvolix.mlds.business.survey.view.SurveyDetailTwoActivity;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainParseJsonHandler;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.HashMap;
import java.util.Map;

public class HomeActLayout extends ModelBaseLayout implements LoadRequesHandlerCallBack {
	public static final int NUM_OPEN = 0;
	public static final int NUM_CLOSE = 1;
	/**
	 * Static and mutable, so one value is shared by every instance; it starts as NUM_OPEN.
	 */
	public static int NUM_SHOW = NUM_OPEN;
	/**
	 * Set on each tap before a request goes out and read again in onSuccess. Values "1" to "5"
	 * each pick one request and one parser; any other value sends nothing.
	 */
	private String type = "";
	private HomeActBean currentBean;
	protected BaseLoadRequestHandler requestHandle;
	private HomeCarchController carchController;
	public HomeActLayout(Context context,HomeCarchController carchController,String titleName) {
		super(context);
		this.carchController = carchController;
		// mContext is cast to Activity, so this layout needs an Activity context; passing this as
		// the callback routes replies to onSuccess.
		requestHandle = new BaseLoadRequestHandler((Activity) mContext, this);
		modelBean.setTitleName(titleName);
	}

	@Override
	protected void setModelOther(int type) {
		// Styles 3 and 4 share ActTwoAdapter, unknown styles fall back to ActHoriAdapter, and only
		// style 1 sets a layout.
		switch (type) {
		case 1:
			modelBean.setLayout(R.layout.home_model_horizontal_listview_act_layout);
			modelBean.setAdapterClass(ActHoriAdapter.class);
			break;
		case 2:
			modelBean.setAdapterClass(ActListAdapter.class);
			break;
		case 3:
			modelBean.setAdapterClass(ActTwoAdapter.class);
			break;
		case 4:
			modelBean.setAdapterClass(ActTwoAdapter.class);
			break;
			
		default:
			modelBean.setAdapterClass(ActHoriAdapter.class);
			break;
		}

		modelBean.setNeedIndicator(false);
	}
	@Override
	public void setItemClickListener(AdapterView<?> parent, View view,
			int position, long id) {
		// When offline, the tap only shows a toast and leaves type and currentBean as they were.
		if (!PhoneUtils.isNetworkOk(mContext)) {
			ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		HomeActBean bean = (HomeActBean) dataLists.get(position);
		type = bean.getType();
		currentBean = bean;
		// Types "1", "2", "3" and "5" go through carchController with the item's my_id. Type "4"
		// builds its own gensee/getGenseeDetail request, passing my_id both in the params and as
		// train_class in the URL map.
		if(type.equals("1")) {
			carchController.requestTrain(requestHandle, bean.getMy_id());
		}else if(type.equals("2")) {
			carchController.requestIsCanSurvey(requestHandle, bean.getMy_id());
		}else if(type.equals("3")) {
			carchController.requestExamDetail(requestHandle, bean.getMy_id());			
		} else if (type.equals("4")) {
			Map<String, Object> urlPerams = new HashMap<String, Object>();
			urlPerams.put("train_class", bean.getMy_id());
			requestHandle.sendRequest(RequestTask.getUrl("gensee/getGenseeDetail"), 
					TrianRequestParams.liveDetail(bean.getMy_id()), urlPerams);
		} else if(type.equals("5")) {
			carchController.requestSimExamDetail(requestHandle, bean.getMy_id());
		}
	}
	/**
	 * Each branch parses with the counterpart of the request sent for the same type: "1" through
	 * TrainParseJsonHandler, "2" through fastjson, and the rest through JsonUtils into the target
	 * screen's bean class.
	 */
	@Override
	public void onSuccess(Map<String, Object> urlParam, String jsonStr) {
		// 获取详情
		if(type.equals("1")) {
			CurrentUserRoleManage.intoDetail((Activity)mContext, TrainParseJsonHandler.parseJson(jsonStr));
		}else if(type.equals("2")) {
			SurveyDetailBean bean = JSON.parseObject(jsonStr, SurveyDetailBean.class);
			ActivityUtils.startActivity(mContext, SurveyDetailTwoActivity.class, bean);
		}else if(type.equals("3")) {
			ExamDetailBean bean = JsonUtils.parseToObjectBean(jsonStr, ExamDetailBean.class);
			ActivityUtils.startExamActivity(mContext, bean, ExamDetailActivity.class);			
		} else if(type.equals("4")) {
			IntoLiveDetail.intoDetail((Activity)mContext, 
					JsonUtils.parseToObjectBean(jsonStr, LiveBean.class), "live");			
		} else if(type.equals("5")) {
			SimuExamDetailBean bean = JsonUtils.parseToObjectBean(jsonStr, SimuExamDetailBean.class);
			ActivityUtils.startExamActivity(mContext, bean, SimuExamDetailActivity.class);
		}
	  
	}

}
