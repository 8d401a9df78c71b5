/*
 * Drives one exam through fetching, answering, submitting and reviewing. The constructor picks
 * server paths by exam kind. requesExamInfo fetches the paper and opens the answer page,
 * requestSubmitExam sends answers, and requestViewExamResult fetches graded results and opens a
 * review page. Each request replies through its own Handler, which shows or dismisses the host's
 * load dialog and then branches on the reply. Parsed beans go into static fields of ExamCarchData,
 * and setExamInfo runs before each ExamPagerActivity start in this class. Instance fields such as
 * exam_id, type, requestExamResultType and resultData carry state from one request or dialog to
 * the next.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.course.view.DetailExamInfoActivity;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.exam.view.SimuExamDetailActivity;
import com.pelvolix.mlds.business.path.view.PathDetailActivity;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamCarchData;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamInfoBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamMainInfoBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamRightAnswerBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamRightAnswerDtoBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamRightAnswerPagerBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamRightAnswerResult;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamTypeMapBean;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtil;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

/**
 * One instance serves one host activity and one exam kind fixed at construction; the three handler
 * fields capture that host, so a different exam kind needs a new controller.
 */
public class ExamPagerController implements SimpleActivity.SimpleControllerImpl {

    /**已经提交过考试了*/
    private boolean isSuccessSubmitExam;

    /**类型*/
    private String type;

    /**
     * Identity passed to requesExamInfo; for TRAIN_EXAM any value other than "0" blocks papers
     * whose paper type is "1".
     */
    private String identity = "0";

    /**
     * Overwritten by requesExamInfo, onlyAnswerHintDialog and requestViewExamResult, so it holds
     * the id of the latest request or dialog.
     */
    private String exam_id;

    /**请求考试结果的类型*/
    private int requestExamResultType;

    /**查看结果完成后是否显示结果*/
    private boolean afterExamShowAnswer;

    private BaseActivity activity;

    /**
     * Relative paths chosen in the constructor and turned into full URLs by RequestTask.getUrl.
     */
    private String getExamInfo_url;
    private String submitExam_url;
    private String viewexamresult_url;

    /**
     * One of the five *_EXAM strings; sent with request params and compared in the handlers to
     * choose dialogs.
     */
    private String exam_type;

    /**是否重新加载考试答案*/
    private boolean isLoadAgainExamAnswer;

    /**
     * Intent returned through setResult; rebuilt by onlyAnswerHintDialog and finishExamActivity
     * and exposed by getResultData.
     */
    private Intent resultData;

    /**
     * Extra value sent with each submission; it stays empty unless setExamType is called, and it
     * is separate from exam_type.
     */
    private String examType = "";
    /**
     * Each string key pairs with a tag, and the tag serves both as requestExamResultType and as
     * the request code when opening ExamPagerActivity. Tag 0 belongs to none of them and marks a
     * result request made from the exam page itself.
     */
    public static final String COURSE_EXAM = "course_exam";
    public static final int COURSE_EXAM_TAG = 2;
    public static final String EXAM_EXAM = "exam_exam";
    public static final int EXAM_EXAM_TAG = 1;
    public static final String SIMU_EXAM = "simu_exam";
    public static final int SIMU_EXAM_TAG = 4;
    public static final String TRAIN_EXAM = "train_exam";
    public static final int TRAIN_EXAM_TAG = 3;
    public static final String PATH_EXAM = "path_exam";
    public static final int PATH_EXAM_TAG = 5;

    /**
     *  考试状态
     */
    public static String examStatus = "examStatus";

    /**
     *  是否刷新考试信息数据
     */
    public static String isRefreshData = "isRefreshData";

    /**
     * 不同考试的后台请求不一样
     */
    public ExamPagerController(BaseActivity activity,String exam_type) {
        this.activity = activity;
        this.exam_type = exam_type;
        // Each kind sets three paths and its tag. A string matching no case leaves all three paths
        // null and the tag 0, since there is no default branch, and a null exam_type throws
        // NullPointerException from the String switch.
        switch (exam_type) {
            case COURSE_EXAM:
                getExamInfo_url = "course/getExamInfo";
                submitExam_url = "course/submitExam";
                viewexamresult_url = "course/viewExamResult";
                requestExamResultType = COURSE_EXAM_TAG;
                break;
			case PATH_EXAM:
                getExamInfo_url = "path/getExamInfo";
                submitExam_url = "path/submitExam";
                viewexamresult_url = "path/viewExamResult";
                requestExamResultType = PATH_EXAM_TAG;
                break;
            case EXAM_EXAM:
                getExamInfo_url = "exam/getExamInfo";
                submitExam_url = "exam/submitExam";
                viewexamresult_url = "exam/viewExamResult";
                requestExamResultType = EXAM_EXAM_TAG;
                break;
            case TRAIN_EXAM:
                getExamInfo_url = "train/paper/getExamInfo";
                submitExam_url = "train/paper/submitExam";
                viewexamresult_url = "train/paper/viewExamResult";
                requestExamResultType = TRAIN_EXAM_TAG;
                break;
            case SIMU_EXAM:
                getExamInfo_url = "exam/simulate/getExamInfo";
                submitExam_url = "exam/simulate/submitExam";
                viewexamresult_url = "exam/simulate/viewExamResult";
                requestExamResultType = SIMU_EXAM_TAG;
                break;
        }
    }

