/*
 * Drives keyword search results: it configures the result list for one category, sends detail
 * requests when a result is tapped, and opens the matching detail screen when the reply arrives.
 * The two-argument constructor picks an adapter and JSON bean type for the category, setUIDao
 * fills in the list, keyword and view, and requestList builds a pull-to-refresh list that loads
 * pages. The type field is shared state: onItemClick records the tapped item's category before
 * sending its request, and onSuccess later reads that same field to choose how to parse the reply
 * and which screen to start.
 */
package com.pelvolix.mlds.business.search.controller;

import android.app.Activity;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.bean.SimuExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.exam.view.SimuExamDetailActivity;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.controller.IntoLiveDetail;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.business.question.bean.QExpertDetailBean;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.bean.QTopicDetaiBean;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.business.question.view.topic.QTopicDetailActivity;
import com.pelvolix.mlds.business.search.bean.NewSearchAllListBean;
import com.pelvolix.mlds.business.search.bean.NewSearchTypeBean;
import com.pelvolix.mlds.business.search.view.NSearchActivity;
import com.pelvolix.mlds.business.search.view.NewSearchContentActivity;
import com.pelvolix.mlds.business.survey.bean.SurveyDetailBean;
import com.pelvolix.mlds.business.survey.view.SurveyDetailTwoActivity;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.business.topic.view.TopicDetailsActivity;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainParseJsonHandler;
import com.pelvolix.mlds.common.base.activity.BaseHTMLActivity;
import com.pelvolix.mlds.common.base.bean.HTMLParamsBean;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.SurveyRequestParams;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;

import java.util.List;
import java.util.Map;

import org.litepal.LitePalApplication;

