/*
 * Drives the exam header bar: back, submit, answer-card toggle, a countdown clock and a title.
 * ExamView calls showView after inflation; showView wires the click listeners, creates the Timer
 * and, for a student taking an exam, turns the remaining seconds into minuTime and secondTime and
 * starts the countdown. Each second a java.util.Timer thread posts a message to mHandler, which
 * decrements the clock on the UI thread and redraws it through showTimeBtn, and showTimeBtn
 * submits through timeOver at 0:00. The submit dialog pauses the clock and resumes it only on
 * cancel, while a failed submission opens a dialog offering resubmit or exit-and-save.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 考试统计头部区域
 * 
 */
@SuppressLint("HandlerLeak")
public class ExamTopView extends RelativeLayout implements View.OnClickListener {
	private ImageView backBtn;
	private TextView commitBtn, timeBtn, answerBtn, titleTxt;
	private ExamPagerActivity activity;
	private ExamView examView;
	private Timer timer;
	/**
	 * minuTime counts whole minutes and secondTime the seconds within the current minute; when
	 * secondTime reaches 0, showTimeBtn borrows a minute by setting it to 60.
	 */
	private int secondTime=0,minuTime;
	/**
	 * isOpenSubmitCardDialog makes stopExamTime and continueExamTime do nothing while the submit
	 * dialog is up, isSubmitExamed lets timeOver submit once, isCancleSubmitExam tells the submit
	 * dialog's dismiss handler whether to resume the clock, and isNeedSaveExamDatas tells the
	 * failure dialog's dismiss handler whether to save.
	 */
	private boolean isStopTime,isOpenSubmitCardDialog,isSubmitExamed,isCancleSubmitExam,isOpenExamAnswerView,isNeedSaveExamDatas;
	/**
	 * Built without a Looper argument, so it runs on the thread that constructs the view; the
	 * timer thread's ticks therefore change the clock and its TextView on the UI thread.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 接收消息并且去更新UI线程上的控件内容
			if (msg.what == 1) {
				synchronized (ExamTopView.this) {
					// The value is decremented first and then drawn; showTimeBtn handles the
					// rollover when seconds reach 0.
					secondTime--;
				}
				// Negative values are not drawn, so a tick after 0:00 changes nothing visible.
				if(secondTime >= 0){
					showTimeBtn(true);
				}
			}
		}

	};

	public ExamTopView(Context context) {
		this(context, null);
	}

	public ExamTopView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ExamTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Outside ExamPagerActivity nothing is inflated and every view field stays null, so
		// showView and the click handlers cannot be used there.
		if (!(context instanceof ExamPagerActivity)) {
			return;
		}
		activity = (ExamPagerActivity) context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.common_exam_top_view, this, true);
		backBtn = ((ImageView) findViewById(R.id.common_activity_backImage));
		commitBtn = ((TextView) findViewById(R.id.commitBtn));
		timeBtn = ((TextView) findViewById(R.id.timeBtn));
		answerBtn = ((TextView) findViewById(R.id.answerBtn));
		titleTxt=((TextView) findViewById(R.id.more_survey_titleTxt));
	}

	public void showView(ExamView examView) {
		backBtn.setOnClickListener(this);
		commitBtn.setOnClickListener(this);
		answerBtn.setOnClickListener(this);
		// The exam length is the default, and it is replaced below for a student taking the exam.
		minuTime = activity.getMainInfoBean().getExam_time();
		timer = new Timer();
		this.examView = examView;
		if(ExamPagerActivity.isShowRightAnswer.equals("show_exam")){
			// Identity "0" is the student path (as in saveExamDatas); only it gets a running clock
			// and a submit button.
			if(activity.getIdentity_type().equals("0")){
				// surplusTime is in seconds, e.g. 125 gives minutes "2" and seconds "5".
				int surTime = activity.getMainInfoBean()
						.getSurplusTime();
				String timeMinu = surTime / 60 + "";
				String timeSecond = surTime % 60 + "";
				if(activity.getCarchMyAnswerBean()!=null){
					// The cached answer bean stores the remaining time unpadded, e.g. "2:5".
					activity.getCarchMyAnswerBean().setCanUsedTime(timeMinu+":"+timeSecond);
				}
				// 显示计时
				String txtTime = timeMinu + ":" + timeSecond;
				// The string is split again and a leading "0" is stripped. Because both parts come
				// from ints, the only effect is that "0" becomes empty and is set back to "0", so
				// minuTime ends as surTime / 60 and secondTime as surTime % 60.
				timeMinu = txtTime.substring(0, txtTime.indexOf(":"));
				timeSecond = txtTime.substring(txtTime.indexOf(":") + 1,
						txtTime.length());
	
				if (timeMinu.startsWith("0")) {
					timeMinu = timeMinu.substring(1, timeMinu.length());
					if (StringUtils.isEmpty(timeMinu)) {
						timeMinu = 0 + "";
					}
				}
				if (timeSecond.startsWith("0")) {
					timeSecond = timeSecond.substring(1, timeSecond.length());
					if (StringUtils.isEmpty(timeSecond)) {
						timeSecond = 0 + "";
					}
				}
				minuTime = Integer.parseInt(timeMinu);
				secondTime = Integer.parseInt(timeSecond);
				// false stops a start at 0:00 from calling timeOver, so the clock just shows
				// 00:00.
				showTimeBtn(false);
				// With no time left the timer is not started, and setSubmitExam can then submit
				// from the 0:00 state.
				if(minuTime != 0 || secondTime !=0){
					//开启定时器
					scheduleTimer();
				}
			}else{
				// Other identities in exam mode get neither the clock nor the submit button.
				timeBtn.setVisibility(View.GONE);
				commitBtn.setVisibility(View.GONE);
			}
			titleTxt.setVisibility(View.GONE);
		}else{
			timeBtn.setVisibility(View.GONE);
			commitBtn.setVisibility(View.GONE);
			titleTxt.setVisibility(View.VISIBLE);
		}
		// isShowTime overrides every branch above and hides the clock even while it is counting.
		if(!ExamPagerActivity.isShowTime){//不显示时间
			timeBtn.setVisibility(View.GONE);
		}
		
	}
	
	//强制停止调用方法修改标记后手动 触发
	public void setSubmitExam(String myAnswer){
		// Submits only in exam mode and only when the clock stands at 0:00; timeOver itself
		// ignores repeated calls.
		if(ExamPagerActivity.isShowRightAnswer.equals("show_exam")){
			if(minuTime==0&&secondTime==0){
				if(ExamPagerActivity.isShowRightAnswer.equals("show_exam")){
					timeOver(myAnswer);
				}
			}
		}	
	}

	/**
	 * 更改答题页数
	 * 
	 * @param curr
	 * @param sum
	 */
	public void showAnswerBtnTxt(int curr, int sum) {
		// Pads to two digits, e.g. (3, 12) gives "03/12" and (3, 5) gives "03/05"; when curr is
		// above 9 neither part is padded.
		if(curr<=9){
			if(sum<=9){
				answerBtn.setText("0"+curr + "/" + "0"+sum);
			}else{
				answerBtn.setText("0"+curr + "/" + sum);
			}
		}else{
			answerBtn.setText(curr + "/" + sum);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_activity_backImage:// 返回
			// While the answer card is open during an exam, back only closes the card; the open
			// state comes from ExamView, not from this class's own flag.
			if(examView.isOpenExamAnswerView()&&ExamPagerActivity.isShowRightAnswer.equals("show_exam")){
				ExamAnswerView examAnswerView = examView.getExamAnswerView();
				examAnswerView.hideExamAnswerView();
			}else{
				// true sends an unsubmitted student exam through the save-confirmation dialog.
				saveExamDatas(true);
			}
			break;
		case R.id.commitBtn:// 提交
			if(examView.isOpenExamAnswerView()){
				ExamAnswerView examAnswerView = examView.getExamAnswerView();
				examAnswerView.hideExamAnswerView();
			}
			// Stays selected until the dialog's dismiss handler clears it.
			commitBtn.setSelected(true);
			showCommitExamPup();
			break;
		case R.id.answerBtn:// 答题卡
			// In answer-review modes the button toggles the result view, show_answer_by_scope
			// refuses with a toast, and every other mode toggles the answer card.
			if(ExamPagerActivity.isShowRightAnswer.equals("show_answer")
					||ExamPagerActivity.isShowRightAnswer.equals("show_answer_by_self")){
				ExamResultView examResultView = examView.getExamResultView();
				if(examView.isOpenExamAnswerView()){
					examResultView.hideExamAnswerView();
				}else{
					examResultView.showExamAnswerView();
				}
			}else if(ExamPagerActivity.isShowRightAnswer.equals("show_answer_by_scope")){
				ToastUtils.show(activity,ResourceUtils.getString(R.string.exam_pager_no_allow_view_answer));
			}else{
				ExamAnswerView examAnswerView = examView.getExamAnswerView();
				if(examView.isOpenExamAnswerView()){
					examAnswerView.hideExamAnswerView();
				}else{
					examAnswerView.showExamAnswerView();
				}
			}
			break;

		default:
			break;
		}
	}
	//保存答卷到界面信息或本地
	private void saveExamDatas(boolean isExitDialog) {
		// Leaves the screen with the pager controller's result data unless a student still has an
		// unsubmitted exam. In that case isExitDialog picks the confirm-save dialog (back button)
		// or a direct save (failure dialog). ExamView.onKeyDown repeats the dialog branches.
		if((activity.getExam_type().equals("exam_exam")||
				activity.getExam_type().equals("train_exam"))&&
				ExamPagerActivity.isShowRightAnswer.equals("show_exam")){//考试模式
			if(!activity.getIdentity_type().equals("0")){
				Intent resultDatas = activity.getController().getPagerController().getResultData();
				activity.setResult(Activity.RESULT_OK, resultDatas);
				ActivityUtils.finishActivity(activity);
			}else{//学员身份
				// The locally cached answer sheet is deleted on every student exit in exam mode,
				// before the submitted check.
				if(activity.getCarchMyAnswerBean()!=null){//删除用户存于本地的答卷
					activity.getCarchMyAnswerBean().delete();
				}
				if(!activity.isHasSubMit()){
					if(isExitDialog){
						activity.getController().saveMyAnswerBeanDialog();
					}else{
						activity.getController().saveExamDatas();
					}
				}else{
					Intent resultDatas = activity.getController().getPagerController().getResultData();
					activity.setResult(Activity.RESULT_OK, resultDatas);
					ActivityUtils.finishActivity(activity);
				}
			}
		}else{//查阅模式
			if(!activity.getIdentity_type().equals("0")){
				Intent resultDatas = activity.getController().getPagerController().getResultData();
				activity.setResult(Activity.RESULT_OK, resultDatas);
				ActivityUtils.finishActivity(activity);
			}else{
				// A student who is still in show_exam mode and has not submitted gets the save
				// dialog here as well.
				if(ExamPagerActivity.isShowRightAnswer.equals("show_exam")&&!activity.isHasSubMit()){//考试模式
					activity.getController().saveMyAnswerBeanDialog();
				}else{//查阅模式
					Intent resultDatas = activity.getController().getPagerController().getResultData();
					activity.setResult(Activity.RESULT_OK, resultDatas);
					ActivityUtils.finishActivity(activity);
				}
			}
		}
	}
	/**
	 * 提交试卷弹窗
	 */
	public void showCommitExamPup() {
		// Cancel is assumed until the confirm button actually sends the answers; the dismiss
		// handler resumes the clock only while this stays true.
		isCancleSubmitExam = true;
		InputMethodManagerUtils.hideSoftInput(activity, examView);
		final CenterPopupWindow popupWindow = new CenterPopupWindow(activity,
				true);
		popupWindow.getTitle().setText(
				ResourceUtils
						.getString(R.string.common_center_popup_title_txt));
		// The prompt changes when no question has been answered.
		if(activity.getController().getNoAnswer()){
			popupWindow.getContent().setText(
					ResourceUtils.getString(R.string.exam_pager_exam_submit_empty_hint));
		}else{
			popupWindow.getContent().setText(
					ResourceUtils.getString(R.string.exam_pager_commit_hint));
		}
		
		popupWindow.getLeftBtn().setText(
				ResourceUtils.getString(R.string.exam_pager_commit_cancle_hint));
		popupWindow.getRightBtn().setText(
				ResourceUtils.getString(R.string.exam_pager_commit_sure_hint));
		popupWindow.setDismissControll(new CenterPopupWindow.DismissControll() {

			@Override
			public void controllHandler() {
				commitBtn.setSelected(false);
			}
		});
		popupWindow.getLeftBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.getRightBtn().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Without network the dialog stays open and the flag stays true, so a
						// later dismiss resumes the clock.
						if(PhoneUtils.isNetworkOk(activity)){
							isCancleSubmitExam = false;
							popupWindow.dismiss();
							activity.getController().getPagerController()
									.requestSubmitExam(activity.getMainInfoBean().getExam_id(),activity.getMainInfoBean().getPaper_id(),
											activity.getController().getMyAnswer());
						}else{
							ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
						}
					}
				});
		// The clock is stopped before isOpenSubmitCardDialog is set, because stopExamTime does
		// nothing while that flag is true.
		stopExamTime();
		popupWindow.showPopup(popupWindow.getContentView());
		isOpenSubmitCardDialog = true;
		// The flag is cleared before continueExamTime is called, since that method likewise does
		// nothing while it is set; a confirmed submission leaves the clock stopped.
		popupWindow.setDismissControll(new CenterPopupWindow.DismissControll() {

			@Override
			public void controllHandler() {
				isOpenSubmitCardDialog = false;
				commitBtn.setSelected(false);
				if(isCancleSubmitExam){
					continueExamTime();
				}
			}
		});
	}

	/**
	 * Runs on the Timer thread every 1000 ms after a 1000 ms delay. With 0 minutes and one second
	 * or less left, it cancels the timer but still posts this last tick, so the handler reaches
	 * 0:00 and showTimeBtn(true) calls timeOver. Each call needs a fresh Timer, because a
	 * cancelled java.util.Timer rejects new tasks.
	 */
	private void scheduleTimer() {
		// 每秒通知界面刷新倒计时，剩余时间将尽时停止定时器
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (minuTime == 0 && secondTime<=1) {
					timer.cancel();
				}
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			}
		}, 1000, 1000);
	}

	/**
	 * Formats mm:ss with zero padding, e.g. 2 min 5 s shows "02:05" and 12 min 40 s shows "12:40".
	 * At 0 seconds it borrows a minute: 3:00 is drawn, then becomes 2:60, and the next tick draws
	 * "02:59". At 0:00 it submits only when isTime is true and in exam mode.
	 */
	private void showTimeBtn(boolean isTime) {
		String txtTime = null;
		if (secondTime > 9) {
			if (minuTime <= 9) {
				txtTime = "0" + minuTime + ":" + secondTime;
			} else {
				txtTime = minuTime + ":" + secondTime;
			}
		} else {
			if (minuTime <= 9) {
				txtTime = "0" + minuTime + ":0" + secondTime;
			} else {
				txtTime = minuTime + ":0" + secondTime;
			}
		}
		timeBtn.setText(txtTime);
		if(secondTime == 0){
			if (minuTime == 0) {
				if(ExamPagerActivity.isShowRightAnswer.equals("show_exam")&&isTime){
					timeOver(null);
				}
			} else {
				secondTime = 60;
				synchronized (ExamTopView.this) {
					minuTime--;
				}
			}
		}
		
	}

	
	/**
	 * 提交考试
	 */
	private void timeOver(String myAnswer){
		try {
			// Only the first call submits; nothing in this class resets the flag, so later
			// timeouts and setSubmitExam calls do nothing, while the dialogs' own buttons submit
			// directly.
			if(!isSubmitExamed){
				isSubmitExamed = true;
				InputMethodManagerUtils.hideSoftInput(activity, examView);
				if(PhoneUtils.isNetworkOk(activity)){
					// An empty or null answer, as from the timer, falls back to the controller's
					// current answers.
					if(StringUtils.isEmpty(myAnswer)){
						myAnswer = activity.getController().getMyAnswer();
					}
					activity.getController().getPagerController()
					.requestSubmitExam(activity.getMainInfoBean().getExam_id(),activity.getMainInfoBean().getPaper_id(),
							myAnswer);
				}else{
					ToastUtils.show(activity, R.string.common_network_wrong);
					// Without network the answers can still be resubmitted or saved through the
					// failure dialog.
					showFailSubMitExam();
				}
			}
		}catch(Exception e){
			// Exceptions are printed, not rethrown, and isSubmitExamed is already true by then.
			e.printStackTrace();
		}
	}

	/**
	 * Shown when submission fails for lack of network. isNeedSaveExamDatas stays true unless a
	 * resubmission is sent, so dismissing the dialog by exit or any other way saves an unsubmitted
	 * exam directly through saveExamDatas(false).
	 */
	public void showFailSubMitExam() {
		isNeedSaveExamDatas = true;
		InputMethodManagerUtils.hideSoftInput(activity,examView);
		final CenterPopupWindow popupWindow = new CenterPopupWindow(activity,
				true);
		popupWindow.getTitle().setText(
				ResourceUtils
						.getString(R.string.common_center_popup_title_txt));
		popupWindow.getContent().setText(
				ResourceUtils
						.getString(R.string.exam_pager_exam_submit_fail_hint));
		popupWindow.getLeftBtn().setText(ResourceUtils.getString(R.string.exam_pager_exam_submit_fail_resubmit_hint));
		popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.exam_pager_exam_submit_fail_exit_hint));
		popupWindow.getLeftBtn().setOnClickListener(new														
				View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cleared only when the answers are sent again, so a resubmit attempt with no
						// network followed by dismissal still saves.
						if(PhoneUtils.isNetworkOk(activity)){
							isNeedSaveExamDatas=false;
							popupWindow.dismiss();
							activity.getController().getPagerController()
							.requestSubmitExam(activity.getMainInfoBean().getExam_id(),activity.getMainInfoBean().getPaper_id(),
									activity.getController().getMyAnswer());
						}else{
							ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
						}
					}
				});
		//点击退出直接保存
		popupWindow.getRightBtn().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.setDismissControll(new CenterPopupWindow.DismissControll() {

			@Override
			public void controllHandler() {
				if(isNeedSaveExamDatas&&!activity.isHasSubMit()){
					saveExamDatas(false);
				}			
			}
		});
		popupWindow.showPopup(popupWindow.getContentView());
	}

	/**
	 * This getter and setter are the only code here that touches the flag; the click handlers read
	 * ExamView's flag instead.
	 */
	public boolean isOpenExamAnswerView() {
		return isOpenExamAnswerView;
	}

	public void setOpenExamAnswerView(boolean isOpenExamAnswerView) {
		this.isOpenExamAnswerView = isOpenExamAnswerView;
	}



	public TextView getAnswerBtn() {
		return answerBtn;
	}

	public boolean isStopTime() {
		return isStopTime;
	}

	/**
	 * The clock is cancelled only when no submit dialog is open and a timer exists; isStopTime
	 * records the pause.
	 */
	public void stopExamTime() {
		// 停止时间
		try{
			if (!isOpenSubmitCardDialog&&timer!= null) {
				timer.cancel();
				isStopTime = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * A new Timer is needed because a cancelled one takes no new tasks; counting resumes from the
	 * current minuTime and secondTime.
	 */
	public void continueExamTime() {
		if (!isOpenSubmitCardDialog) {
			isStopTime = false;
			timer = null;
			timer = new Timer();
			scheduleTimer();
		}
	}

	public TextView getTimeBtn() {
		return timeBtn;
	}

	public boolean isOpenSubmitCardDialog() {
		return isOpenSubmitCardDialog;
	}

	/**
	 * While set from outside to true, stopExamTime and continueExamTime do nothing.
	 */
	public void setOpenSubmitCardDialog(boolean isOpenSubmitCardDialog) {
		this.isOpenSubmitCardDialog = isOpenSubmitCardDialog;
	}

}
