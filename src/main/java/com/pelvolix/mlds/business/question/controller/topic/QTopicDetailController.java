/*
 * Sets up list requests and one-off requests for the topic detail screen. The two-argument
 * constructor picks the endpoint, bean type and first-page parameters from the tab title, using
 * the id held in the static QTopicDetailActivity.detailBean. requestListData then hands that dao
 * to a pull-to-refresh scroll view. requestionAttentQuestion sends a follow operation, and
 * attentionHandler updates the activity's content view when it succeeds. Each request/parse pair
 * sends a detail request through the caller's BaseLoadRequestHandler and turns the reply into a
 * bean, with null on a parse failure.
 */
package com.pelvolix.mlds.business.question.controller.topic;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.bean.QDiscussDetailBean;
import com.pelvolix.mlds.business.question.bean.QExpertDetailBean;
import com.pelvolix.mlds.business.question.bean.QHomeAllBean;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.bean.QTopicDetaiBean;
import com.pelvolix.mlds.business.question.view.topic.QTopicDetailActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshScrollView;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.List;

/**
 * 专业馆的动态请求
 * 
 */
public class QTopicDetailController {

 	/**
 	 * Null until requestListData builds it.
 	 */
 	private BasePullToRefreshScrollView disListView;
	private QTopicDetailActivity activity;
	private SimpleFragmentDao dao;
	private String fragTag;
	/**
	 * QTopicDetailActivity.detailBean must be set before this runs. A title that matches none of
	 * the four strings leaves the dao without a URL, bean type or parameters.
	 */
	public QTopicDetailController(QTopicDetailActivity activity, String title) {
		dao = new SimpleFragmentDao();
		this.activity = activity;
		if (title.equals(ResourceUtils.getString(R.string.question_detail_topic_tag_dis_new))) {
			//最新动态
			dao.setJsonBean(QHomeAllBean.class);
			dao.setRequestUrl(RequestTask.getUrl("question/topicNewtrends"));
			dao.setParams(QuestionRequestParams.getTopicNewtrendsParmas(1,QTopicDetailActivity.detailBean.getMy_id()));

		} else if (title.equals(ResourceUtils.getString(R.string.question_detail_topic_tag_dis_hot))) {
			//焦点问题
			dao.setJsonBean(QQuestionBean.class);
			dao.setRequestUrl(RequestTask.getUrl("question/topicHotquestions"));
			// Hot questions and expert shares use the same parameter builder with an empty order
			// and "1" for years; setParamsDao can replace these later.
			dao.setParams(QuestionRequestParams.getTopicHotquestParams(1,QTopicDetailActivity.detailBean.getMy_id(),"","1"));
		} else if (title.equals(ResourceUtils.getString(R.string.question_detail_topic_tag_dis_share))) {
			//专家分享
			dao.setJsonBean(QQuestionBean.class);
			dao.setRequestUrl(RequestTask.getUrl("question/topicExpertshare"));
			dao.setParams(QuestionRequestParams.getTopicHotquestParams(1,QTopicDetailActivity.detailBean.getMy_id(),"","1"));
		} else if (title.equals(ResourceUtils.getString(R.string.question_detail_topic_tag_dis_wait))) {
			//待解决问题
			dao.setJsonBean(QQuestionBean.class);
			dao.setRequestUrl(RequestTask.getUrl("question/topicHoldquestions"));
			dao.setParams(QuestionRequestParams.getTopicWaitParmas(1,QTopicDetailActivity.detailBean.getMy_id()));
		}
	}

	/**
	 * No dao is built, so getDao returns null. Use a title constructor when a list is needed; this
	 * one fits the follow and detail requests.
	 */
	public QTopicDetailController(QTopicDetailActivity detailActivity) {
		this.activity = detailActivity;

	}

	/**
	 * The fragment must be hosted by a QTopicDetailActivity, or the cast throws
	 * ClassCastException.
	 */
	public QTopicDetailController(Fragment fragment, String title) {
		this((QTopicDetailActivity)fragment.getActivity(),title);
	}

	public void setUIDao(List<Object> data, BaseAdapter adapter, View emptyView) {
		dao.setList(data);
		dao.setAdapter(adapter);
		dao.setBaseView(emptyView);
	}
	
	/**
	 * Rebuilds the page-1 parameters with the given id, order and years; the URL and bean type
	 * stay as the constructor chose them.
	 */
	public void setParamsDao(String id, String order, String years) {
		dao.setParams(QuestionRequestParams.getTopicHotquestParams(1,id, order, years));
	}

