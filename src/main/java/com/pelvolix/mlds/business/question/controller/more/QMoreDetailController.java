/*
 * Configures and runs the paged lists and detail requests of the question module's personal area.
 * The constructor chooses, from the tag, which bean class and server path the SimpleFragmentDao
 * uses, and sets first-page parameters. setUIDao then attaches the list, adapter and root view,
 * and requestListData builds a pull-to-refresh list over a SimpleFragmentController that loads
 * through a dao. The detail methods send through a BaseLoadRequestHandler owned by the caller, and
 * each reply is parsed later with the matching parse method. When hosted by QMoreCollectActivity,
 * the controller also adjusts the list in refrshUI after a reply-detail request.
 */
package com.pelvolix.mlds.business.question.controller.more;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.bean.QDiscussBean;
import com.pelvolix.mlds.business.question.bean.QDiscussDetailBean;
import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.business.question.bean.QExpertDetailBean;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.bean.QTopicDetaiBean;
import com.pelvolix.mlds.business.question.view.more.QMoreCollectActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.List;

public class QMoreDetailController implements BaseLoadRequestHandler.AfterRefreshUI{

	/**
	 * Created along with the controller and exposed by getDao, so callers can configure it further
	 * or pass it to requestListData.
	 */
	private SimpleFragmentDao dao = new SimpleFragmentDao();
	private BasePullToRefreshListView disListView;
	private Activity activity;
	private String fragTag;
	/**
	 * The fragment must already be attached, because only its Activity is kept and getActivity is
	 * read here, once.
	 */
	public QMoreDetailController(Fragment fragment,String tag){
		 this(fragment.getActivity(), tag);
	}
	
	public QMoreDetailController(Activity activity,String tag){
		this.activity = activity;
		// 我的内容 tag
		if(tag.equals(ResourceUtils.getString(R.string.question_model_more_content_tag))){
			dao.setJsonBean(QQuestionBean.class);
			dao.setRequestUrl(RequestTask.getUrl("question/myContents"));
			//我关注的话题 tag
		}else if(tag.equals(ResourceUtils.getString(R.string.question_model_more_topic_tag))){
			dao.setJsonBean(QTopicBean.class);
			dao.setRequestUrl(RequestTask.getUrl("question/myTopics"));
			//我关注的专家 tag
		}else if(tag.equals(ResourceUtils.getString(R.string.question_model_more_expert_tag))){
			dao.setJsonBean(QExpertBean.class);
			dao.setRequestUrl(RequestTask.getUrl("question/myExperts"));
			// @我的 tag
		}else if(tag.equals(ResourceUtils.getString(R.string.question_model_more_message_atme_tag))){
			dao.setJsonBean(QDiscussBean.class);
			dao.setRequestUrl(RequestTask.getUrl("question/myBereplys"));
			// 我的回复 tag
		}else if(tag.equals(ResourceUtils.getString(R.string.question_model_more_message_meat_tag))){
			dao.setJsonBean(QDiscussBean.class);
			dao.setRequestUrl(RequestTask.getUrl("question/myReplys"));
			//我的提问（专家） tag
		}else if(tag.equals(ResourceUtils.getString(R.string.question_model_more_ask_tag))){
			dao.setJsonBean(QQuestionBean.class);
			dao.setRequestUrl(RequestTask.getUrl("question/myQuestions"));
            //我的收藏 tag
		}else if(tag.equals(ResourceUtils.getString(R.string.question_model_more_collect_tag))){
			dao.setJsonBean(QDiscussBean.class);
			dao.setRequestUrl(RequestTask.getUrl("question/myCollects"));
		}else if(tag.equals(ResourceUtils.getString(R.string.question_tab_more_admin_topic_tag))){
			dao.setJsonBean(QTopicBean.class);
			dao.setRequestUrl(RequestTask.getUrl("question/adminTopics"));
		}
		//设置默认参数
		dao.setParams(QuestionRequestParams.getMoreAttentParams(1));
	}
	
	/**
	 * Puts the caller's list, adapter and root view on this controller's own dao, not on a dao
	 * passed to requestListData.
	 */
	public void setUIDao(List<Object> list, ListAdapter adapter,View baseView){
		dao.setList(list);
		dao.setAdapter(adapter);
		dao.setBaseView(baseView);
	}
	
