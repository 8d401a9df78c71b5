/*
 * Hosts the exam pager screen and holds the data its question views read. initView reads the
 * display style, timer flag and identity type from the intent into fields, some of them static so
 * item views can read them directly. initEvent relies on the style already being set. It copies
 * beans from the static ExamCarchData holder, builds the controller, parses the answer and score
 * maps, and loads cached answers for exam and training exams before building ExamView. Lifecycle
 * hooks pause and resume the timer for students, save the cache on stop, reload it on restart and
 * clear the static data on destroy.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.view.KeyEvent;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.exam.bean.CarchMyAnswerBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamCarchData;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamMainInfoBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamRightAnswerDtoBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamRightAnswerPagerBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamRightAnswerResult;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamTypeMapBean;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import org.json.JSONObject;

public class ExamPagerActivity extends SimpleActivity{
	/**
	 * The four display styles arrive as the SHOW_STYLE extra and are compared by string equality
	 * across the exam views.
	 */
	public static final String SHOW_ANSWER = "show_answer";   //显示正确答案
	public static final String SHOW_ANSWER_BY_SELF = "show_answer_by_self";       //显示自己答题的得分情况
	public static final String SHOW_ANSWER_BY_SCORE = "show_answer_by_scope";     //不显示答案也不显示得分情况
	public static final String SHOW_EXAM = "show_exam";   //作答模式

	public static final String SHOW_STYLE = "show_style";	
	public static final String SHOW_TIME = "show_time"; //是否显示考试时间
	public static final String EXAM_TYPE = "exam_type";
	public static final String IDENTITY_TYPE = "identity_type";  //显示身份是否为学生  0：学生   >0:为非学生

	private ExamView examView;
	private ExamController controller;
	private ExamMainInfoBean mainInfoBean;
	private JSONObject answerMapJson;
	private CarchMyAnswerBean carchMyAnswerBean;
	private JSONObject questionScoreMapJson;
	
	private ExamTypeMapBean singleBean;
	private ExamTypeMapBean multiBean;
	private ExamTypeMapBean judgeBean;
	private ExamTypeMapBean questionBean;
	private ExamRightAnswerDtoBean dtoBean;
	private ExamRightAnswerPagerBean pagerBean;
	private ExamRightAnswerResult resultBean;
	private String exam_type;
	private String identity_type;
	private boolean hasSubMit;   //是否提交试题

	/**
	 * Static, so the value is shared by every instance and persists until the next launch sets it
	 * again.
	 */
	public static String isShowRightAnswer;

	public static boolean isShowTime = true; //是否显示考试时间

	public static String showRule;

	@Override
	protected void initView() {
		examView = (ExamView) findViewById(R.id.examView);
		isShowRightAnswer = getIntent().getStringExtra(SHOW_STYLE);
		// A missing extra becomes "", so the later equals calls have a receiver; "" matches no
		// style, so question views treat it as review mode.
		if(isShowRightAnswer==null){
			isShowRightAnswer = "";
		}
		isShowTime = getIntent().getBooleanExtra(SHOW_TIME, true);
		identity_type = getIntent().getStringExtra(IDENTITY_TYPE);
		// A missing or empty identity type defaults to "0", which the field comment marks as a
		// student.
		if(StringUtils.isEmpty(identity_type)){
			identity_type="0";
		}
	}
	@Override
	public int getLayout() {
		return R.layout.exam_activity_pager;
	}

	@Override
	public void initEvent() {
		mainInfoBean = ExamCarchData.mainInfoBean;
		singleBean = ExamCarchData.singleBean;
		multiBean = ExamCarchData.multiBean;
		judgeBean = ExamCarchData.judgeBean;
		questionBean = ExamCarchData.questionBean;
		dtoBean = ExamCarchData.dtoBean;
		pagerBean = ExamCarchData.pagerBean;
		resultBean = ExamCarchData.resultBean;
		exam_type = getIntent().getStringExtra(EXAM_TYPE);
		if(controller==null)
			controller = new ExamController(this,exam_type);
		// Both maps are parsed in one try, so if answerMap fails, questionScoreMapJson is left
		// unparsed as well. Question views must cope with either map being null.
		try {
			String answerJson = resultBean.getAnswerJson();
			answerMapJson = new JSONObject(JsonUtils.getKeyResult(answerJson, "answerMap"));
			questionScoreMapJson = new JSONObject(resultBean.getContentJson().getQuestionScoreMap());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cached answers are loaded only for the exam types "exam_exam" and "train_exam".
		if(exam_type.equals("exam_exam")||exam_type.equals("train_exam")){
			try {
				carchMyAnswerBean = controller.getCarchMyAnswerBean(mainInfoBean.getExam_id());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		examView.setExamView();
		// Every review style additionally builds and shows the result view.
		if(isShowRightAnswer.equals(ExamPagerActivity.SHOW_ANSWER) || isShowRightAnswer.equals(ExamPagerActivity.SHOW_ANSWER_BY_SELF) || isShowRightAnswer.equals(ExamPagerActivity.SHOW_ANSWER_BY_SCORE)){  //显示正确答案或 自己答题情况
			examView.getExamResultView().setExamView();
			examView.getExamResultView().showExamAnswerView();
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on each focus change and pushes the cached answer JSON to the top view.
		if(carchMyAnswerBean != null)
			examView.getExamTopView().setSubmitExam(carchMyAnswerBean.getAnswerJson());
	}
	@Override
	public ExamController getController() {
		return controller;
	}
	public ExamView getExamView(){
		return examView;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super.onKeyDown is never called, so the activity's own back handling is skipped and back
		// is handled by examView.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			examView.onKeyDown(keyCode,event);
			return false;
		}
		return false;
	};

	public ExamMainInfoBean getMainInfoBean(){
		return mainInfoBean;
	}

	public ExamTypeMapBean getSingleBean(){
		return singleBean;
	}

	public ExamTypeMapBean getMultiBean(){
		return multiBean;
	}

	public ExamTypeMapBean getJudgeBean(){
		return judgeBean;
	}

	public ExamTypeMapBean getQuestionBean(){
		return questionBean;
	}

	public ExamRightAnswerDtoBean getDtoBean(){
		return dtoBean;
	}

	public ExamRightAnswerPagerBean getPagerBean(){
		return pagerBean;
	}

	public ExamRightAnswerResult getResultBean(){
		return resultBean;
	}
	public JSONObject getAnswerMapJson(){
		return answerMapJson;
	}

	@Override
	protected void onDestroy() {
		// Clears the static holders so a later launch does not read this exam's beans.
		ExamCarchData.mainInfoBean = null;  
		ExamCarchData.singleBean = null;
		ExamCarchData.multiBean = null;
		ExamCarchData.judgeBean = null;
		ExamCarchData.questionBean = null;
		ExamView.exam_id = null;
		super.onDestroy();
	}

	public void setHasSubMit(boolean hasSubMit) {
		this.hasSubMit = hasSubMit;
	}

	public CarchMyAnswerBean getCarchMyAnswerBean() {
		return carchMyAnswerBean;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The timer is stopped only for students who have not yet submitted successfully.
		if(identity_type.equals("0")){
			if(!controller.getPagerController().isSuccessSubmitExam()){
				examView.getExamTopView().stopExamTime();
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(identity_type.equals("0")){
			if(!controller.getPagerController().isSuccessSubmitExam()){
				// The timer is continued only if it was actually stopped, matching onPause.
				if(examView.getExamTopView().isStopTime()){
					examView.getExamTopView().continueExamTime();
				}
			}
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// onStop deletes the cached record and saves a new one, so the held bean is re-fetched
		// here to refer to the fresh record.
		if(isShowRightAnswer.equals(SHOW_EXAM)&&(exam_type.equals("exam_exam")||exam_type.equals("train_exam"))){
			try {
				carchMyAnswerBean = controller.getCarchMyAnswerBean(mainInfoBean.getExam_id());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	protected void onStop() {
		// Only in answer mode for exam and training exams, the old cached record is deleted before
		// the current state is saved through the controller.
		if(isShowRightAnswer.equals(SHOW_EXAM)&&(exam_type.equals("exam_exam")||exam_type.equals("train_exam"))){
			try {
				if(carchMyAnswerBean!=null){
					carchMyAnswerBean.delete();
				}
				controller.saveExamDatasCarch();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onStop();
	}

	public String getExam_type() {
		return exam_type;
	}
	public String getIdentity_type() {
		return StringUtils.isEmpty(identity_type)?"0":identity_type;
	}

	public boolean isHasSubMit() {
		return hasSubMit;
	}
	public JSONObject getQuestionScoreMapJson() {
		return questionScoreMapJson;
	}
}