public class NewSearchController implements LocalDateInterface,
		LoadRequesHandlerCallBack {
	/**
	 * The host screen; constructors and handlers cast it to NewSearchContentActivity or
	 * NSearchActivity, so it must be the matching activity for the call used.
	 */
	private Activity mContext;
	private BasePullToRefreshListView baseListView;

	private BaseLoadRequestHandler requestHandle;
	private SimpleFragmentDao dao;
	/**
	 * Category code as a string, "1" through "9"; it is overwritten by every onItemClick call, and
	 * onSuccess reads it.
	 */
	private String type;
	/**
	 * Learning-path item from the last tap on category "8"; onSuccess copies its cover onto the
	 * parsed path detail.
	 */
	private NewSearchTypeBean pathBean;

	/**
	 * Leaves dao and type null, so this form is only for onItemClick and searchClick; getDao and
	 * setUIDao need the two-argument constructor.
	 */
	public NewSearchController(Activity context) {
		mContext = context;
		requestHandle = new BaseLoadRequestHandler(context, this);
	}

	public NewSearchController(Activity context, String type) {
		mContext = context;
		this.type = type;
		requestHandle = new BaseLoadRequestHandler(context, this);

		dao = new SimpleFragmentDao();
		// "3", "4" and "5" get question, topic and expert adapters with their own bean classes;
		// any other code, including "0" for all, uses the general adapter with NewSearchTypeBean.
		if (type.equals("3")) {
			searchQuestion();
		} else if (type.equals("4")) {
			searchTopic();
		} else if (type.equals("5")) {
			searchExpert();
		} else {
			search();
		}
	}
	
	/**
	 * All four configurators post to the same sys/search endpoint; they differ only in adapter and
	 * bean class, and the category itself reaches the server through the params set in setUIDao.
	 */
	private void searchTopic() {
		dao.setAdapter(((NewSearchContentActivity)mContext).getNewSearchTopicAdapter());
		dao.setJsonBean(QTopicBean.class);
		dao.setRequestUrl(RequestTask.getUrl("sys/search"));
	}
	private void searchExpert() {
		
		dao.setAdapter(((NewSearchContentActivity)mContext).getNewSearchExpertAdapter());
		dao.setJsonBean(QExpertBean.class);
		dao.setRequestUrl(RequestTask.getUrl("sys/search"));

	}
	private void searchQuestion() {
		dao.setAdapter(((NewSearchContentActivity)mContext).getNewSearchQuestionAdapter());
		dao.setJsonBean(QQuestionBean.class);
		dao.setRequestUrl(RequestTask.getUrl("sys/search"));
	}
	
	private void search() {
		dao.setAdapter(((NewSearchContentActivity)mContext).getNewSearchAdapter());
		dao.setJsonBean(NewSearchTypeBean.class);
		dao.setRequestUrl(RequestTask.getUrl("sys/search"));
	}
	
	/**
	 * Must run after the two-argument constructor and before requestList, since the request params
	 * are built from the stored type and this keyword.
	 */
	public void setUIDao(List<Object> list,String keyword,View view){
		dao.setList(list);
		dao.setParams(RequestParams.getSearch(type, keyword));
		dao.setBaseView(view);
	}
	
	/**
	 * Mode BOTH enables pulling down to refresh and pulling up for more; the controller passed in
	 * is this object, so local caching follows isNeedSave.
	 */
	public void requestList(SimpleFragmentDao dao){
		baseListView = new BasePullToRefreshListView(mContext,
				new SimpleFragmentController(dao,this), PullToRefreshBase.Mode.BOTH);
		baseListView.startRequest();
	}
	
	public SimpleFragmentDao getDao(){
		return dao;
	}
	
	/**
	 * Maps each category tab to a title string and a type code for NSearchActivity; the codes
	 * match the cases in onItemClick, e.g. the doc tab passes "6". Unknown view ids do nothing.
	 */
	public void searchClick(View v){
		switch (v.getId()) {
		case R.id.search_active:
			((NSearchActivity) mContext).setCotegoryProperty(v,
					R.string.main_tab_train, "2",
					R.string.search_all_hint);
			break;
		case R.id.search_all:
			((NSearchActivity) mContext).setCotegoryProperty(v, R.string.search_all,
					"0",
					R.string.search_all_hint);
			break;
		case R.id.search_course:
			((NSearchActivity) mContext).setCotegoryProperty(v,
					R.string.main_menu_course, "1", R.string.search_all_hint);
			break;
		case R.id.search_doc:
			((NSearchActivity) mContext).setCotegoryProperty(v,
					R.string.main_menu_doc, "6",
					R.string.search_all_hint);
			break;
		case R.id.search_expert:
			((NSearchActivity) mContext).setCotegoryProperty(v,
					R.string.question_tab_expert_name, "5",
					R.string.search_all_hint);
			break;
		case R.id.search_new:
			((NSearchActivity) mContext).setCotegoryProperty(v,
					R.string.main_menu_news, "7",
					R.string.search_all_hint);
			break;
		case R.id.search_path:
			((NSearchActivity) mContext).setCotegoryProperty(v,
					R.string.person_centrality_path, "8",
					R.string.search_all_hint);
			break;
		case R.id.search_question:
			((NSearchActivity) mContext).setCotegoryProperty(v,
					R.string.question_tab_topic_allquesiton, "3",
					R.string.search_all_hint);
			break;
		case R.id.search_top:
			((NSearchActivity) mContext).setCotegoryProperty(v,
					R.string.main_menu_topic, "9",
					R.string.search_all_hint);
			break;
		case R.id.search_topic:
			((NSearchActivity) mContext).setCotegoryProperty(v,
					R.string.question_tab_topic_name, "4",
					R.string.search_all_hint);
			break;
		}
	}
	
	/**
	 * 搜索全部
	 * @param keyword
	 * @param type
	 * @param handler
	 */
	public void searchAll(String keyword,String type, BaseLoadRequestHandler handler){
		// Sends the fixed arguments 5 and 1 with the keyword and type; the reply goes to whatever
		// callback the given handler was built with, not to this controller.
		handler.sendRequest(RequestTask.getUrl("sys/search"),
				RequestParams.sendSearchMsgRequest(5, 1,keyword,type));
	}
	
	/**
	 * 判断数据是否为空
	 * @param list 数据
	 */
	public boolean getcount(NewSearchAllListBean list) {
		// A null result counts as no data and returns false.
		if(list == null){
			return false;
		}
		
		// Returns false only when all nine lists are null or empty; if any one list has an item,
		// the result is true. For example, one course and nothing else gives true.
		return  (list.getCourse_list()==null||list.getCourse_list().size()<=0)&&
				(list.getDoc_list()==null||list.getDoc_list().size()<=0)&&
				(list.getActivity_list()==null||list.getActivity_list().size()<=0)&&
				(list.getQuestion_list()==null||list.getQuestion_list().size()<=0)&&
				(list.getExpert_list()==null||list.getExpert_list().size()<=0)&&
				(list.getNews_list()==null||list.getNews_list().size() <=0)&&
				(list.getPath_list()==null||list.getPath_list().size() <=0)&&
				(list.getTopic_list()==null||list.getTopic_list().size() <=0)&&
				(list.getSubject_list()==null||list.getSubject_list().size() <=0)?false:true;
	}

	/**
	 * Sets type before the request so the reply, which arrives later in onSuccess, is parsed with
	 * the same category; a second tap before the first reply arrives changes how that reply is
	 * read.
	 */
	public void onItemClick(Object bean, String type){
		this.type = type;
		// Offline, nothing is sent and only a toast appears, though type has already been updated.
		if (PhoneUtils.isNetworkOk(LitePalApplication.getContext())) {
			switch (type) {
			case "1":
				NewSearchTypeBean course = (NewSearchTypeBean) bean;
				requestHandle.sendRequest(RequestTask.getUrl("course/scorm/scormCategoryList"),
						RequestParams.getCourseScormCategory(course.getMy_id()));
				break;
			case "2":
				NewSearchTypeBean bean1 = (NewSearchTypeBean) bean;
				// Activity results hold a sub-type; each of the five endpoints is tagged 1 to 5 so
				// onSuccess can tell the replies apart. For example, sub-type "3" goes to
				// exam/examDetail with tag 3.
				switch (bean1.getType()) {
				case "1":// 培训认证
					requestHandle.sendRequest(RequestTask.getUrl("train/class/classDetail"), 
							TrianRequestParams.trianDetail(bean1.getMy_id()),MapParamsUtils.callbackTag(1));				
					break;
				case "2":// 调查问卷
					requestHandle.sendRequest(RequestTask.getUrl("survey/surveyBrief"), 
							SurveyRequestParams.surveyDetail(bean1.getMy_id()),MapParamsUtils.callbackTag(2));			
					break;
				case "3":// 考试
					requestHandle.sendRequest(RequestTask.getUrl("exam/examDetail"), 
							RequestParams.get_Exam_Detail(bean1.getMy_id()),MapParamsUtils.callbackTag(3));
					break;
				case "4":// 直播
					requestHandle.sendRequest(RequestTask.getUrl("gensee/getGenseeDetail"), 
							TrianRequestParams.liveDetail(bean1.getMy_id()),MapParamsUtils.callbackTag(4));
					break;
				case "5":// 模拟考试
					requestHandle.sendRequest(RequestTask.getUrl("exam/simulate/examDetail"), 
							RequestParams.get_Exam_Detail(bean1.getMy_id()),MapParamsUtils.callbackTag(5));
					break;
				}
				break;
			case "3":
				QQuestionBean questionBean = (QQuestionBean) bean;
				requestHandle.sendRequest(
						RequestTask.getUrl("question/questionDetail"),
						QuestionRequestParams.getQuestionDetail(questionBean
								.getMy_id()));
				break;
			case "4":
				QTopicBean topicBean = (QTopicBean) bean;
				requestHandle.sendRequest(
						RequestTask.getUrl("question/topicDetail"),
						QuestionRequestParams.getTopicDetail(topicBean
								.getMy_id()));
				break;
			case "5":
				QExpertBean expertBean = (QExpertBean) bean;
				requestHandle.sendRequest(
						RequestTask.getUrl("question/expertDetail"),
						QuestionRequestParams.getExpertDetail(expertBean
								.getMy_id()));
				break;
			case "6":
				NewSearchTypeBean docBean = (NewSearchTypeBean) bean;
				requestHandle.sendRequest(RequestTask.getUrl("doc/docDetail"),
						RequestParams.get_Doc_Detail(docBean.getMy_id()));
				break;
			case "7":
				// News opens its URL in a web page at once, with no request, so onSuccess has
				// nothing to do for "7".
				NewSearchTypeBean html = (NewSearchTypeBean) bean;
				ActivityUtils.startActivity(mContext,
						BaseHTMLActivity.class, new HTMLParamsBean(
								html.getUrl(),""));
				break;
			case "8":
				// Kept in the field because the path detail reply does not carry the cover used in
				// the list.
				pathBean = (NewSearchTypeBean) bean;
				requestHandle.sendRequest(RequestTask.getUrl("path/pathDetail"),
						RequestParams.getPathScormCategory(pathBean.getMy_id()));
				break;
			case "9":
				NewSearchTypeBean topBean = (NewSearchTypeBean) bean;
				requestHandle.sendRequest(RequestTask.getUrl("subject/findSubjectInfo"), RequestParams.getTopicDetail(topBean.getMy_id()));
				break;
			}
		}else {
			ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
		}
	}

	@Override
	public void findLocalData() {
	}

	/**
	 * Returning false turns off local caching, which is why findLocalData and save are empty.
	 */
	@Override
	public boolean isNeedSave() {
		return false;
	}

	@Override
	public void save(List<Object> list) {
		
	}

	@Override
	public void onSuccess(Map<String, Object> params, String jsonStr) {
		// Any exception thrown while parsing or starting a screen is caught and dropped, so no
		// toast is shown for it.
		try {
			switch (type) {
			case "1"://课程
				ScormCategoryBean detail = JsonUtils
						.parseToObjectBean(jsonStr,ScormCategoryBean.class);
				if (detail != null) {
					// A course opens only when its client type is "2" and canShowDetail allows it;
					// an expired course gets one message and other client types get another.
					if(detail.getClient_type().equals("2")){
						if(detail.canShowDetail()){
							ActivityUtils.startCourseActivity(mContext,detail,0);
						}else{
							ToastUtils.show(mContext, ResourceUtils.getString(R.string.can_not_view_course_detail_by_overdue));
						}
					}else {
						ToastUtils.show(mContext, ResourceUtils.getString(R.string.can_view_course_detail));
					}
				} else {
					ToastUtils.show(mContext,R.string.common_request_exception);
				}
				break;
			case "2":
				// Reads back the tag set in onItemClick; the tag, not the JSON, decides the bean
				// class, e.g. tag 4 parses a LiveBean and opens the live detail.
				switch (MapParamsUtils.getTag(params)) {
				case 1:// 培训详情
					TrainClassDetail trainBean = TrainParseJsonHandler.parseJson(jsonStr);
					CurrentUserRoleManage.intoDetail(mContext, trainBean);
					break;
				case 2:// '调查详情'
					SurveyDetailBean bean = JsonUtils.parseToObjectBean(jsonStr,
							SurveyDetailBean.class);
					if (bean != null) {
						ActivityUtils.startActivity(mContext,
								SurveyDetailTwoActivity.class, bean);
					}
					break;
				case 3:// 考试
					ExamDetailBean examDetailBean = JsonUtils.parseToObjectBean(
							jsonStr, ExamDetailBean.class);
					if (examDetailBean != null) {
						ActivityUtils.startExamActivity(mContext,
								examDetailBean, ExamDetailActivity.class);
					}
					break;
				case 4:// '直播详情'
					LiveBean liveDetailBean = JsonUtils.parseToObjectBean(jsonStr,
							LiveBean.class);
					if (liveDetailBean != null) {
						IntoLiveDetail.intoDetail(mContext,liveDetailBean,"live");
					}
					break;
				case 5:// 模拟考试
					SimuExamDetailBean  simuExamDetailBean = JsonUtils.parseToObjectBean(
							jsonStr, SimuExamDetailBean.class);
						// Returns at once on a null parse, so no simulated exam screen opens.
						if(simuExamDetailBean==null){
							return;
						}
						ActivityUtils.startExamActivity(mContext,
								simuExamDetailBean, SimuExamDetailActivity.class);
					break;
				}
				break;
			case "3":// 问题详情
				// The detail screens for questions, topics and experts read a static field, so it
				// is assigned before the activity starts; the parsed value is not checked for null
				// here.
				QQuestionDetailActivity.detailBean = JsonUtils.parseToObjectBean(
						jsonStr, QQuestionDetailBean.class);
				ActivityUtils
						.startActivity(mContext, QQuestionDetailActivity.class);
				break;
			case "4":// 主题详情
				QTopicDetailActivity.detailBean = JsonUtils.parseToObjectBean(
						jsonStr, QTopicDetaiBean.class);
				ActivityUtils.startActivity(mContext, QTopicDetailActivity.class);
				break;
			case "5":// 专家
				QExpertDetailActivity.detailBean = JsonUtils.parseToObjectBean(
						jsonStr, QExpertDetailBean.class);
				ActivityUtils.startActivity(mContext, QExpertDetailActivity.class);
				break;
			case "6":
				DocDetailBean docBBean = JsonUtils.parseToObjectBean(jsonStr,
						DocDetailBean.class);
				if (docBBean != null) {
					ActivityUtils.startDocActivity(mContext, docBBean);
				} else {
					ToastUtils.show(mContext,R.string.common_request_exception);
				}
				break;
			case "7":// 资讯
				break;
			case "8":// 路径
				PathDetailBean pathBean = JsonUtils.parseToObjectBean(jsonStr,
						PathDetailBean.class);
				if (pathBean != null) {
						// this.pathBean is the tapped list item; the local pathBean is the parsed
						// detail that shadows it.
						pathBean.setCover_url(this.pathBean.getCover());
						ActivityUtils.startPathDetailActivity(mContext,
								pathBean);

			}else
				ToastUtils.show(mContext,R.string.common_request_exception);		
			    break;
			case "9":// 专题
				TopicBean topicBean = JsonUtils.parseToObjectBean(jsonStr, TopicBean.class);
				if (topicBean != null) {
					ActivityUtils.startActivity(mContext, TopicDetailsActivity.class, topicBean);
				}
			    break;
			}
		} catch (Exception e) {
		}
	}

}