    /**
     * Stores exam_id and identity before sending, because praseExamInfo reads identity later; the
     * reply arrives on examInfoHandler, whose success case calls praseExamInfo.
     */
    public void requesExamInfo(String exam_id, String identity) {
        this.exam_id = exam_id;
        this.identity = identity;
        RequestTask.task(RequestTask.getUrl(getExamInfo_url),
                RequestParams.getExamInfo(exam_type, exam_id, identity),
                examInfoHandler);
    }

    /**
     * Parses the getExamInfo reply and, on success, stores exam info and then opens the exam in a
     * way that depends on the host activity. Any exception, including a missing nested bean, is
     * caught and only printed, so the user sees nothing in that case.
     */
    private void praseExamInfo(String data) {
        try{
            // Renames every "id" key to "my_id" by plain text replace before parsing, so ids are
            // read through my_id getters; the replace also hits any matching text inside string
            // values.
            data = data.replace("\"id\":", "\"my_id\":");
            ExamInfoBean bean = JsonUtils.parseToObjectBean(data, ExamInfoBean.class);
            // A train exam opened with a non-"0" identity and paper type "1" stops here with a
            // hint toast, before the code is checked. Example: identity "1" and paper type "1"
            // shows the hint and returns.
            if (exam_type.equals(ExamPagerController.TRAIN_EXAM)&&!identity.equals("0")&&bean.getPaperType().equals("1")) {
                ToastUtils.show(activity, ResourceUtils.getString(R.string.exam_pager_no_allow_look_hint));
                return;
            }
            // A code of "1" with no error message is the only path that opens the exam; "1" with a
            // message toasts that message, and any other code toasts msg.
            if ("1".equals(bean.getCode())) {
                if (StringUtils.isEmpty(bean.getErrorMsg())) {

                    // The extracted typeMap gets its own id renaming before setExamInfo parses its
                    // entries into ExamTypeMapBean objects.
                    String mapObject = JsonUtils.getKeyResult(bean.getPaper().getQuestionJson(), "typeMap");
                    mapObject = mapObject.replace("\"id\":", "\"my_id\":");

                    setExamInfo(bean.getExamInfoDto().getMy_id(),
                            bean.getPaperPoolId(),
                            bean.getExamInfoDto().getName(),
                            bean.getExamInfoDto().getTestTime(),
                            bean.getExamInfoDto().getViewResultStyle(),
                            // 转换typeMap里面多余的id
                            mapObject,
                            bean.getSurplusTime(),
                            bean.getExamInfoDto().getShowResultRule(),
                            bean.getExamInfoDto().getEndTime());

                    // A course detail host only animates its exam view, and no page is opened from
                    // here.
                    if (activity instanceof CourseDetailActivity) {
						((CourseDetailActivity)activity).getExamView()
								.animView(true);
                    } else if (activity instanceof PathDetailActivity) {
                        // From a path detail host the exam_type extra is fixed to "path_exam" and
                        // the request code to PATH_EXAM_TAG, whatever this controller's exam_type
                        // is.
                        Intent intent = new Intent(activity, ExamPagerActivity.class);
                        intent.putExtra("show_style", "show_exam");
                        intent.putExtra("exam_type", "path_exam");
                        ActivityUtils.startActivityForResult(activity, intent, PATH_EXAM_TAG);
                    } else if (activity instanceof DetailExamInfoActivity) {
                        Intent intent = new Intent(activity, ExamPagerActivity.class);
                        intent.putExtra("show_style", "show_exam");
                        intent.putExtra("exam_type", exam_type);

                        // Simulated exams open with show_time false; every other kind passes true.
                        if (requestExamResultType == SIMU_EXAM_TAG) {
                            intent.putExtra("show_time", false);
                        } else {
                            intent.putExtra("show_time", true);
                        }

                        // The request code depends on the detail bean's flag: "path" in any letter
                        // case uses this controller's tag, and any other flag uses
                        // COURSE_EXAM_TAG. Example: flag "PATH" with a PATH_EXAM controller gives
                        // request code 5.
                        if ("path".equalsIgnoreCase(((DetailExamInfoActivity)activity).getDetailBean().getFlag())){
                            ActivityUtils.startActivityForResult(activity, intent, requestExamResultType);
                        }else {
                            ActivityUtils.startActivityForResult(activity, intent, COURSE_EXAM_TAG);
                        }
                        
                    } else {
                        Intent intent = new Intent(activity, ExamPagerActivity.class);
                        intent.putExtra("show_style", "show_exam");
                        intent.putExtra("exam_type", exam_type);
                        if (requestExamResultType == SIMU_EXAM_TAG) {
                            intent.putExtra("show_time", false);
                        } else {
                            intent.putExtra("show_time", true);
                        }
                        // Only this fallback branch passes identity_type to the exam page.
                        intent.putExtra("identity_type", identity);
                        ActivityUtils.startActivityForResult(activity, intent, requestExamResultType);

                    }
                } else {
                    ToastUtils.show(activity, bean.getErrorMsg());
                }
            } else {
                ToastUtils.show(activity, bean.getMsg());
            }

        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Builds an ExamMainInfoBean into ExamCarchData.mainInfoBean, then parses the type-map entries
     * under keys "1", "2", "3" and "5" into four type beans. A key that is missing or empty leaves
     * its ExamCarchData field unchanged, so a bean from an earlier call can remain.
     */
    private void setExamInfo(String exam_id, String paperId, String exam_name, int exam_time,
                             String showResultStyle, String examService,int surplusTime,String showResultRule,String end_time) {
        ExamMainInfoBean mainInfoBean = new ExamMainInfoBean();
        mainInfoBean.setExam_id(exam_id);
        mainInfoBean.setPaper_id(paperId);
        mainInfoBean.setExam_name(exam_name);
        mainInfoBean.setExam_time(exam_time);
        mainInfoBean.setShowResultStyle(showResultStyle);
        mainInfoBean.setSurplusTime(surplusTime);
        // An empty rule is skipped, so the bean keeps its own default; most result-view callers
        // pass "" here.
        if (!StringUtils.isEmpty(showResultRule)){
            mainInfoBean.setShowResultRule(showResultRule);
        }
        mainInfoBean.setEnd_time(end_time);

        // Assigned before the type maps are parsed, so if a later parse throws, mainInfoBean is
        // already replaced while the type beans are not.
        ExamCarchData.mainInfoBean = mainInfoBean;
		// Each lookup returns the sub-object for one question-type key as a JSON string, which is
		// parsed below only when non-empty.
		String singleTypeMap = JsonUtils.getKeyResult(examService, "1");
		String moreTypeMap = JsonUtils.getKeyResult(examService, "2");
		String judgeTypeMap = JsonUtils.getKeyResult(examService, "3");
		String questionTypeMap = JsonUtils.getKeyResult(examService, "5");
        // 单选
        if (!StringUtils.isEmpty(singleTypeMap)) {
            ExamTypeMapBean bean = JsonUtils.parseToObjectBean(singleTypeMap,
                    ExamTypeMapBean.class);
            ExamCarchData.singleBean = bean;
        }

        // 多选
        if (!StringUtils.isEmpty(moreTypeMap)) {
            ExamTypeMapBean bean = JsonUtils.parseToObjectBean(moreTypeMap,
                    ExamTypeMapBean.class);
            ExamCarchData.multiBean = bean;
        }

        // 判断
        if (!StringUtils.isEmpty(judgeTypeMap)) {
            ExamTypeMapBean bean = JsonUtils.parseToObjectBean(judgeTypeMap,
                    ExamTypeMapBean.class);
            ExamCarchData.judgeBean = bean;
        }

        // 问答
        if (!StringUtils.isEmpty(questionTypeMap)) {
            ExamTypeMapBean bean = JsonUtils.parseToObjectBean(questionTypeMap,
                    ExamTypeMapBean.class);
            ExamCarchData.questionBean = bean;
        }

    }

    /**
     * Sends the answers together with examType, which setExamType must set beforehand or the empty
     * default is sent; the reply reaches subMitExamHandler.
     */
    public void requestSubmitExam(String examId, String paperPoolId, Object answer) {
        try {
            RequestTask.task(RequestTask.getUrl(submitExam_url),
                    RequestParams.getSubExam(examId, paperPoolId, answer, examType),
                    subMitExamHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求获取考试信息的监听器
     */
    private Handler examInfoHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Codes 1, 3, 4 and 7 each handle one request phase, and any other code is consumed
            // silently because the callback returns true.
            switch (msg.what) {
                case 1: // 开始请求
                    ((BaseActivity)activity).loadDialog.loadDialogShow();
                    break;
                case 3: // 请求成功
                    ((BaseActivity)activity).loadDialog.loadDialogDismiss();
                    // The load dialog is dismissed before parsing, so a parse failure leaves no
                    // dialog open.
                    praseExamInfo((String) msg.obj);
                    break;
                case 4: // 请求失败
                    ((BaseActivity)activity).loadDialog.loadDialogDismiss();
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.exam_detail_bottom_exam_getinfo_fail));
                    break;
                case 7: // 无数据
                    ((BaseActivity)activity).loadDialog.loadDialogDismiss();
                    // For code 7 the message object is a BaseJson rather than a String, so its msg
                    // is toasted.
                    BaseJson baseJson = (BaseJson) msg.obj;
                    ToastUtils.show(activity, baseJson.getMsg());
                    break;
            }
            return true;
        }
    });

