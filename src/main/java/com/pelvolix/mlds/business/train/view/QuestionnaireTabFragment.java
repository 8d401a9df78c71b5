/*
 * Shows a training class's surveys, assessments and exams as three lists stacked in a sticky
 * scroll view, loaded from "train/paper/paperList" when the fragment is created, resumed, shown
 * again or retried from the prompt view. The raw reply reaches the Handler, which either shows a
 * loading or error prompt or parses three keyed arrays into the lists behind the adapters. A
 * tapped row first stores its is_done value, then passes the lookDetails gate, then starts a
 * request whose tag (1 survey, 2 assessment, 3 exam, 4 exam status) decides in onSuccess whether
 * to open a page, start or show an exam, or show a prompt. The host activity must be a
 * TrainDetailTabActivity, because class details and action bar buttons are read from it by cast.
 */
package com.pelvolix.mlds.business.train.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.train.adapter.AssessAdapter;
import com.pelvolix.mlds.business.train.adapter.ExamAdapter;
import com.pelvolix.mlds.business.train.adapter.SurveyAdapter;
import com.pelvolix.mlds.business.train.bean.QuestionnaireBean;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.IsCanQuestionnaire;
import com.pelvolix.mlds.business.train.controller.TrainClassRoleManage;
import com.pelvolix.mlds.business.train.controller.TrianClassStatesManage;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.activity.BaseFragment;
import com.pelvolix.mlds.common.base.activity.BaseHTMLActivity;
import com.pelvolix.mlds.common.base.bean.HTMLParamsBean;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerController;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.prompt.BasePromptView;
import com.pelvolix.mlds.common.base.view.prompt.PromptOnclickCallBack;
import com.pelvolix.mlds.common.myview.scrollview.ScrollNestingListUtils;
import com.pelvolix.mlds.common.myview.scrollview.StickyScrollView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuestionnaireTabFragment extends BaseFragment implements PromptOnclickCallBack,LoadRequesHandlerCallBack{
	private View baseView;
	private ListView assessLv;
	private ListView surveyLv;
	private ListView examLv;
	private StickyScrollView stickyScrollView;
	private List surveyList;
	private List assessList;
	private List examList;
	private SurveyAdapter surveyAdapter;
	private AssessAdapter assessAdapter;
	private ExamAdapter examAdapter;
	private BasePromptView promptView;
	private TextView titleSurvey;
	private TextView titleAssess;
	private TextView titleExam;
	private BaseLoadRequestHandler requestHandler;
	private ExamPagerController pagerController;
	/**
	 * Holds the is_done value of the most recently tapped row; each click listener sets it just
	 * before calling lookDetails, which reads it when the class has ended.
	 */
	private String  is_done;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = InflaterUtils.inflater(inflater, R.layout.train_fragment_questionnaire);
		// Widgets are looked up before initProperty builds the prompt view on baseView, and the
		// lists are created before initAdapter wraps them; adapters are built over these list
		// instances, which praseJson clears and refills instead of replacing.
		initWidget();
		initProperty();
		initAdapter();
		startRequest();
		setOnItemClick();
		return baseView;
	}

	private void initProperty() {
		surveyList = new ArrayList();
		assessList = new ArrayList();
		examList = new ArrayList();
		// Passing this as the callback means the prompt view's retry lands in refresh, which runs
		// startRequest again.
		promptView = new BasePromptView(getActivity(), this, baseView);
		// Replies to the permission and exam-status requests sent through this handler arrive in
		// onSuccess, routed by their tag.
		requestHandler = new BaseLoadRequestHandler(getActivity(), this);
		hideActionBarMune();
	}
	
	private void initWidget() {
		assessLv = (ListView) baseView.findViewById(R.id.lv_assess);
		surveyLv = (ListView) baseView.findViewById(R.id.lv_research);
		examLv = (ListView) baseView.findViewById(R.id.lv_exam);
		stickyScrollView = (StickyScrollView) baseView.findViewById(R.id.sticky_scroll_view);
		titleSurvey = (TextView) baseView.findViewById(R.id.tv_research_title);
		titleAssess = (TextView) baseView.findViewById(R.id.tv_assess_title);
		titleExam = (TextView) baseView.findViewById(R.id.tv_exam_title);
	}

	private void initAdapter() {
		surveyAdapter = new SurveyAdapter(getActivity(), surveyList);
		surveyLv.setAdapter(surveyAdapter);
		assessAdapter = new AssessAdapter(getActivity(), assessList);
		assessLv.setAdapter(assessAdapter);
		examAdapter = new ExamAdapter(getActivity(), examList);
		examLv.setAdapter(examAdapter);
		// The exam controller is built once and later handles exam info and exam result requests
		// for the tapped exam.
		pagerController = new ExamPagerController((BaseActivity)getActivity(), "train_exam");
	}
	
	/**
	 * Hides the host activity's send, edit and friend controls; it is reapplied in onHiddenChanged
	 * each time this tab becomes visible.
	 */
	private void hideActionBarMune() {
		((TrainDetailTabActivity)getActivity()).getSendBtn().setVisibility(View.GONE);
		((TrainDetailTabActivity)getActivity()).getEdit().setVisibility(View.GONE);
		((TrainDetailTabActivity)getActivity()).getFriend().setVisibility(View.GONE);
	}
	
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Only becoming visible triggers work: the menu is hidden again and the list is reloaded;
		// hiding does nothing.
		if(!hidden){
			hideActionBarMune();
			startRequest();
		}
	}
	
	protected TrainClassDetail getTrainClassDetailBean(){
		return ((TrainDetailTabActivity)getActivity()).getClassDetailBean();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		startRequest();
	}
	
	/**
	 * Every listener reads is_done from the tapped row before lookDetails, since lookDetails
	 * depends on that field.
	 */
	private void setOnItemClick() {
		surveyLv.setOnItemClickListener(new  AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				is_done  = ((QuestionnaireBean)surveyList.get(position)).getIs_done();
				if(lookDetails()){
					surveyOnClick(position);
				} 
			}
		});
		
		assessLv.setOnItemClickListener(new  AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				is_done  = ((QuestionnaireBean)assessList.get(position)).getIs_done();
				if(lookDetails()){
					assessOnClick(position);
				}
			}
		});
		
		examLv.setOnItemClickListener(new  AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				is_done  = ((QuestionnaireBean)examList.get(position)).getIs_done();
				if(lookDetails()){
					examOnClick(position);
				}
			}
		});
	}

	private void surveyOnClick(int position) {
		// Tag 1 with the row's bean lets onSuccess open the survey's url and name once the server
		// allows it.
		IsCanQuestionnaire.requestCanSurvey(requestHandler, ((QuestionnaireBean)surveyList.get(position)).getMy_id(), 1, surveyList.get(position));
	}
	
	private void assessOnClick(int position) {
		// Only assess_way "1" goes on to a permission request (tag 2, keyed by the class's my_id
		// and carrying the bean); any other value shows the participate toast instead.
		if(StringUtils.isEquals(((QuestionnaireBean)assessList.get(position)).getAssess_way(), "1")){
			IsCanQuestionnaire.requestCanAssessment(requestHandler, 
					((TrainDetailTabActivity)getActivity()).getClassDetailBean().getMy_id(), 
					(QuestionnaireBean)assessList.get(position), 2, assessList.get(position));
		}else{
			ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.participate));
		}
	}
	
	private void examOnClick(int position) {
		// Only client_type "1" exams proceed; the exam type is set on the controller before any
		// request so later exam calls use it.
		if(StringUtils.isEquals(((QuestionnaireBean)examList.get(position)).getClient_type(), "1")){
			pagerController.setExamType(((QuestionnaireBean)examList.get(position)).getExam_type());
			if(CurrentUserRoleManage.isStudent(getTrainClassDetailBean().getIdentity())){
				// A student who already finished (is_done "1") gets an exam-status query (tag 4)
				// instead of a new permission check (tag 3).
				if(StringUtils.isEquals(((QuestionnaireBean)examList.get(position)).getIs_done(), "1")){
					requestHandler.sendRequest(RequestTask.getUrl("train/paper/viewExamStatus"), 
							TrianRequestParams.canViewExamStatus(
									((QuestionnaireBean)examList.get(position)).getMy_id()), 
									MapParamsUtils.callbackTag(4, examList.get(position)));
				}else{
					IsCanQuestionnaire.requestCanExam(requestHandler, 
							((QuestionnaireBean)examList.get(position)).getMy_id(), 
							((QuestionnaireBean)examList.get(position)).getExam_type(), 
							3, examList.get(position));
				}
			}else{
				// Non-students skip the permission check and load exam info directly with their
				// own identity.
				pagerController.requesExamInfo(
						((QuestionnaireBean)examList.get(position)).getMy_id(), 
						getTrainClassDetailBean().getIdentity());	
			}	
		}else{
			ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.exam_participate));
		}
	}
	
	/**
	 * Decides whether a tap may proceed. Sign-up status blocks everyone with a toast; non-students
	 * pass; passed students are blocked in a started class when unsigned (is_signed "2"); in an
	 * ended class they pass only when signed and the row's is_done is "1"; other statuses pass.
	 * Example: passed student, ended class, is_signed "1", is_done "0" gives the end toast and
	 * false. Students who have not passed get false with no toast.
	 */
	private boolean lookDetails(){
		if(TrianClassStatesManage.isSignUp(getTrainClassDetailBean().getClass_status())){
			ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.trian_not_can_activity));
			return false;
		}
		
		if(!CurrentUserRoleManage.isStudent(getTrainClassDetailBean().getIdentity())){
			return true;
		}else if (CurrentUserRoleManage.isStudent(getTrainClassDetailBean().getIdentity())&&TrainClassRoleManage.isPass(getTrainClassDetailBean().getUser_status())) {	//通过
			if(TrianClassStatesManage.isStart(getTrainClassDetailBean().getClass_status())
					&&StringUtils.isEquals(getTrainClassDetailBean().getIs_signed(), "2")){	//学员是否签到(1是、2否)
				ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.no_sgin));
				return false;
			}
			if(TrianClassStatesManage.isEnd(getTrainClassDetailBean().getClass_status())){
				if(StringUtils.isEquals(getTrainClassDetailBean().getIs_signed(), "2")){
					ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.trian_end_not_can_activity));
					return false;
				}else if(is_done.equals("1")){
					return true;
				}else{
					ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.trian_end_not_can_activity));
					return false;
				}
			}else{
				return true;
			}
		}else {
			return false;
		}
	}
	
	/**
	 * Returns true only when is_signed is "1"; otherwise it shows the sign-up toast during sign-up
	 * or the not-signed toast otherwise, and returns false.
	 */
	private boolean isClassSgin(){
		if(StringUtils.isEquals(getTrainClassDetailBean().getIs_signed(),"1")){
			return true;
		}else {
			if(TrianClassStatesManage.isSignUp(getTrainClassDetailBean().getClass_status())){
				ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.trian_not_can_activity));
			}else{
				ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.no_sgin));
			}
			return false;
		}
	}
	
	/**
	 * Receives the list request's progress: what 1 shows the loading prompt, 3 carries the reply
	 * string in obj for parsing, and 4 and 7 both show the service error; each non-success case
	 * also hides the scroll view.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
			case 7:
				promptView.displayServiceError();
				setStickyScrollViewVisibility(View.GONE);
				break;
			case 1:
				promptView.displayLoad();
				setStickyScrollViewVisibility(View.GONE);
				break;
			case 3:
				praseJson((String) msg.obj);
				break;
			default:
				break;
			}
			return true;
		}
	});

	private void startRequest() {
		// Without a network the error prompt is shown and no request is sent, so the lists keep
		// their previous contents.
		if (!PhoneUtils.isNetworkOk(getActivity())) {
			promptView.displayNetworkError();
			return;
		}
		RequestTask.task(RequestTask.getUrl("train/paper/paperList"),
				TrianRequestParams.questionnaireList(getTrainClassDetailBean().getMy_id()), handler);
	}

	/**
	 * Clears all three lists first so a repeated request does not duplicate rows, then fills each
	 * from its key in the reply.
	 */
	@SuppressWarnings("unchecked")
	private void praseJson(String str) {
		try {
			surveyList.clear();
			assessList.clear();
			examList.clear();
			surveyList.addAll(JsonUtils.parseToObjectList(JsonUtils.getKeyResult(str, "surveyList"), QuestionnaireBean.class));
			assessList.addAll(JsonUtils.parseToObjectList(JsonUtils.getKeyResult(str, "assessList"), QuestionnaireBean.class));
			examList.addAll(JsonUtils.parseToObjectList(JsonUtils.getKeyResult(str, "examList"), QuestionnaireBean.class));
			// Each empty section hides both its title and its list, so only sections with rows
			// appear.
			isEmptySurvey(ListUtils.isEmpty(surveyList));
			isEmptyAssess(ListUtils.isEmpty(assessList));
			isEmptyExam(ListUtils.isEmpty(examList));
			// With all three lists empty the scroll view is hidden and the empty prompt shown;
			// adapters are not notified in that case.
			if ( ListUtils.isEmpty(surveyList)&& ListUtils.isEmpty(assessList)&& ListUtils.isEmpty(examList)) {
				setStickyScrollViewVisibility(View.GONE);
				promptView.displayEmpty();
			} else {
				surveyAdapter.notifyDataSetChanged();
				assessAdapter.notifyDataSetChanged();
				examAdapter.notifyDataSetChanged();
				setStickyScrollViewVisibility(View.VISIBLE);
				promptView.displayLayout(View.GONE);
				// Each non-empty list has its height recomputed after its adapter is notified, so
				// this must follow notifyDataSetChanged.
				if(!ListUtils.isEmpty(surveyList))		ScrollNestingListUtils.displayListViewHeight(surveyLv);
				if(!ListUtils.isEmpty(assessList))		ScrollNestingListUtils.displayListViewHeight(assessLv);
				if(!ListUtils.isEmpty(examList))		ScrollNestingListUtils.displayListViewHeight(examLv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void isEmptySurvey(boolean isEmpty){
		int visible = isEmpty?View.GONE:View.VISIBLE;
		titleSurvey.setVisibility(visible);
		surveyLv.setVisibility(visible);
	}
	
	private void isEmptyAssess(boolean isEmpty){
		int visible = isEmpty?View.GONE:View.VISIBLE;
		titleAssess.setVisibility(visible);
		assessLv.setVisibility(visible);
	}
	
	private void isEmptyExam(boolean isEmpty){
		int visible = isEmpty?View.GONE:View.VISIBLE;
		titleExam.setVisibility(visible);
		examLv.setVisibility(visible);
	}
	
	private void setStickyScrollViewVisibility(int visible){
		stickyScrollView.setVisibility(visible);
	}
	
	/**
	 * Retry from the prompt view reloads the whole list regardless of which prompt was shown.
	 */
	@Override
	public void refresh(int mPromptView) {
		startRequest();
	}

	@Override
	public String setMobclickAgentName() {
		return "MainScreen";
	}

	/**
	 * Routes replies by the tag given when the request was sent; a reply with no params is
	 * ignored.
	 */
	@Override
	public void onSuccess(Map<String, Object> params, String json) {
		if(MapUtils.isEmpty(params))	return;
		switch (MapParamsUtils.getTag(params)) {
		case 1:
			callBack(params, json,1);
			break;
		case 2:
			callBack(params, json,2);
			break;
		case 3:	//考试
			// Tag 3 is the exam permission reply: when allowed, exam info is loaded for the stored
			// bean; otherwise the reason is shown as an exam prompt.
			if(IsCanQuestionnaire.isCanQuestionnaire(IsCanQuestionnaire.parseResultJson(json))){
				pagerController.requesExamInfo(
						((QuestionnaireBean)params.get("obj")).getMy_id(), 
						getTrainClassDetailBean().getIdentity());
			}else{
				IsCanQuestionnaire.requestPrompt(getActivity(), IsCanQuestionnaire.parseResultJson(json), 3);
			}
			break;
		case 4:
			String exam_status = JsonUtils.getKeyResult(json, "exam_status");
			// Tag 4 is the finished-exam status: exam_status "2" only shows a waiting toast, any
			// other value requests the exam result.
			if(exam_status.equals("2")){
				ToastUtils.show(getActivity(),  ResourceUtils.getString(R.string.train_wait_cannot_look));
			}else{
				pagerController.requestViewExamResult(((QuestionnaireBean)params.get("obj")).getMy_id(), 3 , false);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shared by survey (type 1) and assessment (type 2): when allowed, opens BaseHTMLActivity at
	 * the bean's url titled with its name; otherwise shows the prompt for that type.
	 */
	private void callBack(Map<String, Object> params, String json, int type) {
		if(IsCanQuestionnaire.isCanQuestionnaire(IsCanQuestionnaire.parseResultJson(json))){
			ActivityUtils.startActivity(getActivity(), BaseHTMLActivity.class,setHTMLParams(params));
		}else{
			IsCanQuestionnaire.requestPrompt(getActivity(), IsCanQuestionnaire.parseResultJson(json),type);
		}
	}

	private HTMLParamsBean setHTMLParams(Map<String, Object> params) {
		return new HTMLParamsBean(getQuestionnaireBean(params).getUrl(),getQuestionnaireBean(params).getName());
	}

	/**
	 * Reads the row bean stored under "obj" in the callback params.
	 */
	private QuestionnaireBean getQuestionnaireBean(Map<String, Object> params) {
		return (QuestionnaireBean)params.get("obj");
	}
}