	/**
	 * 列表数据，请求
	 */
	public void requestListData(SimpleFragmentDao DAO,View footLayout){
		// Works on the dao passed in, which need not be the field. An empty URL returns before any
		// list view is created.
		if(StringUtils.isEmpty(DAO.getRequestUrl())){
			return;
		}else{
			// Mode.BOTH allows both pull-down and pull-up. Each call replaces disListView with a
			// new list view, and otherLoadRequest starts the load.
			disListView = new BasePullToRefreshListView(activity, new SimpleFragmentController(DAO),PullToRefreshBase.Mode.BOTH,footLayout);
			disListView.otherLoadRequest();
		}
	}
	
	public SimpleFragmentDao getDao(){
		return dao;
	}
	

	//问题详细请求
	public void requestQuestionDetail(BaseLoadRequestHandler handler,String id){
		handler.sendRequest(RequestTask.getUrl("question/questionDetail"), 
				QuestionRequestParams.getQuestionDetail(id) );
		
	}
	//解析问题详情
	public QQuestionDetailBean parseQuestionDetail(String json){
		// Like the other parse methods, this turns any parse failure into a null return.
		try {
			QQuestionDetailBean json2bean = JsonUtils.parseToObjectBean(json, QQuestionDetailBean.class);
			return json2bean;
		} catch (Exception e) {
			return null;
		}
	}
	
	//专家详细
	public void requestExpertDetail(BaseLoadRequestHandler handler,String id){
		 handler.sendRequest(RequestTask.getUrl("question/expertDetail"),
				QuestionRequestParams.getExpertDetail(id) );
	}
	//解析专家详情
	public QExpertDetailBean parseExpertDetail(String json){
		try {
			QExpertDetailBean json2bean = JsonUtils.parseToObjectBean(json, QExpertDetailBean.class);
			return json2bean;
		} catch (Exception e) {
			return null;
		}
	}
	// 请求话题详情
	public void requestTopicDetail(BaseLoadRequestHandler handler,String id){
		handler.sendRequest(RequestTask.getUrl("question/topicDetail"),QuestionRequestParams.getTopicDetail(id));
	}
	//话题详情解析
	public QTopicDetaiBean parseTopicDetail(String json){
		try {
			QTopicDetaiBean json2bean = JsonUtils.parseToObjectBean(json, QTopicDetaiBean.class);
			return json2bean;
		} catch (Exception e) {
			return null;
		}
	}
	//讨论详细   -- 首页发现-》讨论详情
	public void requestDiscussDetail(BaseLoadRequestHandler handler, String id) {
		// This overload sends without a callback. The overload that takes replyId also registers
		// this controller, so refrshUI runs after the refresh.
		handler.sendRequest(RequestTask.getUrl("question/talkDetail"), QuestionRequestParams.getDiscussDetail(id));
	}
	
	//讨论详细   -- 对评论回复的详情
	public void requestDiscussDetail(BaseLoadRequestHandler handler, String id,String replyId) {
		// Registered before sending, so the callback is already in place when the response is
		// handled.
		handler.setAfterRefreshUI(this);
		handler.sendRequest(RequestTask.getUrl("question/talkDetail"), QuestionRequestParams.getDiscussDetail(id,replyId));
	}
	//解析讨论详情
	public QDiscussDetailBean parseDiscussDetail(String json){
				try {
					QDiscussDetailBean json2bean = JsonUtils.parseToObjectBean(json, QDiscussDetailBean.class);
					return json2bean;
				} catch (Exception e) {
					return null;
				}
			}

	@Override
	public void refrshUI(Object... param) {
		// Only a QMoreCollectActivity host reacts. param[0] must be a String, or the cast throws.
		if(activity instanceof QMoreCollectActivity){
			String type = (String)param[0];
			// For these two type codes the list allows only pull-from-start, and its refreshing
			// state is switched off. Any other type leaves the list unchanged.
			if(type.equals("6042") || type.equals("6043")){//收藏
				((QMoreCollectActivity)activity).getrListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);//只允许下拉刷新
				((QMoreCollectActivity)activity).getrListView().setRefreshing(false);
			}
			
		}
		
	}
}
