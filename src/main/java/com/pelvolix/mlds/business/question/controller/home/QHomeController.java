/*
 * Drives the question home screens: builds the paged list request for one tab, keeps that tab's
 * list in the local LitePal cache, and fills the expert and topic panels of the attention tab. The
 * constructor picks the endpoint, bean class and first-page params from the tab tag, and
 * requestListData then hands the dao to a BasePullToRefreshListView with this controller as its
 * callback. List callbacks reach save, findLocalData and afterRefresh, while saveCacheData deletes
 * this tab's rows and writes saveList back through updateSaveData. The expert and topic panels
 * show cached rows first and are then replaced from their own requests. The detail request and
 * parse pairs serve other screens through a BaseLoadRequestHandler.
 */
package com.pelvolix.mlds.business.question.controller.home;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.bean.QDiscussDetailBean;
import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.business.question.bean.QExpertDetailBean;
import com.pelvolix.mlds.business.question.bean.QHomeAllBean;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.bean.QTopicDetaiBean;
import com.pelvolix.mlds.business.question.view.home.QAllQuestionBaseFragment;
import com.pelvolix.mlds.business.question.view.home.QHomeAttentionFragment;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;
import com.pelvolix.mlds.component.listcache.ListCacheUtils;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;
import com.pelvolix.mlds.component.listcache.UpdateBeanInterface;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class QHomeController implements LocalDateInterface,UpdateBeanInterface,BasePullToRefreshListView.AfterRefreshInter{

    private Fragment fragment;
    private SimpleFragmentDao dao;
    private BasePullToRefreshListView baseListView;
    /**
     * The tab tag chooses the endpoint in the constructor, the first-refresh flag, the bean class
     * that gets cached, and the indicate_status stamped on cached rows.
     */
    private String loadLocalCacheTag;
    /**
     * Stamped as cate_type on every cached row and passed to every cache load, delete and query
     * here, so all rows this controller writes share one category.
     */
    private String cateType="question";
    /**
     * Holds the newest list handed to save(); saveCacheData writes it to the cache only when it is
     * non-empty.
     */
    private List<Object> saveList= new ArrayList();

    /**
     * 问答首页关注 好友动态 专家和话题获取
     */
    private Handler expertHandler = new Handler(new Handler.Callback(){

        @Override
        public boolean handleMessage(Message message) {
            // A Handler built from a Callback alone binds to the Looper of the thread that builds
            // it, so this controller must be created on a thread that has one. Code 3 carries the
            // JSON string and code 7 a BaseJson whose msg is shown; codes 4 and 8 show the generic
            // error.
            switch(message.what){
                case 3:
                    try{
                        String result = (String) message.obj;
                        List<QExpertBean> expertBeans = JsonUtils.parseToObjectList(result, QExpertBean.class);
                        // A non-empty result replaces the cached experts that requestExpetData
                        // showed. An empty result hides the panel and also detaches it from the
                        // list header.
                        if(!ListUtils.isEmpty(expertBeans)){
                            ((QHomeAttentionFragment)fragment).getExpertListView().setVisibility(View.VISIBLE);
                            ((QHomeAttentionFragment)fragment).getExpertList().clear();
                            ((QHomeAttentionFragment)fragment).getExpertList().addAll(expertBeans);
                            ((QHomeAttentionFragment)fragment).getExpertAdapter().notifyDataSetChanged();
                        }else{
                            ((QHomeAttentionFragment)fragment).getExpertListView().setVisibility(View.GONE);
                            ((QHomeAttentionFragment)fragment).getmAllListView().removeHeaderView(((QHomeAttentionFragment)fragment).getExpertListView());
                        }
                    }catch(Exception e){
                        // A parse failure or a fragment that is not a QHomeAttentionFragment ends
                        // up here as a ClassCastException and shows the generic error.
                        ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
                    }
                    break;
                case 4:
                    ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
                    break;
                case 7:
                    BaseJson baseJson = (BaseJson) message.obj;
                    ToastUtils.show(fragment.getActivity(), baseJson.getMsg());
                    break;
                case 8:
                    ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
                    break;
            }
            return true;
        }
    }) ;
    private Handler topicHandler = new Handler(new Handler.Callback(){
        @Override
        public boolean handleMessage(Message message) {
            switch(message.what){
                case 3:
                    try{
                        String result = (String) message.obj;
                        List<QTopicBean> beans = JsonUtils.parseToObjectList(result, QTopicBean.class);
                        if(!ListUtils.isEmpty(beans)){
                            ((QHomeAttentionFragment)fragment).getTopicBaseView().setVisibility(View.VISIBLE);
                            ((QHomeAttentionFragment)fragment).getTopicList().clear();
                            // Only the first five topics are shown; for example, eight parsed
                            // topics fill the list with five. Cached topics in requestTopicData
                            // are not capped this way.
                            int i=0;
                            for(QTopicBean bean :beans){
                                if(i>=5){
                                    break;
                                }
                                ((QHomeAttentionFragment)fragment).getTopicList().add(bean);
                                i++;
                            }
                            ((QHomeAttentionFragment)fragment).getTopicAdapter().notifyDataSetChanged();
                        }else{
                            ((QHomeAttentionFragment)fragment).getTopicBaseView().setVisibility(View.GONE);
                        }

                    }catch(Exception e){
                        ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
                    }
                    break;
                case 4:
                    ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
                    break;
                case 7:
                    BaseJson baseJson = (BaseJson) message.obj;
                    ToastUtils.show(fragment.getActivity(), baseJson.getMsg());
                    break;
                case 8:
                    ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
                    break;
            }
            return true;
        }
    }) ;
    /**
     * The tag must be non-null, or equals throws. A tag matching none of the three strings leaves
     * the dao with no bean class, URL or params. The question and share tabs use the same endpoint
     * and differ only in the second argument to getIndexAllQuestions.
     */
    public QHomeController(Fragment fragment,String tag) {
        super();
        this.fragment=fragment;
        this.loadLocalCacheTag=tag;
        dao=new SimpleFragmentDao();
        if(tag.equals(ResourceUtils.getString(R.string.question_model_home_attention_tag))) { //关注
            dao.setJsonBean(QHomeAllBean.class);
            dao.setRequestUrl(RequestTask.getUrl("question/indexFollowTrends"));
            dao.setParams(QuestionRequestParams.getIndexFollowTrends(1));
        }else if(tag.equals(ResourceUtils.getString(R.string.question_model_home_allquestion_question_tag))) { //全部提问
            dao.setJsonBean(QQuestionBean.class);
            dao.setRequestUrl(RequestTask.getUrl("question/indexAllQuestions"));
            dao.setParams(QuestionRequestParams.getIndexAllQuestions(1,1));
        }else if(tag.equals(ResourceUtils.getString(R.string.question_model_home_allquestion_share_tag))) { //全部分享
            dao.setJsonBean(QQuestionBean.class);
            dao.setRequestUrl(RequestTask.getUrl("question/indexAllQuestions"));
            dao.setParams(QuestionRequestParams.getIndexAllQuestions(1,2));
        }
    }

    /**
     * Points the dao at the fragment's list, adapter and base view, so call it before
     * requestListData when passing getDao().
     */
    public void setUIDao(List<Object> list ,BaseAdapter adapter, View baseView){
        dao.setList(list);
        dao.setAdapter(adapter);
        dao.setBaseView(baseView);
    }
    public void   requestListData(SimpleFragmentDao dao,View viewLayou){
        if(!StringUtils.isEmpty(dao.getRequestUrl())){
            // Pulls in both directions. This controller is passed as the list's cache and
            // after-refresh callbacks, so findLocalData, save, updateSaveData and afterRefresh run
            // on the list's schedule.
            baseListView  = new BasePullToRefreshListView(fragment.getActivity(),new SimpleFragmentController(dao, this), PullToRefreshBase.Mode.BOTH,this,this,viewLayou);
            // The first-refresh flag is true only for the all-questions and all-shares tabs; the
            // attention tab gets false.
            if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.question_model_home_allquestion_question_tag)) ||
                    loadLocalCacheTag.equals(ResourceUtils.getString(R.string.question_model_home_allquestion_share_tag))){//全部提问和全部分享
                baseListView.setIsfasrtRefresh(true);
            }else{
                baseListView.setIsfasrtRefresh(false);
            }
            // The fragment must extend RefreshCarchFragment or the cast throws. The cache type is
            // stored on the fragment before fristLoadRequest uses it.
            boolean refreshCarchData = RefreshCarchFragment.getFragmentCarchType(fragment);
            ((RefreshCarchFragment)fragment).refreshCarchData=refreshCarchData;
            baseListView.fristLoadRequest(refreshCarchData);
        }
    }


    public  SimpleFragmentDao getDao(){
        return dao;
    }

    /**
     * 加载本地缓存
     */

    @Override
    public void findLocalData() {
        // The bean class for the cache comes from the fragment's type: QHomeAllBean for the
        // attention tab and QQuestionBean for the question lists. If the fragment is neither,
        // nothing is loaded.
        if(getQHomeAttentionFragment()!= null){
            List<Object> localdatas = ListCacheUtils.loadLocalCache(QHomeAllBean.class, cateType, loadLocalCacheTag);
            ListCacheUtils.refreshData(getQHomeAttentionFragment().getList(), localdatas, baseListView);
        }
        if(getQAllQuestionBaseFragment() != null){
            List<Object> localdatas = ListCacheUtils.loadLocalCache(QQuestionBean.class, cateType, loadLocalCacheTag);
            ListCacheUtils.refreshData(getQAllQuestionBaseFragment().getList(), localdatas, baseListView);
        }
    }


    @Override
    public void save(List<Object> list) {
        // Only the contents are copied, so saveList keeps its own list object while sharing the
        // element beans with the caller.
        saveList.clear();
        saveList.addAll(list);
    }


    /**
     * 更新缓存数据
     * @param list
     * @param maxLength
     */
    @Override
    public void updateSaveData(List<?> list, int maxLength) {
        // index counts from 1, so at most maxLength beans are kept. With five beans and maxLength
        // 3, beans one to three are added and the fourth breaks the loop. A maxLength below 1
        // keeps none.
        int index=1;
        List cacheList= new ArrayList();
        // Only the attention tag casts to QHomeAllBean; any other tag goes to the QQuestionBean
        // branch.
        if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.question_model_home_attention_tag))){ //关注
            for (Object object : list) {
                QHomeAllBean model=(QHomeAllBean)object;
                model.setCate_type(cateType);
                model.setIndicate_status(loadLocalCacheTag);
                // User id and org are stamped with category and tag, the same four columns the
                // where queries in this class filter on, so each user and org sees only their own
                // rows.
                model.setSave_cache_user_id(ZXYApplication.getUserId_2());
                model.setSave_cache_org(ZXYApplication.getLogin_Org());
                // A LitePal model that is already saved would update its old row; resetBaseObjId
                // clears its id so saveAll inserts a fresh row. This matters after saveCacheData
                // has deleted the old rows.
                if(model.isSaved()){
                    model.resetBaseObjId();
                }
                if(index <= maxLength){
                    index++;
                    cacheList.add(model);
                }else{
                    break;
                }
            }

        }else{ //全部提问
            // Serves the all-questions and all-shares tabs alike; they differ only in the
            // indicate_status stamped from loadLocalCacheTag.
            for (Object object : list) {
                QQuestionBean model=(QQuestionBean)object;
                model.setCate_type(cateType);
                model.setIndicate_status(loadLocalCacheTag);
                model.setSave_cache_user_id(ZXYApplication.getUserId_2());
                model.setSave_cache_org(ZXYApplication.getLogin_Org());
                if(model.isSaved()){
                    model.resetBaseObjId();
                }
                if(index <= maxLength){
                    index++;
                    cacheList.add(model);
                }else{
                    break;
                }
            }
        }
        // All kept beans are written in one LitePal batch; an empty cacheList writes nothing.
        DataSupport.saveAll(cacheList);//批量保存
    }


    public BasePullToRefreshListView getBaseListView() {
        return baseListView;
    }

    @Override
    public boolean isNeedSave() {
        return true;
    }

    /**
     * The old rows for this category and tag are deleted before saveList is written, so the cache
     * holds only the newest page. An empty saveList skips both steps and keeps the previous cache.
     */
    public void saveCacheData(){
        if(getQHomeAttentionFragment()!= null){
            if(!ListUtils.isEmpty(saveList)){
                ListCacheUtils.delete(QHomeAllBean.class,cateType, loadLocalCacheTag);
                // Passes this controller as the UpdateBeanInterface, whose updateSaveData stamps
                // and saves the beans.
                ListCacheUtils.saveCache(saveList, this);
            }
        }else if(getQAllQuestionBaseFragment() != null){
            if(!ListUtils.isEmpty(saveList)){
                ListCacheUtils.delete(QQuestionBean.class,cateType, loadLocalCacheTag);
                ListCacheUtils.saveCache(saveList, this);
            }
        }
    }
    /**
     * Returns null unless the fragment is a QHomeAttentionFragment; findLocalData and
     * saveCacheData branch on this.
     */
    public QHomeAttentionFragment getQHomeAttentionFragment(){
        if(fragment != null && fragment instanceof QHomeAttentionFragment){
            return (QHomeAttentionFragment)fragment;
        }else{
            return null;
        }
    }
    /**
     * Returns null unless the fragment is a QAllQuestionBaseFragment.
     */
    public QAllQuestionBaseFragment getQAllQuestionBaseFragment(){
        if(fragment != null && fragment instanceof QAllQuestionBaseFragment){
            return (QAllQuestionBaseFragment)fragment;
        }else{
            return null;
        }
    }


    public void requestExpetData(){
        try {
            // Cached experts for this user, org, category and tag are shown at once, before the
            // network request replaces them through expertHandler.
            List<QExpertBean> expertBeans= DataSupport.where("cate_type = ? and indicate_status = ? and save_cache_user_id = ? and save_cache_org = ?",cateType,
                    loadLocalCacheTag,ZXYApplication.getUserId_2(),ZXYApplication.getLogin_Org()).find(QExpertBean.class);
            if (!ListUtils.isEmpty(expertBeans)) {
                ((QHomeAttentionFragment)fragment).getExpertListView().setVisibility(View.VISIBLE);
                ((QHomeAttentionFragment)fragment).getExpertList().clear();
                ((QHomeAttentionFragment)fragment).getExpertList().addAll(expertBeans);
                ((QHomeAttentionFragment)fragment).getExpertAdapter().notifyDataSetChanged();

            }
            RequestTask.task(RequestTask.getUrl("question/indexFollowExperts"), QuestionRequestParams.getIndexFollowExperts(),expertHandler);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the cache read or the UI update still fires the network request, so
            // the panel can be filled from the server.
            RequestTask.task(RequestTask.getUrl("question/indexFollowExperts"), QuestionRequestParams.getIndexFollowExperts(),expertHandler);
        }

    }

    public void requestTopicData(){
        try {
            List<QTopicBean> topicBeans= DataSupport.where("cate_type = ? and indicate_status = ? and save_cache_user_id = ? and save_cache_org = ?",
                    cateType,loadLocalCacheTag,ZXYApplication.getUserId_2(),ZXYApplication.getLogin_Org()).find(QTopicBean.class);
            if (!ListUtils.isEmpty(topicBeans)) {
                ((QHomeAttentionFragment)fragment).getTopicBaseView().setVisibility(View.VISIBLE);
                ((QHomeAttentionFragment)fragment).getTopicList().clear();
                ((QHomeAttentionFragment) fragment).getTopicList().addAll(topicBeans);
                ((QHomeAttentionFragment)fragment).getTopicAdapter().notifyDataSetChanged();
            }
            // The cached topics above are added without the five-item cap that topicHandler
            // applies to the server list.
            RequestTask.task( RequestTask.getUrl("question/indexNotfollowTopics"),QuestionRequestParams.getIndexNotfollowTopics(),topicHandler);
        } catch (Exception e) {
            e.printStackTrace();
            RequestTask.task( RequestTask.getUrl("question/indexNotfollowTopics"),QuestionRequestParams.getIndexNotfollowTopics(),topicHandler);
        }


    }

    /**
     * 问答详情信息获取
     * @param handler
     * @param questionId
     */
    public void requestQuestionDetail(BaseLoadRequestHandler handler,String questionId){
        // The response goes to the caller's handler, not to this controller; the caller then
        // passes the JSON to parseQuestionDetail.
        handler.sendRequest(RequestTask.getUrl("question/questionDetail"), QuestionRequestParams.getQuestionDetail(questionId));
    }
    /**
     * Returns null when parsing throws, so callers must check for null.
     */
    public QQuestionDetailBean parseQuestionDetail(String json){
        QQuestionDetailBean questionDetailBean=null;
        try {
             questionDetailBean=JsonUtils.parseToObjectBean(json, QQuestionDetailBean.class);
        } catch (Exception e) {

        }
        return questionDetailBean;
    }


    /**
     * 讨论详情获取
     * @param handler
     * @param talId
     */
    public void requestDiscussDetail(BaseLoadRequestHandler handler,String talId){
        handler.sendRequest(RequestTask.getUrl("question/talkDetail"), QuestionRequestParams.getDiscussDetail(talId));
    }
    /**
     * Returns null on any parse exception, like the other parse methods.
     */
    public QDiscussDetailBean parseDiscussDetail(String json){
        QDiscussDetailBean discussDetailBean=null;
        try {
            discussDetailBean=JsonUtils.parseToObjectBean(json, QDiscussDetailBean.class);
        } catch (Exception e) {

        }
        return discussDetailBean;
    }




    /**
     * 专家详情获取
     * @param expertId
     */
    public void requestExpertDetail(BaseLoadRequestHandler handler,String expertId){
        handler.sendRequest(RequestTask.getUrl("question/expertDetail"), QuestionRequestParams.getExpertDetail(expertId));
    }

    /**
     * Returns null on any parse exception.
     */
    public QExpertDetailBean parseExpertDetail(String json){
        QExpertDetailBean expertDetailBean=null;
        try {
            expertDetailBean=JsonUtils.parseToObjectBean(json, QExpertDetailBean.class);
        } catch (Exception e) {
        }
        return expertDetailBean;
    }

    /**
     * 话题详情获取
     * @param handler
     * @param id
     */
    public void requestTopicDetail(BaseLoadRequestHandler handler,String id){
        handler.sendRequest(RequestTask.getUrl("question/topicDetail"), QuestionRequestParams.getTopicDetail(id));
    }

    /**
     * Returns null on any parse exception.
     */
    public QTopicDetaiBean parseTopicDetail(String json){
        QTopicDetaiBean topicDetaiBean=null;
        try {
            topicDetaiBean=JsonUtils.parseToObjectBean(json, QTopicDetaiBean.class);
        } catch (Exception e) {
        }
        return topicDetaiBean;
    }

    @Override
    public void afterRefresh(List<?> list) {
        // Only the attention tab moves the expert view; the question tabs ignore refresh results.
        if(fragment instanceof QHomeAttentionFragment){
            // With no followed items, the expert view is taken out of the list header and placed
            // in the recommended layout. removeAllViews and removeHeaderView run first because
            // Android rejects adding a view that still has a parent.
            if(ListUtils.isEmpty(list)){

                ((QHomeAttentionFragment)fragment).getRecomdExpertLayout().removeAllViews();
                ((QHomeAttentionFragment)fragment).getmAllListView().removeHeaderView(((QHomeAttentionFragment)fragment).getExpertListView());
                ((QHomeAttentionFragment)fragment).getRecomdExpertLayout().setVisibility(View.VISIBLE);
                ((QHomeAttentionFragment)fragment).getRecomdExpertLayout().addView(((QHomeAttentionFragment)fragment).getExpertListView());
            }else{
                ((QHomeAttentionFragment)fragment).getRecomdExpertLayout().setVisibility(View.GONE);
                // The expert view goes back into the list header only when the empty state moved it
                // into the recommended layout; the pull-to-refresh row is always a header, so the
                // header count cannot tell.
                if(((QHomeAttentionFragment)fragment).getExpertListView().getParent()==((QHomeAttentionFragment)fragment).getRecomdExpertLayout()){
                    ((QHomeAttentionFragment)fragment).getRecomdExpertLayout().removeAllViews();
                    ((QHomeAttentionFragment)fragment).getmAllListView().addHeaderView(((QHomeAttentionFragment)fragment).getExpertListView());
                }
             }
        }
    }
}
