/*
 * Drives the network calls behind the simulated-exam detail screen. Request methods send an
 * endpoint and exam id through RequestTask to a Handler field, or to a handler supplied by the
 * caller. The join and start handlers show the activity's load dialog on stage 1 and dismiss it on
 * stages 3, 4 and 7. A successful join updates the activity's detail bean and button text in
 * place.
 */
package com.pelvolix.mlds.business.exam.controller;

import android.os.Handler;
import android.os.Message;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.bean.ExamIsBeginBean;
import com.pelvolix.mlds.business.exam.view.SimuExamDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerController;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtil;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import org.json.JSONObject;

public class SimuExamDetailController implements SimpleActivity.SimpleControllerImpl{

	private SimuExamDetailActivity activity;
	private ExamPagerController pagerController;
	
	public SimuExamDetailController(SimuExamDetailActivity activity) {	
		this.activity = activity;
		// The "simu_exam" key keeps this pager controller distinct from the regular exam's
		// "exam_exam".
		pagerController = new ExamPagerController(activity, "simu_exam");
	}
	
	/**
	 * 转换时间格式
	 */
	public String changeTimeFormat(String time){
		return new TimeUtil().switchExamTime(time);
		
	}
	
	
	/**
	 * The caller supplies the handler, so this controller neither parses nor reacts to history
	 * replies; the parameters come from the same builder as the detail request.
	 */
	public void requesSimuExamHistory(String exam_id,Handler handler){
		RequestTask.task(RequestTask.getUrl("exam/simulate/examHistoryList"), RequestParams.get_Exam_Detail(exam_id),handler);
	}
	
	
	/**
	 * 请求考试详情数据信息
	 */
	public void requesExamDetail(String exam_id){
		// Uses the same endpoint as the regular exam controller's detail request.
		RequestTask.task(RequestTask.getUrl("exam/examDetail"), RequestParams.get_Exam_Detail(exam_id), detailHandler);
	}
	
	
	private Handler detailHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what) {
			case 3: // 请求成功
				
				break;
			case 4: // 请求失败
				
				break;
			}
			return true;
		}
	});


	//*                    模拟考进入考试                                *//
	public void requesEnJOINExam(String exam_id){
		// The reply is handled by enjoyExamHandler, which changes the activity's state rather than
		// forwarding a parsed bean.
		RequestTask.task(RequestTask.getUrl("exam/simulate/join"), RequestParams.getExamIsCanStart(exam_id), enjoyExamHandler);
	}
	
	
	private Handler enjoyExamHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what) {
			case 4: // 请求失败
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ResourceUtils.getString(R.string.exam_detail_bottom_exam_simu_enjoy_fail));
				break;
			case 1: // 开始加载
				activity.loadDialog.loadDialogShow();
				break;
			case 3: // 请求成功
				activity.loadDialog.loadDialogDismiss();
				// Only a "result" of exactly "1" counts as joined. For example, {"result":"1"}
				// marks the bean joined and relabels the button to start. "0", or the "" that
				// parseResult returns on bad input, shows the failure toast instead.
				if(parseResult((String) msg.obj).equals("1")){
					// Assumes the activity already holds a detail bean, so detail data must be
					// loaded before joining. The joined state is changed locally without fetching
					// the detail again.
					activity.getDetailBean().setIs_joined("1");
					activity.getExamBtn().setText(ResourceUtils.getString(R.string.exam_detail_bottom_exam_start));
				
				}else{
					ToastUtils.show(activity, ResourceUtils.getString(R.string.exam_detail_bottom_exam_simu_enjoy_fail));
				}
				break;
			case 7:  //返回提示消息
				activity.loadDialog.loadDialogDismiss();
				BaseJson json = (BaseJson) msg.obj;
				ToastUtils.show(activity, json.getMsg());
				break;
				}
			
			
			return true;
		}
	});


	
	//*                        开始考试                                *//
	public void requesStartExam(String exam_id){
		// Differs from the regular start request only in its simulate endpoint; the reply shape is
		// read as ExamIsBeginBean in both.
		RequestTask.task(RequestTask.getUrl("exam/simulate/isBegin"), RequestParams.getExamIsCanStart(exam_id),startExamHandler);
	}
	
	
	private Handler startExamHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			
			switch(msg.what) {
			case 4: // 请求失败
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ResourceUtils.getString(R.string.exam_detail_bottom_exam_start_fail));
				break;
			case 1: // 开始加载
				activity.loadDialog.loadDialogShow();
				break;
			case 3: // 请求成功
				activity.loadDialog.loadDialogDismiss();
				// startExamSuccess receives null when the reply cannot be parsed.
				activity.startExamSuccess(parseIsBeginBean((String) msg.obj));
				break;
			case 7:  //返回提示消息
				activity.loadDialog.loadDialogDismiss();
				BaseJson json = (BaseJson) msg.obj;
				ToastUtils.show(activity, json.getMsg());
				break;
				}
			
			return true;
		}
	});
	
	
	/**
	 * Any exception, including a missing "result" key, returns "", which the join handler treats
	 * as a failure.
	 */
	public String parseResult(String response){
		try {
			JSONObject json = new JSONObject(response);	
			return json.getString("result");
		} catch (Exception e) {	
			return "";
		}
	}
	
	/**
	 * Returns null instead of throwing when parsing fails.
	 */
	public ExamDetailBean parseDetailBean(String response){
		ExamDetailBean bean = null;
		try {
			bean =  JsonUtils.parseToObjectBean(response, ExamDetailBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * Returns null when the reply does not parse as ExamIsBeginBean.
	 */
	public ExamIsBeginBean parseIsBeginBean(String response){
		ExamIsBeginBean bean = null;
		try {
			bean =  JsonUtils.parseToObjectBean(response, ExamIsBeginBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	
	
	
	//*                        模拟考                            *//
	/**
	 * 请求模拟考详情数据信息
	 */
	public void requestSimuExamDetail(String exam_id){
		RequestTask.task(RequestTask.getUrl("exam/simulate/examDetail"), RequestParams.get_Exam_Detail(exam_id), simuDetailHandler);
	}
	
	
	private Handler simuDetailHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what) {
			case 3: // 请求成功
				break;
			case 4: // 请求失败
				break;
			}
			
			return true;
		}
	});

	
	/**
	 * Exposes the pager controller built with the "simu_exam" key.
	 */
	public ExamPagerController getPagerController() {
		return pagerController;
	}
	
	
	
}
