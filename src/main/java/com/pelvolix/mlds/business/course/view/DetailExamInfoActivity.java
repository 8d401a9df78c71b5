/*
 * Shows one exam's details and answer history, and lets the user start the exam or open a past
 * result. initEvent reads the type, the ids and a CourseExamDetailBean from the launching Intent,
 * then builds an ExamPagerController for path or course exams. initViewDatas then fills the
 * header, the history list, the best-record row and the start button from that bean. When an exam
 * screen returns with request code 2 or 5 and asks for a refresh, the history is fetched again.
 * examHistoryScoreHandler then replaces detailBean and reruns initViewDatas, using the flag field
 * to know which request code led there.
 */
package com.pelvolix.mlds.business.course.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.adapter.ExamHistoryAdapter;
import com.pelvolix.mlds.business.course.bean.CourseExamDetailBean;
import com.pelvolix.mlds.business.course.bean.CourseExamHistoryBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerController;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageViewUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class DetailExamInfoActivity extends SimpleActivity {
	//详情或是path
	public static final String PATH_TAG     = "path";
	/**
	 * Both tags are compared case-insensitively with the Intent's "type" extra; COURSE_TAG shows
	 * the begin and end time rows and PATH_TAG hides them.
	 */
	public static final String COURSE_TAG     = "course";
	
	
	/**
	 * Row for the first history entry, filled by initBestHistory.
	 */
	private RelativeLayout bastRecord;
	private Button   examBtn;
	private ListView allRecords;
	private ExamHistoryAdapter adapter;
	
	/**
	 * Built in initEvent for "path_exam" or "course_exam"; every exam request in this activity
	 * goes through it.
	 */
	private ExamPagerController pagerController;
	
	private String course_id;//点击进来的课程id
	private String exam_id;//path考试id
	/**
	 * Copied from detailBean's pass_status each time initViewDatas runs, and read by
	 * showExamStateBtn.
	 */
	private String exam_status;
	private CourseExamDetailBean detailBean;//考试信息
	/**
	 * Last request code seen in onActivityResult; a value of 5 makes a refreshed bean get PATH_TAG
	 * as its flag.
	 */
	private int flag=0;
	
	@Override
	protected void initView() {
		bastRecord = (RelativeLayout) findViewById(R.id.bastRecord);
		allRecords = (ListView) findViewById(R.id.allRecords);
		examBtn=(Button)findViewById(R.id.my_apply);
	}

	@Override
	protected void initEvent() {
		findViewById(R.id.common_activity_backImage).setOnClickListener(this);
		
		// The type picks the controller's exam kind; showHead reads the same extra to show or hide
		// the time rows.
		if(PATH_TAG.equalsIgnoreCase(getIntent().getStringExtra("type"))){
			pagerController = new ExamPagerController(this, "path_exam");
		}else if(COURSE_TAG.equalsIgnoreCase(getIntent().getStringExtra("type"))){
			pagerController = new ExamPagerController(this, "course_exam");
		}
		course_id=getIntent().getStringExtra("course_id");
		exam_id=getIntent().getStringExtra("exam_id");
		detailBean=(CourseExamDetailBean) getIntent().getSerializableExtra("serializeEntity");
		examBtn.setOnClickListener(this);
		// Runs only after detailBean is read, since every view it fills comes from that bean.
		initViewDatas();

		// A cover is loaded into iv_cover; an empty cover, or any exception while loading it,
		// falls back to the bundled default_exam image passed through BoxBlurFilter.
		if (!StringUtils.isEmpty(detailBean.getCover())) {
			try {
				findViewById(R.id.iv_cover)
						.setBackgroundDrawable(ImageViewUtils.setBackground(detailBean.getCover()));
			} catch (Exception e) {
				e.printStackTrace();
				Bitmap btm = BitmapFactory.decodeResource(getResources(), R.drawable.default_exam);
				findViewById(R.id.iv_cover).setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(btm));
			}
		} else {
			Bitmap btm = BitmapFactory.decodeResource(getResources(), R.drawable.default_exam);
			findViewById(R.id.iv_cover).setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(btm));
		}
	}
   
	private void initViewDatas() {
		// Also called from examHistoryScoreHandler after a refresh, so each call builds a new
		// adapter for the new bean's list.
		exam_status=detailBean.getPass_status();
		showHead();
		adapter = new ExamHistoryAdapter(mContext, detailBean.getList());
		allRecords.setAdapter(adapter);
		initBestHistory();
	}
	
	/** 查看最佳历史记录 */
	private void initBestHistory() {
		bastRecord.setBackgroundColor(ResourceUtils.getColor(R.color.exam_pager_feng));
		// Entry 0 of the history list is shown as the best record, so the list must hold at least
		// one entry; get(0) throws on an empty list.
		final CourseExamHistoryBean bean = (CourseExamHistoryBean) detailBean.getList().get(0);
		((TextView)bastRecord.findViewById(R.id.exam_time)).setText(bean.getAnswer_time());// 时间
		
		String str1 = ResourceUtils.getString(R.string.course_detail_exam_answer_detail_item_score);
		
		// Fills the template's %s with the score; with a score of 85 and a template such as "%s
		// points", the text becomes "85 points".
		str1 = str1.replace("%s", String.valueOf(bean.getScore()));
		final TextView status = (TextView) bastRecord.findViewById(R.id.exam_status);
		TextView textScore = (TextView) bastRecord.findViewById(R.id.exam_score);
		final TextView examLook = (TextView) bastRecord.findViewById(R.id.exam_look);
		final String item_exam_status = bean.getExam_status();
		
		// Status "0" is shown in red, "1" in green, and "2" hides the status and score; any other
		// value leaves both views as laid out.
		if (item_exam_status.equals("0")) { // 未通过
			status.setText(ResourceUtils.getString(R.string.course_detail_exam_answer_detail_item_nopass));
			status.setTextColor(ResourceUtils.getColor(R.color.exam_pager_red));
			adapter.setTextView(textScore, str1, R.color.exam_pager_red);
		} else if (item_exam_status.equals("1")) { // 考试通过
			status.setText(ResourceUtils.getString(R.string.course_detail_exam_answer_detail_item_pass));
			status.setTextColor(ResourceUtils.getColor(R.color.exam_pager_green));
			adapter.setTextView(textScore, str1, R.color.exam_pager_green);
		} else if (item_exam_status.equals("2")) {
			status.setVisibility(View.INVISIBLE);
			textScore.setVisibility(View.INVISIBLE);
		}
		// "2" is the waiting state: the link shows the wait text, and tapping it only shows a hint
		// toast.
		if (item_exam_status.equals("2")) {
			examLook.setText(ResourceUtils.getString(R.string.course_detail_exam_answer_detail_item_wait));
		} else {
			examLook.setText(ResourceUtils.getString(R.string.exam_detail_tab_exam_history_look));
		}
		
		examLook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (item_exam_status.equals("2")) {
					ToastUtils.show(mContext, preStr(R.string.course_detail_exam_answer_detail_item_wait_hint2));
				} else {
					// Passes 2 when an exam_id came with the Intent and 5 otherwise, the same
					// numbers onActivityResult checks as request codes.
					if(!StringUtils.isEmpty(exam_id)){
						pagerController.requestViewExamResult(bean.getResult_id(), 2, false);
					}else{
						pagerController.requestViewExamResult(bean.getResult_id(), 5, false);
					}
				}
			}
		});
		// Uses exam_status, which initViewDatas set before this method ran.
		showExamStateBtn();
	}
	
	
	/**
	 * 设置考试头部信息
	 */
	private  void showHead(){
		setText(R.id.exam_name, detailBean.getName());
		// Each header line fills %s in a string resource, then colours the text after the last
		// common_maohao character. If the filled string has 12 characters and the colon is at
		// index 5, indices 6 to 12 turn gray. If there is no colon, lastIndexOf gives -1 and
		// colouring starts at index 0.
		String str=preStr(R.string.exam_detail_head_start_time0);
		str=str.replace("%s", detailBean.getBegin_time());
		getTextView(R.id.more_test_exam_begin_time).setText(
				setTxtStyle(str, str.lastIndexOf(ResourceUtils.getString(R.string.common_maohao))+1,str.length(), R.color.exam_pager_time_gray));
		
		str=preStr(R.string.exam_detail_head_end_time0);
		str=str.replace("%s", detailBean.getEnd_time());
		getTextView(R.id.more_test_exam_end_time).setText(
				setTxtStyle(str, str.lastIndexOf(ResourceUtils.getString(R.string.common_maohao))+1,str.length(), R.color.exam_pager_time_gray));
		
		// Path exams hide both time rows and course exams show them; any other type leaves them as
		// laid out.
		if(PATH_TAG.equalsIgnoreCase(getIntent().getStringExtra("type"))){
			getTextView(R.id.more_test_exam_end_time).setVisibility(View.GONE);
			getTextView(R.id.more_test_exam_begin_time).setVisibility(View.GONE);
		}else if(COURSE_TAG.equalsIgnoreCase(getIntent().getStringExtra("type"))){
			getTextView(R.id.more_test_exam_end_time).setVisibility(View.VISIBLE);
			getTextView(R.id.more_test_exam_begin_time).setVisibility(View.VISIBLE);
		}
		
		str=preStr(R.string.exam_detail_head_test_time);
		str=str.replace("%s", detailBean.getTest_time());
		// The test-time and score lines colour only from after the colon up to the last unit
		// string (exam_pager_minue2 or exam_pager_dian_feng), so the unit keeps the default
		// colour.
		getTextView(R.id.exam_test_time).setText(setTxtStyle(str, str.lastIndexOf(ResourceUtils.getString(R.string.common_maohao))+1,str.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_minue2)),R.color.exam_pager_yellow));
		
		str=preStr(R.string.exam_detail_head_total_score);
		str=str.replace("%s",String.valueOf( detailBean.getScore()));
		getTextView(R.id.exam_total_score).setText(setTxtStyle(str, str.lastIndexOf(ResourceUtils.getString(R.string.common_maohao))+1,str.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_dian_feng)),R.color.exam_pager_yellow));
		
		str=preStr(R.string.exam_detail_head_pass_score);
		str=str.replace("%s",String.valueOf( detailBean.getPass_score()));
		getTextView(R.id.pass_mark_score).setText(setTxtStyle(str, str.lastIndexOf(ResourceUtils.getString(R.string.common_maohao))+1,str.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_dian_feng)),R.color.exam_pager_yellow));
	}
	
	/**
	 * 根据考试状态显示或隐藏参加考试按钮
	 */
	private void showExamStateBtn(){
		// The start button appears only for pass_status "0"; every other status hides it.
		if(exam_status.equals("0")){
			examBtn.setVisibility(View.VISIBLE);;
		}else{
			examBtn.setVisibility(View.GONE);
		}
	}
	/**
	 * 组织颜色
	 * @param str  要改变的文本
	 * @param startIndex 开始位置
	 * @param endIndex 结束位置
	 * @param color 颜色资源id
	 */
	protected  SpannableStringBuilder setTxtStyle(String str,int startIndex,int endIndex,int  color){
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncoloured; startIndex must
		// not exceed endIndex, and both must lie within str.
		SpannableStringBuilder builder = new SpannableStringBuilder(str);
		/**设置字体颜色**/ 
		ForegroundColorSpan  colorSpan=new  ForegroundColorSpan(ResourceUtils.getColor(color));
		builder.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 	
		return  builder;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_activity_backImage:
			// Returns RESULT_OK to the caller before finishing, as the hardware back key does in
			// onKeyDown.
			setResult(Activity.RESULT_OK);
			ActivityUtils.finishActivity(mContext);
			break;
		case R.id.my_apply:
			// Offline, no request is sent and a toast is shown instead.
			if(!PhoneUtils.isNetworkOk(mContext)){
				ToastUtils.show(mContext, R.string.common_network_wrong);
				return;
			}
			// Prefers exam_id when one was passed; otherwise course_id is sent.
			if(!StringUtils.isEmpty(exam_id)){
				pagerController.requesExamInfo(exam_id, "0");
			}else{
				pagerController.requesExamInfo(course_id, "0");
			}
			break;
		default:
			break;
		}
	}
	
	private Handler examHistoryScoreHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// what 1 shows the loading dialog, 3 carries the JSON of a refreshed
			// CourseExamDetailBean, and 4 and 7 only dismiss the dialog; other codes are ignored.
			// Returning true marks every message handled.
			switch (msg.what) {
			case 1:
				loadDialog.loadDialogShow();
				break;
			case 3:// 请求成功
				try {
					// A parse failure is only printed, leaving the old detailBean on screen; the
					// dialog is dismissed either way.
					detailBean = JsonUtils.parseToObjectBean((String) msg.obj, CourseExamDetailBean.class);
					// flag was set by onActivityResult, so a refresh that came from request code 5
					// marks the bean with PATH_TAG.
					if(flag==5){
						detailBean.setFlag(DetailExamInfoActivity.PATH_TAG);
					}
					initViewDatas();
				} catch (Exception e) {
					e.printStackTrace();
				}
				loadDialog.loadDialogDismiss();
				break;
			case 4:// 请求失败
				loadDialog.loadDialogDismiss();
				break;
			case 7: {// 请求失败
				loadDialog.loadDialogDismiss();
				break;
			}
			default:
				break;
			}
			return true;
		}
	});

	@Override
	public ExamPagerController getController() {
		return pagerController;
	}
     
	public CourseExamDetailBean getDetailBean() {
		return detailBean;
	}
	@Override
	public int getLayout() {
		return R.layout.course_activity_detail_exam;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sets RESULT_OK and finishes, like the back image.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			setResult(Activity.RESULT_OK);
			Intent intent = new Intent();
			intent.putExtra(ExamPagerController.isRefreshData, true);
			ActivityUtils.finishActivity(mContext);
		}
		// Returns false for every key, so the event is never reported as consumed.
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Stored before the checks so that examHistoryScoreHandler knows which request code led to
		// the refresh.
		flag = requestCode;
		// Code 2 refetches through requestExamHistoryScore and code 5 through
		// requestStatusExamHistoryScore, both keyed by course_id. Either runs only with RESULT_OK,
		// an isRefreshData extra of true and a working network; other codes are ignored.
		if(requestCode == 2 && resultCode == Activity.RESULT_OK){
			if(data != null && data.getBooleanExtra(ExamPagerController.isRefreshData, false)){
				if (PhoneUtils.isNetworkOk(mContext)) {
					pagerController.requestExamHistoryScore(course_id, examHistoryScoreHandler);
				}
			}
			return;
		}
		if(requestCode == 5 && resultCode == Activity.RESULT_OK){
			if(data != null && data.getBooleanExtra(ExamPagerController.isRefreshData, false)){
				if (PhoneUtils.isNetworkOk(mContext)) {
					pagerController.requestStatusExamHistoryScore(course_id, examHistoryScoreHandler);
				}
			}
			return;
		}
	}

}
