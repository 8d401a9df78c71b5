/*
 * Configures and runs the question search result lists and loads question, expert and topic
 * detail. setSearchContentDao picks the bean type and URL by matching the tab tag against three
 * localized string resources, then sets page-1 parameters with the keyword. setUIDao attaches the
 * list, adapter and view, and requestListData wraps a dao in a SearchPtrListView and starts
 * loading. The detail methods send requests through the caller's BaseLoadRequestHandler, and the
 * matching parse methods turn the reply JSON into beans, returning null on any parse exception.
 */
package com.pelvolix.mlds.business.question.controller.search;

import android.support.v4.app.Fragment;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.business.question.bean.QExpertDetailBean;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.bean.QTopicDetaiBean;
import com.pelvolix.mlds.business.question.view.search.SearchPtrListView;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.List;

public class QSearchController {
    private Fragment fragment;
    /**
     * One dao per controller; each setSearchContentDao call overwrites its bean type, URL and
     * parameters.
     */
    private SimpleFragmentDao dao=new SimpleFragmentDao();
    public QSearchController(Fragment fragment){
        this.fragment=fragment;
    }
    private SearchPtrListView disListView;
    /**
     * 设置查询内容的请求参数
     */
    public void setSearchContentDao(String keyword,String tag){
        // The tag is compared with the text of localized string resources, so callers must pass
        // those same resource strings. When nothing matches, the bean type and URL keep their
        // earlier values, or stay unset in a fresh dao, but the parameters are still replaced.
        if(tag.equals(ResourceUtils.
                getString(R.string.question_search_result_content_tag))){
            //内容
            dao.setJsonBean(QQuestionBean.class);
            dao.setRequestUrl(RequestTask
                    .getUrl("question/findContents"));
        }else if(tag.equals(ResourceUtils
                .getString(R.string.question_search_result_topic_tag))){
            //话题
            dao.setJsonBean(QTopicBean.class);
            dao.setRequestUrl(RequestTask
                    .getUrl("question/findTopics"));
        }else if(tag.equals(ResourceUtils
                .getString(R.string.question_search_result_expert_tag))){
            //专家
            dao.setJsonBean(QExpertBean.class);
            dao.setRequestUrl(RequestTask
                    .getUrl("question/findExperts"));
        }
        // Runs for every tag and always requests page 1.
        dao.setParams(QuestionRequestParams.getSearchParams(1,keyword));
    }

    public void setUIDao(List<Object> list,ListAdapter adapter,View view){
        dao.setList(list);
        dao.setAdapter(adapter);
        dao.setBaseView(view);
    }

    public void requestListData(SimpleFragmentDao dao,View view){
        // Skips when the dao has no URL, as with a fresh dao given an unmatched tag; disListView
        // then keeps its earlier value.
        if (!StringUtils.isEmpty(dao.getRequestUrl())) {
            //产生一个listview
            disListView = new SearchPtrListView(fragment.getActivity(),
                    new SimpleFragmentController(dao),
                    PullToRefreshBase.Mode.BOTH);
            // Starts loading the new search list.
            disListView.otherLoadRequest();

        }
    }

    public SimpleFragmentDao getDao() {
        return dao;
    }

    /**
     * 请求问题详情
     */
    public void requestQuestionDetail(BaseLoadRequestHandler handler,String question_id){
        // Sent without a tag; the reply JSON is meant for parseQuestionDetail.
        handler.sendRequest(
                RequestTask.getUrl(
                        "question/questionDetail"),QuestionRequestParams.getQuestionDetail(question_id));
    }

    /**
     * 解析问题详情
     */
    public QQuestionDetailBean parseQuestionDetail(String questionDetailJson){
        // Returns null when parsing throws, so callers must check for null before using the bean.
        try{
            QQuestionDetailBean questionDetailBean=
                    JsonUtils.parseToObjectBean(questionDetailJson,QQuestionDetailBean.class);
            return questionDetailBean;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * 专家详情
     */
    public void requestExpertDetail(BaseLoadRequestHandler handler,String expert_id){
        // The reply JSON is meant for parseExpertDetail.
        handler.sendRequest(
                RequestTask.getUrl("question/expertDetail"),QuestionRequestParams.getExpertDetail(expert_id));
    }

    /**
     * 解析专家详情
     */
    public QExpertDetailBean parseExpertDetail(String expertDetailJson){
        // Any parse exception gives null instead of propagating.
        try{
            QExpertDetailBean expertDetailBean=
                    JsonUtils.parseToObjectBean(expertDetailJson,QExpertDetailBean.class);
            return expertDetailBean;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * 话题详情
     */
    public void requestTopicDetail(BaseLoadRequestHandler handler,String topic_id){
        // The reply JSON is meant for parseTopicDetail.
        handler.sendRequest(
                RequestTask.getUrl("question/topicDetail"),QuestionRequestParams.getTopicDetail(topic_id));
    }

    /**
     * 解析话题详情
     * @return topicDetailBean
     */
    public QTopicDetaiBean parseTopicDetail(String topicDetailJson){
        // Any parse exception gives null instead of propagating.
        try{
            QTopicDetaiBean topicDetailBean=JsonUtils
                    .parseToObjectBean(topicDetailJson,QTopicDetaiBean.class);
            return topicDetailBean;
        }catch (Exception e){
            return null;
        }
    }


}