	/**
	 * Skips the request when the dao has no URL; otherwise builds the scroll view around the given
	 * view and starts loading through otherLoadRequest.
	 */
	public void requestListData(SimpleFragmentDao dao,View view) {
		if (!StringUtils.isEmpty(dao.getRequestUrl())) {
			disListView = new BasePullToRefreshScrollView(activity,
					new SimpleFragmentController(dao),
					PullToRefreshBase.Mode.BOTH,view);
			disListView.otherLoadRequest();
		}
	}


	public BasePullToRefreshScrollView getDisListView() {
		return disListView;
	}

	public SimpleFragmentDao getDao() {
		return dao;
	}
	
	/**
	 * Remembered so the handler can tell the content view which operation succeeded; a second call
	 * before the reply overwrites it.
	 */
	private String attentType;		//保存点击关注类型
	/**
	 * 请求关注
	 */
	public void requestionAttentQuestion(String operatType) {
		attentType = operatType;
		RequestTask.task(RequestTask.getUrl("question/operateFollow"),
				QuestionRequestParams.getOperateFollow("2", QTopicDetailActivity.detailBean.getMy_id(), operatType),
				attentionHandler);
	}

	private Handler attentionHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				try {
					// Success depends only on the code field being "success". Otherwise the
					// server's msg is shown, or the generic error when msg is empty.
					if("success".equals(JsonUtils.getKeyResult((String)msg.obj, "code"))){	//成功
						activity.getContentView().controllAttention(attentType);
					} else {
						String jsonStr = JsonUtils.getKeyResult((String)msg.obj, "msg");
						if(StringUtils.isEmpty(jsonStr)){
							ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
						}else{
							ToastUtils.show(activity, jsonStr);
						}
					}
				} catch (Exception e) {
					// A reply that cannot be read as JSON falls back to the generic error toast.
					ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				}
				break;
			case 4:
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 7:
				// Code 7 carries a BaseJson whose message is shown as it is.
				ToastUtils.show(activity,((BaseJson)msg.obj).getMsg());
				break;
			case 8:
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			default:
				break;
			}
			return true;
		}
	});
	/**
	 * Each request method sends to its own endpoint with the id and leaves the reply to the
	 * caller's handler.
	 */
	public void requestDiscussDetail(BaseLoadRequestHandler myHandler,	String id) {
		myHandler.sendRequest(RequestTask.getUrl("question/talkDetail"),QuestionRequestParams.getDiscussDetail(id));
	}
	
	/**
	 * Same rule as the other parse methods: parse errors are swallowed and null is returned.
	 */
	public QDiscussDetailBean parseDiscussDetail(String jsonStr){
		QDiscussDetailBean bean = null;
		try{
			bean = JsonUtils.<QDiscussDetailBean>parseToObjectBean(jsonStr,QDiscussDetailBean.class);
		}catch(Exception e){
		}
		return bean;
	}
	public void requestQuestionDetail(BaseLoadRequestHandler myHandler,	String id) {
		myHandler.sendRequest(RequestTask.getUrl("question/questionDetail"),QuestionRequestParams.getQuestionDetail(id));
	}
	
	public QQuestionDetailBean parseQuestionDetail(String jsonStr){
		QQuestionDetailBean bean = null;
		try{
			bean = JsonUtils.<QQuestionDetailBean>parseToObjectBean(jsonStr,QQuestionDetailBean.class);
		}catch(Exception e){
		}
		return bean;
	}
	
	public void requestExpertDetail(BaseLoadRequestHandler myHandler,	String id) {
		myHandler.sendRequest(RequestTask.getUrl("question/expertDetail"),QuestionRequestParams.getExpertDetail(id));
	}
	
	/**
	 * Returns null on malformed JSON; callers must check before use.
	 */
	public QExpertDetailBean parseExpertDetail(String jsonStr){
		QExpertDetailBean bean = null;
		try{
			bean = JsonUtils.<QExpertDetailBean>parseToObjectBean(jsonStr,QExpertDetailBean.class);
		}catch(Exception e){
		}
		return bean;
	}
	
	public void requestTopicDetail(BaseLoadRequestHandler myHandler,	String id) {
		myHandler.sendRequest(RequestTask.getUrl("question/topicDetail"),QuestionRequestParams.getTopicDetail(id));
	}
	
	/**
	 * Duplicates QTopicController.parseTopicDetail, so both return null on the same malformed
	 * input.
	 */
	public QTopicDetaiBean parseTopicDetail(String jsonStr){
		QTopicDetaiBean bean = null;
		try{
			bean = JsonUtils.<QTopicDetaiBean>parseToObjectBean(jsonStr,QTopicDetaiBean.class);
		}catch(Exception e){
		}
		return bean;
	}
}
