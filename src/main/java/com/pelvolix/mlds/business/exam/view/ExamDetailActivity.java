/*
 * Shows one exam's details, passed in as the "serializeEntity" intent extra. A single bottom
 * button takes its label, enabled state and click action from the exam's status code. Clicks go to
 * ExamDetailController, which answers through the public callbacks applyExamSuccess,
 * unApplyExamSuccess, startExamSuccess and detailExamSuccess. The apply and unapply callbacks
 * re-request the detail, and detailExamSuccess replaces detailBean and redraws the button.
 * onRestart also re-requests the detail, so the button catches up after other screens return here.
 */
package com.pelvolix.mlds.business.exam.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.bean.ExamIsBeginBean;
import com.pelvolix.mlds.business.exam.controller.ExamDetailController;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageViewUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * @ClassName: ExamDetailActivity
 * @Description:考试详情
 */
public class ExamDetailActivity extends SimpleActivity{

	private ImageView ivShare;
	/**
	 * Static flag that passBack reads and clears; while it is true, leaving this screen starts
	 * MainActivity before finishing.
	 */
	public static boolean isShare = false;
	private ExamDetailController controller;
	private ExamDetailBean detailBean;
	private Button examBtn;
	private RelativeLayout topLayout;
	
	@Override
	public int getLayout() {
		return R.layout.exam_activity_detail;
	}

	@Override
	protected void initView() {
		examBtn = (Button) findViewById(R.id.my_apply);
		topLayout = (RelativeLayout) findViewById(R.id.iv_cover);
		ivShare = (ImageView) findViewById(R.id.common_activity_share);
	}
	