    /**提交考试的监听器*/
    private Handler subMitExamHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 开始请求
                    ((BaseActivity)activity).loadDialog.loadDialogShow();
                    break;
                case 3: // 请求成功
                    // Set before the code is read, so a reply with code "0" or "2" still counts as
                    // submitted.
                    isSuccessSubmitExam = true;
                    ((BaseActivity)activity).loadDialog.loadDialogDismiss();
                    String response = (String) msg.obj;
                    String result = JsonUtils.getKeyResult(response, "code");
                    // Code "0" only toasts the server msg and leaves the page open, "2" shows the
                    // already-submitted dialog, and any other code is handled as a completed
                    // submission.
                    if (result.equals("0")) {
                        ToastUtils.show(activity, JsonUtils.getKeyResult(response, "msg"));
                    } else if (result.equals("2")) {

                        // Defaults used when the reply lacks type or msg; type "8" becomes status
                        // "0" in finishExamActivity.
                        String hintMsg = "考试已经提交了！";
                        String status = "8";
                        try{
                            status = JsonUtils.getKeyResult(response, "type");
                            hintMsg = JsonUtils.getKeyResult(response, "msg");
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // Empty values returned by getKeyResult also fall back to the defaults,
                        // not only exceptions.
                        if (StringUtils.isEmpty(status)) status = "8";
                        if (StringUtils.isEmpty(hintMsg)) hintMsg = "考试已经提交了！";

                        hasSubmitExamHintDialog(hintMsg,status);

                    } else {
                        // type drives the dialog choice and the returned status, and objectScore
                        // fills the %s placeholder of the score hints.
                        String type = JsonUtils.getKeyResult(response, "type");
                        String score = JsonUtils.getKeyResult(response, "objectScore");

                        // When the exam page is the host, it is marked submitted and the bean from
                        // getCarchMyAnswerBean is deleted if non-null.
                        if (activity instanceof ExamPagerActivity){
                            ((ExamPagerActivity)activity).setHasSubMit(true);

                            if (((ExamPagerActivity)activity).getCarchMyAnswerBean()!=null){
                                ((ExamPagerActivity)activity).getCarchMyAnswerBean().delete();
                            }

                        }

                        // The checks run in order. Type "9" shows a score-only wait hint;
                        // otherwise ExamView.showResultStyle "1" shows a score-only hint. Failing
                        // both, the exam kind decides between a score dialog and the answer
                        // dialog.
                        if (type.equals("9")) {
                            onlyScoreHintDialog(R.string.course_detail_exam_answer_detail_item_wait_hint, score, type);
                        } else {
                            if (ExamView.showResultStyle.equals("1")) {
                                onlyScoreHintDialog(R.string.exam_pager_result_exam_only_score_hint,score, type);
                            } else {
                                if (exam_type.equals(EXAM_EXAM)) {

                                    // Example: rule "0" with an end time not yet passed gives
                                    // onlyShowScore true, and type "6" then picks the pass hint.
                                    // Rule "1", or an end time already passed, opens the answer
                                    // dialog with the page's exam id.
                                    String viewResultRule = JsonUtils.getKeyResult(response, "viewResultRule");
                                    // 查看规则为"0"且考试尚未结束时只显示分数
                                    boolean onlyShowScore = StringUtils.isEquals("0",viewResultRule) && !TimeUtils.overdue(ExamCarchData.mainInfoBean.getEnd_time());

                                    if (onlyShowScore){
                                        if (type.equals("6")) {
                                            onlyScoreHintDialog(R.string.exam_pager_exam_submit_pass_not_viewed_hint,score, type);
                                        } else {
                                            onlyScoreHintDialog(R.string.exam_pager_exam_submit_nopass_not_viewed_hint,score, type);
                                        }
                                    }else {
                                        // Casts the host to ExamPagerActivity, so this branch
                                        // relies on the submit coming from that page.
                                        onlyAnswerHintDialog(((ExamPagerActivity)activity).getMainInfoBean().getExam_id(), type, score);
                                    }


                                } else if (exam_type.equals(COURSE_EXAM) || exam_type.equals(PATH_EXAM)){

                                    // Course and path exams use resultId from the reply as the id
                                    // for viewing results; an empty one only toasts a request
                                    // error and leaves the page open.
                                    String exam_id = null;
                                    try{
                                        exam_id = JsonUtils.getKeyResult(response, "resultId");
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    if (StringUtils.isEmpty(exam_id)){
                                        ToastUtils.show(activity, ResourceUtils.getString(R.string.common_request_exception));
                                    }else {
                                        onlyAnswerHintDialog(exam_id, type, score);
                                    }

                                } else if (exam_type.equals(TRAIN_EXAM)) {

                                    onlyAnswerHintDialog(((ExamPagerActivity)activity).getMainInfoBean().getExam_id(), type, score);

                                } else if (exam_type.equals(SIMU_EXAM)) {
									// Simulated exams also read resultId but pass it on even when
									// it is empty or null.
									String exam_id = null;
                                    try{
                                        exam_id = JsonUtils.getKeyResult(response, "resultId");
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
									onlyAnswerHintDialog(exam_id, type, score);
								}
                            }

                        }
                    }
                    break;
                case 4: // 请求失败
                    ((BaseActivity)activity).loadDialog.loadDialogDismiss();
                    // For codes 4 and 7, an exam-page host gets showFailSubMitExam on its top
                    // view, and isSuccessSubmitExam stays unchanged.
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.exam_detail_bottom_exam_submit_fail));

                    // 提交失败
                    if (activity instanceof ExamPagerActivity) {
                        ((ExamPagerActivity)activity).getExamView().getExamTopView().showFailSubMitExam();
                    }
                    break;
                case 7: // 无数据

                    ((BaseActivity)activity).loadDialog.loadDialogDismiss();
                    BaseJson baseJson = (BaseJson) msg.obj;
                    ToastUtils.show(activity, baseJson.getMsg());

                    // 提交失败
                    if (activity instanceof ExamPagerActivity) {
                        ((ExamPagerActivity)activity).getExamView().getExamTopView().showFailSubMitExam();
                    }
                    break;
            }
            return true;
        }
    });
    
    /**
     * @return the isSuccessSubmitExam
     */
    public boolean isSuccessSubmitExam() {
            return isSuccessSubmitExam;
    }

    /**
     * Null until a dialog or finishExamActivity builds an Intent.
     */
    public Intent getResultData() {
        return resultData;
    }

    /**
     * 考试结束后弹出的dialog,可以选择是否查看答案
     * type
     * 6,阅卷通过
     * 9,等待阅卷
     */
    private void onlyAnswerHintDialog(final String exam_id, final String type, String score) {
        // Stores exam_id and type first, so viewExamResultHandler can reopen this dialog with them
        // after a failed result request.
        this.exam_id = exam_id;
        this.type = type;
        final CenterPopupWindow popupWindow = new CenterPopupWindow(activity, true);
        popupWindow.showPopup(popupWindow.getContentView());
        popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
        // 模拟考试显示客观分
        if (type.equals("6")) {
            // Simulated exams show the score in both branches; other kinds show a pass or fail
            // hint chosen by type "6".
            if (exam_type.equals(SIMU_EXAM)) {
                popupWindow.getContent().setText(ResourceUtils.getString(R.string.exam_pager_exam_submit_only_show_score_hint)
                   .replace("%s", score));
            } else {
                popupWindow.getContent().setText(ResourceUtils.getString(R.string.exam_pager_exam_submit_pass_hint));
            }
        } else {
            if (exam_type.equals(SIMU_EXAM)) {
               popupWindow.getContent().setText(ResourceUtils.getString(R.string.exam_pager_exam_submit_only_show_score_hint)
                   .replace("%s", score));
            } else {
               popupWindow.getContent().setText(ResourceUtils.getString(R.string.exam_pager_exam_submit_nopass_hint));
            }
        }
        popupWindow.getLeftBtn().setText(ResourceUtils.getString(R.string.cancel));
        popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.confirm));

        // The result Intent is prepared before any button is pressed so either path back can
        // return it. Type "6" gives status "1", "8" gives "0", "9" gives "2", and anything else
        // keeps "8".
        resultData = new Intent();
        String status = "8";
        if (type.equals("6")){
            status = "1";
        }else if (type.equals("8")){
            status = "0";
        }else if (type.equals("9")){
            status = "2";
        }
        resultData.putExtra(examStatus,status);
        resultData.putExtra(isRefreshData,true);

        // 取消：不查看答案，直接结束考试页面
        popupWindow.getLeftBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cancel clears afterExamShowAnswer before dismissing, then returns resultData
                // with RESULT_OK and finishes the host.
                afterExamShowAnswer = false;
                popupWindow.dismiss();

                activity.setResult(BaseActivity.RESULT_OK,resultData);
                ActivityUtils.finishActivity(activity);
            }
        });

        popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                afterExamShowAnswer = true;
                popupWindow.dismiss();

                // Confirm requests the results. Simulated exams keep SIMU_EXAM_TAG with no retry
                // dialog; the others use tag 0 and reopen this dialog if the request fails.
                if (requestExamResultType == SIMU_EXAM_TAG) {
                    requestViewExamResult(exam_id, requestExamResultType,false);
                } else {
                    requestViewExamResult(exam_id, 0,true);
                }

            }
        });

        popupWindow.showPopup(popupWindow.getContentView());

        popupWindow.setDismissControll(new CenterPopupWindow.DismissControll() {
            @Override
            public void controllHandler() {

                // The page is finished with the type's status only when the answers were not
                // chosen; after confirm it stays open for the result request.
                if (!afterExamShowAnswer) {
                    finishExamActivity(type);
                }
            }
        });
    }

    /**
     * 考试已提交时的提示框，确认后结束考试页面
     */
    private void hasSubmitExamHintDialog(String msg,final String type){
        // Uses the three-argument CenterPopupWindow and sets only the right button, whose click
        // finishes the host with the status mapped from the given type.
        final CenterPopupWindow popupWindow = new CenterPopupWindow(activity, true, true);
        popupWindow.showPopup(popupWindow.getContentView());
        popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
        popupWindow.getContent().setText(msg);
        popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.confirm));
        popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                finishExamActivity(type);

            }
        });
    }

    /**
     * 考试结束后弹出的dialog，只能查看分数
     */
    private void onlyScoreHintDialog(int message, String score, final String type) {
        // Finishing happens in the dismiss callback, so the confirm button only dismisses. The
        // message resource has %s replaced by score; for example, score "80" puts 80 into the hint
        // text.
        final CenterPopupWindow popupWindow = new CenterPopupWindow(activity, true, true);
        popupWindow.showPopup(popupWindow.getContentView());
        popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
        popupWindow.getContent().setText(ResourceUtils.getString(message).replace("%s", score));
        popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.confirm));
        popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setDismissControll(new CenterPopupWindow.DismissControll() {
            @Override
            public void controllHandler() {
                finishExamActivity(type);
            }
        });
    }


    /**
     * 设置返回结果并结束当前页面
     */
    private void finishExamActivity(final String type) {
        // Builds a fresh Intent with isRefreshData true and the status mapped from type, then
        // returns RESULT_OK and finishes the host. Example: type "9" returns status "2", and an
        // unlisted type such as "7" returns "8".
        resultData = new Intent();
        resultData.putExtra(isRefreshData, true);
        String status = "8";
        if (type.equals("6")){
            status = "1";
        }else if (type.equals("8")){
            status = "0";
        }else if (type.equals("9")){
            status = "2";
        }
        resultData.putExtra(examStatus,status);

        activity.setResult(BaseActivity.RESULT_OK, resultData);
        ActivityUtils.finishActivity(activity);
    }

    /**
     * 请求查看考试结果
     * @param isLoadAgainExamAnswer 请求失败后是否重新弹出查看答案的提示框
     */
    public void requestViewExamResult(String exam_id, int requestExamResultType, boolean isLoadAgainExamAnswer) {
        // All three arguments are stored on the controller because viewExamResultHandler reads
        // them when the reply arrives; a second call before that reply overwrites them.
        this.exam_id = exam_id;
        this.requestExamResultType = requestExamResultType;
        this.isLoadAgainExamAnswer = isLoadAgainExamAnswer;
        RequestTask.task(RequestTask.getUrl(viewexamresult_url),
                RequestParams.getResultExamInfo(exam_type,exam_id),
                viewExamResultHandler);
    }

    /**请求查看考试的监听器*/
    private Handler viewExamResultHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 开始请求
                    ((BaseActivity)activity).loadDialog.loadDialogShow();
                    break;
                case 3: // 请求成功
                    // Any exception from parsing or from the activity casts is printed, and the
                    // load dialog is still dismissed after the try, so the user sees no error.
                    try{
                        // Applies the same id renaming as the info request before parsing the
                        // outer bean.
                        String response = ((String)msg.obj).replace("\"id\":", "\"my_id\":");
                        
						ExamRightAnswerBean examRightAnswerBean = JsonUtils
								.parseToObjectBean(response,
										ExamRightAnswerBean.class);

						// Three nested JSON strings are parsed in turn into score-analysis, paper
						// and result beans on ExamCarchData; if one step throws, the assignments
						// before it remain in place.
						ExamCarchData.dtoBean = JsonUtils
								.parseToObjectBean(
										examRightAnswerBean.getExamScoreAnalysisDtoJson(),
										ExamRightAnswerDtoBean.class);

						ExamCarchData.pagerBean = JsonUtils.parseToObjectBean(
								examRightAnswerBean.getPaperJson(),
								ExamRightAnswerPagerBean.class);

						// The paper's typeMap is renamed again and then passed to setExamInfo in
						// the branches below.
						String questionJson = JsonUtils.getKeyResult(
								ExamCarchData.pagerBean.getQuestionJson(),
								"typeMap").replace("\"id\":", "\"my_id\":");

						ExamCarchData.resultBean = JsonUtils
								.parseToObjectBean(
										examRightAnswerBean.getResultJson(),
										ExamRightAnswerResult.class);

						// Tag 0 means the answer dialog on the exam page made the call. That
						// page's own main info is reused with an empty paper id, zero times and
						// empty rule and end time. Then isShowRightAnswer is set from its style
						// and initEvent runs on the same page, with no new page started.
						if (requestExamResultType == 0) {
							setExamInfo(
									((ExamPagerActivity) activity)
											.getMainInfoBean().getExam_id(),
									"",
									((ExamPagerActivity) activity)
											.getMainInfoBean().getExam_name(),
									0,
									((ExamPagerActivity) activity)
											.getMainInfoBean()
											.getShowResultStyle(), questionJson,
									0, "", "");

							ExamPagerActivity.isShowRightAnswer = getViewStyle(((ExamPagerActivity) activity)
									.getMainInfoBean().getShowResultStyle());
							((ExamPagerActivity) activity).initEvent();
						} else if (requestExamResultType == EXAM_EXAM_TAG) {

                            // On the exam detail host, the detail bean supplies the view rule and
                            // end time, and the new page gets the style mapped by getViewStyle.
                            String style = ((ExamDetailActivity)activity).getDetailBean().getView_result_style();
                            setExamInfo(
                                    ((ExamDetailActivity)activity).getDetailBean().getMy_id(), 
                                    "", 
                                    ((ExamDetailActivity)activity).getDetailBean().getName(), 
                                    0, 
                                    style, 
                                    questionJson,
                                    0, 
                                    ((ExamDetailActivity)activity).getDetailBean().getView_result_rule(), 
                                    ((ExamDetailActivity)activity).getDetailBean().getEnd_time());


                            ((BaseActivity)activity).loadDialog.loadDialogDismiss();
                            Intent intent = new Intent(activity,ExamPagerActivity.class);
                            intent.putExtra("show_style", getViewStyle(style));
                            intent.putExtra("exam_type", exam_type);
                            ActivityUtils.startActivityForResult(activity,intent,requestExamResultType);

                        } else if (requestExamResultType == COURSE_EXAM_TAG || requestExamResultType == PATH_EXAM_TAG) {

                            // Course and path results pass an empty rule and end time, so
                            // setExamInfo sets no rule.
                            String style = ((DetailExamInfoActivity)activity).getDetailBean().getView_result_style();
                            setExamInfo(
                                    ((DetailExamInfoActivity)activity).getDetailBean().getMy_id(),
                                    "",
                                    ((DetailExamInfoActivity)activity).getDetailBean().getName(), 
                                    0, 
                                    style,
                                    questionJson, 
                                    0, 
                                    "", 
                                    "");

                            ((BaseActivity)activity).loadDialog.loadDialogDismiss();
                            Intent intent = new Intent(activity,ExamPagerActivity.class);
                            intent.putExtra("show_style", getViewStyle(style));
                            intent.putExtra("exam_type", exam_type);
                            ActivityUtils.startActivityForResult(activity,intent,requestExamResultType);

                        } else if (requestExamResultType == TRAIN_EXAM_TAG) {

                            // Train results always use style "3", the fixed name "培训考试" and
                            // show_answer, with the stored exam_id.
                            setExamInfo(
                                    exam_id, 
                                    "", 
                                    "培训考试", 
                                    0, 
                                    "3", 
                                    questionJson,
                                    0, 
                                    "", 
                                    "");
                            ((BaseActivity)activity).loadDialog.loadDialogDismiss();
                            Intent intent = new Intent(activity,ExamPagerActivity.class);
                            intent.putExtra("show_style", "show_answer");
                            intent.putExtra("exam_type", exam_type);
                            ActivityUtils.startActivityForResult(activity,intent,requestExamResultType);

                        } else if (requestExamResultType == SIMU_EXAM_TAG) {

                            // Main info is refreshed only when the host is SimuExamDetailActivity;
                            // on other hosts the earlier mainInfoBean stays. When the exam page
                            // itself is the host, it finishes after starting the review page.
                            if (activity instanceof SimuExamDetailActivity) {
                                setExamInfo(
                                        ((SimuExamDetailActivity)activity).getDetailBean().getMy_id(), 
                                        "", 
                                        ((SimuExamDetailActivity)activity).getDetailBean().getName(), 
                                        0, 
                                        "3", 
                                        questionJson,
                                        0, 
                                        "", 
                                        "");
                            }

                            ((BaseActivity)activity).loadDialog.loadDialogDismiss();
                            Intent intent = new Intent(activity,ExamPagerActivity.class);
                            intent.putExtra("show_style", "show_answer");
                            intent.putExtra("exam_type", exam_type);
                            ActivityUtils.startActivityForResult(activity,intent,requestExamResultType);
                            if (activity instanceof ExamPagerActivity) {
                                activity.finish();
                            }

                        }


                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    ((BaseActivity)activity).loadDialog.loadDialogDismiss();
                    break;
                case 4: // 请求失败
                    ((BaseActivity)activity).loadDialog.loadDialogDismiss();
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.exam_detail_bottom_exam_getexamright_fail));
                    // With isLoadAgainExamAnswer set, a failure reopens the answer dialog using
                    // the stored exam_id and type and a score of "0".
                    if (isLoadAgainExamAnswer) {
                        onlyAnswerHintDialog(exam_id, type, "0");
                    }
                    break;
                case 7: // 无数据
                    ((BaseActivity)activity).loadDialog.loadDialogDismiss();
                    BaseJson baseJson = (BaseJson) msg.obj;
                    ToastUtils.show(activity, baseJson.getMsg());
                    if (isLoadAgainExamAnswer) {
                        onlyAnswerHintDialog(exam_id, type, "0");
                    }
                    break;
            }
            return true;
        }
    });

    /**
     * 获取查看结果的类型
     */
    private String getViewStyle(String type) {
        // Maps a style code to an extra value: "1" to by-scope, "2" to by-self, and "3" or any
        // other non-null code to show_answer. A null code throws NullPointerException in the
        // switch.
        String result = "show_answer";
        switch (type) {
            case "1":
                result = "show_answer_by_scope";
                break;
            case "2":
                result = "show_answer_by_self";
                break;
            case "3":
                result = "show_answer";
                break;
        }
        return result;
    }


    /**
     * 请求课程考试历史成绩
     */
    public void requestExamHistoryScore(String course_id,Handler handler) {
        // Uses a fixed path and replies to the caller's handler, independent of exam_type and the
        // handlers above.
        RequestTask.task(RequestTask.getUrl("course/examHistoryScore"),
                RequestParams.getCourseExamHistoryScore(course_id),
                handler);
    }

    /**
     * 请求学习路径阶段考试历史成绩
     */
    public void requestStatusExamHistoryScore(String status_id,Handler handler) {
        // Like the course history request, it uses a fixed path and the caller's handler, whatever
        // exam_type is.
        RequestTask.task(RequestTask.getUrl("path/stageExamScore"),
                RequestParams.getPathExamHistoryScore(status_id),
                handler);
    }

    public String changeTimeFormat(String examSubmitTime){
        // Creates a new TimeUtil on each call and returns its conversion of the submit time.
        return new TimeUtil().switchExamTime(examSubmitTime);
    }

    /**
     * 获取当前调用的考试类型
     */
    public String getExam_type() {
        return exam_type;
    }

    public void setExamType(String examType) {
        // Must be called before requestSubmitExam for the value to be sent with the answers.
        this.examType  = examType;
    }


}
