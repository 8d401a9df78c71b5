/*
 * Drives the network calls behind the exam detail screen. Each request method sends an endpoint
 * and exam id through RequestTask and names one of the Handler fields below. That handler's
 * callback later passes the reply back to ExamDetailActivity. The apply, cancel-apply and start
 * handlers read msg.what as the request stage: they show the activity's load dialog on stage 1 and
 * dismiss it on stages 3, 4 and 7. Success payloads are turned into a bean or a "result" string
 * before the activity is called.
 */
package com.pelvolix.mlds.business.exam.controller;

import android.os.Handler;
import android.os.Message;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.bean.ExamIsBeginBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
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

public class ExamDetailController implements SimpleActivity.SimpleControllerImpl{

	/**
	 * The only receiver of results; every handler dereferences it when a message arrives, not when
	 * the request is sent.
	 */
	private ExamDetailActivity activity;
	private ExamPagerController pagerController;
	
	
	public ExamDetailController(ExamDetailActivity activity) {	
		this.activity = activity;
		// The key "exam_exam" is what separates this pager controller from the one built by the
		// simulated-exam controller, which passes "simu_exam".
		pagerController = new ExamPagerController(activity, "exam_exam");
		
	}
	
	/**
	 * 转换时间格式
	 */
	public String changeTimeFormat(String time){
		// A new TimeUtil is made on each call; the output format depends entirely on
		// switchExamTime.
		return new TimeUtil().switchExamTime(time);
		
	}
	
	
	
	/**
	 * 请求考试详情数据信息
	 */
	public void requesExamDetail(String exam_id){
		// Nothing is returned here; the reply arrives later at detailHandler.
		RequestTask.task(RequestTask.getUrl("exam/examDetail"), RequestParams.get_Exam_Detail(exam_id), detailHandler);
	}
	
	
	/**
	 * Handler(Callback) binds to the Looper of the thread that runs the field initializers. Build
	 * the controller on the main thread so these callbacks can touch the activity's views.
	 */
	private Handler detailHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what) {
			case 3: // 请求成功
				// parseDetailBean yields null when parsing fails, so detailExamSuccess must accept
				// null.
				activity.detailExamSuccess(parseDetailBean((String) msg.obj));
				break;
			case 4: // 请求失败
				break;
			}
			return true;
		}
	});


	

	//*                          报名                                *//
	public void requestApplyExam(String exam_id){
		// Apply, cancel-apply and start all build their parameters with getExamIsCanStart, so each
		// sends the same parameters and differs only by endpoint.
		RequestTask.task(RequestTask.getUrl("exam/apply"), RequestParams.getExamIsCanStart(exam_id), applyExamHandler);
	}
	
	
	private Handler applyExamHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what) {
			case 4: // 请求失败
				// The dialog shown on stage 1 is dismissed on each terminal stage; leaving any
				// terminal case without a dismiss would keep the dialog on screen.
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ResourceUtils.getString(R.string.exam_detail_bottom_exam_apply_fail));
				break;
			case 1: // 开始加载
				activity.loadDialog.loadDialogShow();
				break;
			case 3: // 请求成功
				activity.loadDialog.loadDialogDismiss();
				// The activity gets the raw "result" string; for example, {"result":"1"} gives
				// "1", and a reply without that key gives "".
				activity.applyExamSuccess(parseResult((String) msg.obj));
				break;
			case 7:  //返回提示消息
				activity.loadDialog.loadDialogDismiss();
				// Stage 7 carries a BaseJson object rather than a String, so msg.obj is cast
				// differently here, and its message is shown as sent.
				BaseJson json = (BaseJson) msg.obj;
				ToastUtils.show(activity, json.getMsg());
				break;
				}
			return true;
			}
	});


	/**
	 * Same stage handling as applyExamHandler, but with the cancel-specific failure text and
	 * unApplyExamSuccess as the success target.
	 */
	private Handler unApplyExamHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what) {
			case 4: // 请求失败
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ResourceUtils.getString(R.string.exam_detail_bottom_exam_unapply_fail));
				break;
			case 1: // 开始加载
				activity.loadDialog.loadDialogShow();
				break;
			case 3: // 请求成功
				activity.loadDialog.loadDialogDismiss();
				activity.unApplyExamSuccess(parseResult((String) msg.obj));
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
	 * 取消报名
	 */
	public void requestUnApplyExam(String exam_id){
		RequestTask.task(RequestTask.getUrl("exam/cancelApply"), RequestParams.getExamIsCanStart(exam_id), unApplyExamHandler);
	}
	
	/**
	 * Any exception, whether from malformed JSON, a null response or a missing "result" key,
	 * yields "" instead of propagating, so callers can compare the result without a null check.
	 */
	public String parseResult(String response){
		try {
			JSONObject json = new JSONObject(response);	
			return json.getString("result");
		} catch (Exception e) {	
			return "";
		}
	}
	
	

	
	//*                        开始考试                                *//
	public void requesStartExam(String exam_id){
		RequestTask.task(RequestTask.getUrl("exam/isBegin"), RequestParams.getExamIsCanStart(exam_id),startExamHandler);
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
				// The bean is null when the reply cannot be parsed into ExamIsBeginBean.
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
	 * Returns null instead of throwing when JsonUtils fails; the stack trace is only printed.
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
			case 4: // 请求失败
				break;
			case 3: // 请求成功
				break;
			}
			
			return true;
		}
	});

	
	/**
	 * Lets the activity reach the pager controller built in the constructor.
	 */
	public ExamPagerController getPagerController() {
		return pagerController;
	}
}