	@Override
	protected void initEvent() {
		
		controller = new ExamDetailController(this);
		// The bean must be present: showHead, showExamStateBtn and the share listener all
		// dereference detailBean without a null check.
		detailBean = (ExamDetailBean) getIntent().getSerializableExtra("serializeEntity");
		
		findViewById(R.id.common_activity_backImage).setOnClickListener(this);
		examBtn.setOnClickListener(this);
        
        showHead();
		showExamStateBtn(detailBean.getStatus());
		/**
		 *  设置封面图片
		 */
		if (!StringUtils.isEmpty(detailBean.getCover())) {
			// Any exception while building the cover background falls back to the blurred default
			// image, the same image used when the cover is empty.
			try {
				topLayout.setBackgroundDrawable(ImageViewUtils.setBackground(detailBean.getCover()));
			} catch (Exception e) {
				e.printStackTrace();
				Bitmap map = BitmapFactory.decodeResource(getResources(), R.drawable.default_exam);
				topLayout.setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(map));
			}
		} else {
			Bitmap map = BitmapFactory.decodeResource(getResources(), R.drawable.default_exam);
			topLayout.setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(map));
		}
		
		
		/**
		 * 配置分享控件
		 */
		if (ZXYApplication.isHideShare) {
			ivShare.setVisibility(View.GONE);
		}else {
			ivShare.setVisibility(View.VISIBLE);;
		}
		
		
		ivShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 ShareBean shareBean = new ShareBean();
		  		 shareBean.setTitle(detailBean.getName());
		  		 shareBean.setBd_text(detailBean.getDescription());
		  		 // The same type code "7" goes into both setShareType and ThirdContants.getUrl, so
		  		 // the two must change together.
		  		 shareBean.setShareType("7");
		  		 shareBean.setResource(R.drawable.default_exam);
		  		 shareBean.setBd_pic(detailBean.getCover());
		  		 shareBean.setUrl(ThirdContants.getUrl("7", detailBean.getMy_id()));
		  		 shareBean.setId(detailBean.getMy_id());
		  		 shareBean.setTypeName(ResourceUtils.getString(R.string.main_menu_exam));
				 ShareDialog dialog = new ShareDialog(ExamDetailActivity.this,shareBean);
		  	     if (!dialog.isShowing()) {
		  		   dialog.show();
		  	     }
			}
		});
	}
				
	/**
	 * 顶部布局填充数据
	 */
	private void showHead() {
       setText(R.id.exam_name, detailBean.getName());
       
       // Each header line takes a format resource and replaces its "%s" placeholder with a value.
       // It then colors the text after the colon resource. For example, if the colon sits at index
       // 4 of a 20-character string, the span covers indices 5 through 19.
       String startTime = preStr(R.string.exam_detail_head_start_time0).replace(
				   "%s", controller.changeTimeFormat(detailBean.getBegin_time()));
       getTextView(R.id.more_test_exam_begin_time).setText(setTxtStyle(startTime, startTime.indexOf(ResourceUtils.getString(R.string.common_maohao))+1, startTime.length(), R.color.exam_pager_time_gray));
       
       String endTime = preStr(R.string.exam_detail_head_end_time0)
				   .replace("%s", controller.changeTimeFormat(detailBean.getEnd_time()));
       getTextView(R.id.more_test_exam_end_time).setText(setTxtStyle(endTime, endTime.indexOf(ResourceUtils.getString(R.string.common_maohao))+1,endTime.length(), R.color.exam_pager_time_gray));
       
       String testTime = preStr(R.string.exam_detail_head_test_time).replace("%s", detailBean.getTest_time());
       // Precondition: the formatted text must contain the colon before the minute text. Otherwise
       // lastIndexOf gives -1 or a reversed range, and setSpan rejects it. Only the characters
       // between the two are colored.
       getTextView(R.id.exam_test_time).setText(setTxtStyle(testTime, testTime.lastIndexOf(ResourceUtils.getString(R.string.common_maohao))+1, testTime.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_minue2)), R.color.orgin_title_color));        	
    	
       String totalScore = preStr(R.string.exam_detail_head_total_score).replace(
    			   "%s", String.valueOf(detailBean.getScore()));
       // For both score lines, the span stops before the dian_feng resource text, so only the
       // score number between the colon and that text is colored.
       getTextView(R.id.exam_total_score).setText(setTxtStyle(totalScore, totalScore.lastIndexOf(ResourceUtils.getString(R.string.common_maohao))+1, totalScore.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_dian_feng)), R.color.orgin_title_color));
       
       String passScore = preStr(R.string.exam_detail_head_pass_score).replace(
    			   "%s", String.valueOf(detailBean.getPass_score()));
       getTextView(R.id.pass_mark_score).setText(setTxtStyle(passScore, passScore.lastIndexOf(ResourceUtils.getString(R.string.common_maohao))+1,passScore.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_dian_feng)), R.color.orgin_title_color));
        	
       String mCredit = preStr(R.string.exam_detail_head_pass_credit).replace("%s", detailBean.getCredit());
       // Credit is colored from after the last colon up to length minus one, which leaves the
       // final character in the default color.
       getTextView(R.id.exam_credit).setText(setTxtStyle(mCredit, mCredit.lastIndexOf(ResourceUtils.getString(R.string.common_maohao))+1, mCredit.length()-1, R.color.orgin_title_color));
       
       setText(R.id.examBrief, detailBean.getDescription());
	}
	
	/**
	 * 设置TextView的部分文字展示样式
	 * @param string
	 * @param start
	 * @param end
	 * @param color
	 */
	protected SpannableStringBuilder setTxtStyle(String string,int start,int end,int color){
		SpannableStringBuilder style = new SpannableStringBuilder(string);
		// The color argument is a resource id resolved through ResourceUtils.getColor. The start
		// index is inclusive and the end index is exclusive, and SPAN_EXCLUSIVE_EXCLUSIVE keeps
		// the span from growing when text is inserted at either edge.
		style.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return style;
	}
	
	/**
	 * 考试底部按钮的更改
	 * @param state
	 */
	private void showExamStateBtn(String state){
		// The status string is compared with each array index written as decimal text, so status
		// "3" selects arrays[3]. A status matching no index leaves the button unchanged. state
		// must be non-null, because equals is called on it.
		String[] arrays = ResourceUtils.getStringArray(R.array.exam_detail_botoom_exam_state);
		for (int i=0; i<arrays.length;i++) {
			String arrayString = String.valueOf(i);
			if(state.equals(arrayString)){
				examBtn.setText(arrays[i]);
    			// Indices 4, 6 and 9 give a disabled button with the gray background and
    			// brief-text color; all other indices stay enabled.
    			examBtn.setEnabled(i != Integer.parseInt("4") && i != Integer.parseInt("6") && i != Integer.parseInt("9") ? true : false);
    			if(i == Integer.parseInt("4") || i == Integer.parseInt("6") || i == Integer.parseInt("9")){
    				examBtn.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.public_btn_n_gray));
    				examBtn.setTextColor(ResourceUtils.getColor(R.color.common_brief_color));
    			}
    			// An enabled "look" label is still grayed and disabled when view_result_rule is
    			// "0", the end time differs from the common_pause_no text, and TimeUtils.overdue
    			// reports that the end time has not passed.
    			if(examBtn.getText().toString().equals(ResourceUtils.getString(R.string.exam_detail_bottom_exam_look)) && StringUtils.isEquals("0", detailBean.getView_result_rule()) && !StringUtils.isEquals(detailBean.getEnd_time(), ResourceUtils.getString(R.string.common_pause_no)) && !TimeUtils.overdue(detailBean.getEnd_time())){
    				examBtn.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.public_btn_n_gray));
    				examBtn.setTextColor(ResourceUtils.getColor(R.color.common_brief_color));
    				examBtn.setEnabled(false);
    			}
    			// Stops at the first match, since each index string is distinct and at most one
    			// can equal the status.
    			break;
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.common_activity_backImage:
			passBack();					
			break;
		case R.id.my_apply:
			// With no network, a toast is shown and no request is sent for the exam button.
			if (!PhoneUtils.isNetworkOk(mContext)) {
				ToastUtils.show(mContext, R.string.common_network_wrong);
				return;
			}
			clickExamBtn();
			break;
		default:
			break;
		}
	}

    private void passBack() {
    	// Clears isShare after starting MainActivity, so only the first exit after a share
    	// triggers it.
    	if(isShare){
			ActivityUtils.startActivity(this, MainActivity.class);	
			isShare = false;
		}
		ActivityUtils.finishActivity(this);
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Returns false for every key, so the framework's default key handling still runs after
    	// passBack.
    	switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			passBack();		
			break;
		}
    	return false;
    }
    
    /**
     * 应试者点击事件处理
     */
	private void clickExamBtn() {
		// Status "0" requests a start. "1" and "2" load exam info with an empty second argument.
		// "3" and "5" view the result. "7" and "9" apply, and "8" cancels the application. Any
		// other code does nothing.
		if(detailBean.getStatus().equals("0")){//开始考试
			controller.requesStartExam(detailBean.getMy_id());
		}else if(detailBean.getStatus().equals("1") || detailBean.getStatus().equals("2")){//进入考试
			controller.getPagerController().requesExamInfo(detailBean.getMy_id(), "");
		}else if(detailBean.getStatus().equals("3") || detailBean.getStatus().equals("5")){//查看考试结果
			controller.getPagerController().requestViewExamResult(detailBean.getMy_id(), 1,false);
		}else if(detailBean.getStatus().equals("7") || detailBean.getStatus().equals("9")){//报名参加考试
			controller.requestApplyExam(detailBean.getMy_id());
		}else if(detailBean.getStatus().equals("8")){
			controller.requestUnApplyExam(detailBean.getMy_id());//取消考试
		}
	}
	
	/**
	 * 应试者点击报名事件
	 * @param result
	 */
	public void applyExamSuccess(String result){
		// Result "1" and "3" set the cancel label, with different toasts, and "2" sets the start
		// label. Any other result shows the failure toast. The detail is re-requested in every
		// case, so detailExamSuccess later re-derives the label from the server status.
		if(result.equals("1")){
			examBtn.setText(preStr(R.string.exam_detail_bottom_exam_cancle));
			ToastUtils.show(mContext, preStr(R.string.exam_detail_bottom_exam_apply_success));
		}else if(result.equals("2")){
			examBtn.setText(preStr(R.string.exam_detail_bottom_exam_start));
			ToastUtils.show(mContext, preStr(R.string.exam_detail_bottom_exam_apply_success));
		}else if(result.equals("3")){
			examBtn.setText(preStr(R.string.exam_detail_bottom_exam_cancle));
			ToastUtils.show(mContext, preStr(R.string.exam_detail_bottom_exam_enjoyed_hint));
		}else{
			ToastUtils.show(mContext, preStr(R.string.exam_detail_bottom_exam_apply_fail));
		}
		controller.requesExamDetail(detailBean.getMy_id());
	}
	
	/**
	 * 应试者点击取消报名
	 * @param result
	 */
	public void unApplyExamSuccess(String result){
		// Only result "1" counts as success and switches the label. Every result still re-requests
		// the detail so the button can be redrawn.
		if(result.equals("1")){
			examBtn.setText(preStr(R.string.exam_detail_bottom_exam_enjoy));
			ToastUtils.show(mContext, preStr(R.string.exam_detail_bottom_exam_unapply_success));
		}else{
			ToastUtils.show(mContext, preStr(R.string.exam_detail_bottom_exam_unapply_fail));
		}
		controller.requesExamDetail(detailBean.getMy_id());
	}
	
	/**
	 * 获取考试详情结果
	 * @param bean
	 */
	public void detailExamSuccess(ExamDetailBean bean){
		// A null bean is ignored, so the previous detail and button state stay in place.
		if(bean != null){
			this.detailBean = bean;
			showExamStateBtn(bean.getStatus());
		}
	}
    
	/**
	 * 开始考试
	 * @param bean
	 */
	public void startExamSuccess(ExamIsBeginBean bean){
		// Result "0" shows a countdown toast from left_time. Result "1" loads exam info with "0"
		// as the second argument, where clickExamBtn passes "". Result "2" shows the start-over
		// toast, and any other result does nothing. bean.getResult() must be non-null.
		String result = bean.getResult();
		if(result.equals("0")){
			calculTime(bean.getLeft_time());
		}else if(result.equals("1")){
			controller.getPagerController().requesExamInfo(detailBean.getMy_id(), "0");
		}else if(result.equals("2")){
			ToastUtils.show(mContext, preStr(R.string.exam_detail_bottom_exam_start_over));
		}
	}
	
	/**
	 * 设置考试倒计时样式
	 * @param time 剩余分钟数
	 */
	private void calculTime(int time){
		// time is in minutes. Example: 1565 gives hour 26, which is at least 24, so day 1, hour%24
		// = 2 and time%60 = 5, shown as day, hour and minute parts. 125 gives 2 hours and 5
		// minutes. 0 shows the begin-exam toast, and any value under 60 other than 0, negatives
		// included, takes the minutes-only branch.
		if(time >= 60){//去计算小时
			int hour = time/60;
			if(hour >= 24){//去计算天
				int day = hour/24;
				String begisHint = preStr(R.string.exam_detail_bottom_exam_start_never)
						.replace("%s",day + ResourceUtils.getString(R.string.exam_pager_day) + 
							(hour%24) + ResourceUtils.getString(R.string.exam_pager_hour) + (time%60) + ResourceUtils.getString(R.string.exam_pager_minue));
				setDayHourMinuTxtStyle(begisHint);
			}else{//直接取出时间进行小时展示样式
				String begisHint = preStr(R.string.exam_detail_bottom_exam_start_never)
						.replace("%s",hour + ResourceUtils.getString(R.string.exam_pager_hour) + (time%60) + ResourceUtils.getString(R.string.exam_pager_minue));
				setHourMinuTxtStyle(begisHint);
			}
		}else{
			if(time == 0){
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.exam_detail_bottom_exam_begin_exam_hint));
			}else{
				String begisHint = preStr(R.string.exam_detail_bottom_exam_start_never)
						.replace("%s",time + ResourceUtils.getString(R.string.exam_pager_minue));
				setMinuTxtStyle(begisHint);
			}
		}
	}
	
	/**
	 * 设置考试开始时间与当前时间相隔的天,小时,分钟的字体颜色,Toast提示
	 */
	private void setDayHourMinuTxtStyle(String string) {
		SpannableStringBuilder style = new SpannableStringBuilder(string);
		// The first two spans both start just after the last "have" marker and end at the day and
		// hour markers, so they overlap. The third starts two characters past where the hour
		// marker begins and ends at the minute marker.
		style.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.exam_pager_orang)), 
				string.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_have))+1, string.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_day)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
		style.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.exam_pager_orang)), 
				string.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_have))+1, string.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_hour)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
		style.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.exam_pager_orang)), 
				string.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_hour))+2, string.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_minue)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
		// The styled text is shown as a toast rather than set on a view.
		ToastUtils.show(mContext, style);
	}
	
	/**
	 * 设置考试开始时间与当前时间相隔的小时,分钟的字体颜色,Toast提示
	 */
	private void setHourMinuTxtStyle(String string) {
		SpannableStringBuilder style = new SpannableStringBuilder(string);
		// Same hour and minute spans as the day variant, without the day span. Each marker must
		// appear in the string, or lastIndexOf returns -1 and the span range is invalid.
		style.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.exam_pager_orang)), 
				string.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_have))+1, string.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_hour)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
		style.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.exam_pager_orang)), 
				string.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_hour))+2, string.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_minue)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
		ToastUtils.show(mContext, style);
	}
	
	/**
	 * 设置考试开始时间与当前时间相隔的分钟的字体颜色,Toast提示
	 */
	private void setMinuTxtStyle(String string) {
		SpannableStringBuilder style = new SpannableStringBuilder(string);
		// Colors only the number between the "have" marker and the minute text.
		style.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.exam_pager_orang)), 
				string.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_have))+1, string.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_minue)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
		ToastUtils.show(mContext, style);
	}

	@Override
	public SimpleControllerImpl getController() {		
		// Returns the controller created in initEvent; before initEvent runs, this is null.
		return controller;
	}

	public ExamDetailBean getDetailBean() {
		return detailBean;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-requests the detail whenever the activity comes back to the foreground, so the button
		// reflects any changes made on screens opened from here.
		controller.requesExamDetail(detailBean.getMy_id());
	}

}
