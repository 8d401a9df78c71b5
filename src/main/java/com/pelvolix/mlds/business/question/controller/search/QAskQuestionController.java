/*
 * Gathers request and validation helpers for the question screens: asking, sharing, replying to a
 * discussion, adding to a question, starting a discussion, loading a question's detail, fetching
 * random topics and searching topics. Most request methods pick a URL and a parameter set, using
 * the image variant when image ids are present, and pass them to the BaseLoadRequestHandler the
 * caller provides. RequestQueryKey instead uses RequestTask with a plain Handler. The two-argument
 * constructor builds a SimpleFragmentDao, set up for topic search when the tag is
 * "QChooseTopicActivity". updateDao, setUIDao and requestListData then configure it and build a
 * pull-to-refresh list around it. The validation helpers cast the context to a specific activity
 * class, so each one is meant for that screen.
 */
package com.pelvolix.mlds.business.question.controller.search;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.view.discuss.QReplayDiscussActivity;
import com.pelvolix.mlds.business.question.view.question.QDiscussQuestionActivity;
import com.pelvolix.mlds.business.question.view.question.QSuppleContentActivity;
import com.pelvolix.mlds.business.question.view.search.QAskActivity;
import com.pelvolix.mlds.business.question.view.search.QChooseTopicActivity;
import com.pelvolix.mlds.business.question.view.search.SyLinearLayoutManager;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QAskQuestionController implements LocalDateInterface{
    /**
     * Used for toasts, the layout manager, the list view and the popup, and cast to concrete
     * activities by the validation helpers.
     */
    private Activity mContext;
    private String tag;
    /**
     * Created only by the two-argument constructor; with the one-argument constructor it stays
     * null.
     */
    private SimpleFragmentDao dao;
    private BasePullToRefreshListView baseListView;

    public QAskQuestionController(Activity context){
        this.mContext = context;
    }

    public QAskQuestionController(Activity context,String tag){
        this.mContext = context;
        dao=new SimpleFragmentDao();
        // Only the "QChooseTopicActivity" tag sets a bean type, URL and parameters; any other tag
        // leaves the dao without a URL, and requestListData skips a dao without a URL.
        if(tag.equals("QChooseTopicActivity")){
            dao.setJsonBean(QTopicBean.class);
            dao.setRequestUrl(RequestTask
                    .getUrl("question/searchTopic"));
            // Starts the search at page 1 with an empty keyword.
            dao.setParams(QuestionRequestParams.getKeyWorld(1,""));
        }
    }

    public void updateDao(String key){
        // Replaces only the parameters, with page 1 and the new keyword; the URL and bean type set
        // in the constructor stay the same, and the next list load uses them.
        dao.setParams(QuestionRequestParams.getKeyWorld(1,key));
    }

    /**
     * Keeps only the map's values and drops the keys; their order follows HashMap iteration, which
     * is unspecified. An empty map gives an empty list.
     */
    public ArrayList covertMapToArrayList(HashMap<String,String> eventMap){
        ArrayList<String> eventList = new ArrayList();
        Iterator eventIter = eventMap.entrySet().iterator();

        while (eventIter.hasNext()){
            Map.Entry eventEntry = (Map.Entry) eventIter.next();
            eventList.add((String) eventEntry.getValue());
        }
        return eventList;
    }

    public LinearLayoutManager getLinearLayoutManager(int orientation){
        // Returns a SyLinearLayoutManager with the orientation the caller passes, for example
        // LinearLayoutManager.HORIZONTAL.
        LinearLayoutManager linearLayoutManager=new SyLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(orientation);
        return linearLayoutManager;
    }

    /**
     * 新问题发布
     */
    public void RequestSendAsk(String title,String content,String type,String expertIds,String tagIds,
                                BaseLoadRequestHandler handler,Map<String,Object> tag,ArrayList<String> imageIds){
        // imageIds must not be null; a non-empty list selects the image parameter set, and both
        // branches post to question/ask with the same tag.
        if(imageIds.size()>0) {
            handler.sendRequest(
                    RequestTask.getUrl("question/ask"),
                    QuestionRequestParams.getSendAskImage(title,content,type,expertIds,tagIds,imageIds),tag);
        }else {
            handler.sendRequest(
                    RequestTask.getUrl("question/ask"),
                    QuestionRequestParams.getSendAsk(title, content, type, expertIds, tagIds), tag);
        }
    }

    /**
     * 获取话题名称
     */
    public void RequestQueryKey(String key, Handler handler){
        // Unlike the other requests, this goes straight through RequestTask, so replies reach the
        // given Handler as msg.what codes.
        RequestTask.task(RequestTask.getUrl("question/search"), QuestionRequestParams.getKeyWorld(key),
                handler);
    }

    /**
     * 随机选取话题
     */
    public void RequestQueryRanomTopic(BaseLoadRequestHandler handler,Map<String,Object> tag){
        handler.sendRequest(RequestTask.getUrl("question/randTopics"), QuestionRequestParams.getRandomTopic(), tag);

    }

    /**
     * 回复讨论的回复
     */
    public void ReuqestDiscussReplay(String commentId,String content,
                                      String expertIds, String imageIds,
                                      BaseLoadRequestHandler handler){
        // Sent without a tag, and the image ids arrive here as one string rather than a list.
        handler.sendRequest(RequestTask.getUrl("question/operateReply"),
                QuestionRequestParams.getDiscussReply(commentId,content,expertIds,imageIds));
    }

    /**
     * 追加问题
     */
    public void RequestDiscussSupple(String questionId,String content,
                                     ArrayList<String> imageIds,
                                     BaseLoadRequestHandler handler){
        // The image branch passes an explicit null tag, while the plain branch uses the
        // two-argument sendRequest.
        if(imageIds.size()>0) {
            handler.sendRequest(RequestTask.getUrl("question/operateAddCotent"),
                    QuestionRequestParams.getOperateAddCotentImage(questionId,content,imageIds), null);
        }else {
            handler.sendRequest(RequestTask.getUrl("question/operateAddCotent"),
                    QuestionRequestParams.getOperateAddCotent(questionId, content));
        }
    }

    /**
     * 添加话题
     */
    public void RequestAddDiscuss(String title,String content,
                                  ArrayList<String> imageIds,
                                  BaseLoadRequestHandler handler){
        if(imageIds.size()>0) {
            // Passes content before title to the parameter builder, the reverse of this method's
            // argument order.
            handler.sendRequest(RequestTask.getUrl("question/talk"),
                    QuestionRequestParams.getAddQuestionImage(content,title,imageIds), null);
        }else {
            handler.sendRequest(RequestTask.getUrl("question/talk"),
                    QuestionRequestParams.getAddQuestion(content, title));
        }
    }

    /**
     * 问题详情
     */
    public void RequestDetail(String question_id,BaseLoadRequestHandler handler,Map<String,Object> tag){
        handler.sendRequest(
                RequestTask.getUrl("question/questionDetail"),QuestionRequestParams.getQuestionDetail(question_id),tag);
    }

    /**
     * 分享问题
     */
    public void RequestQuestionShare(String title,String content,
                                     String tagIds,
                                     String question_id,
                                     String expertIds,
                                     String type,
                                     BaseLoadRequestHandler handler,
                                     Map<String,Object> tag,
                                     String imageIds, String userIds){
        // Image ids come as a string here, so the choice depends on StringUtils.isEmpty rather
        // than on a list size.
        if(!StringUtils.isEmpty(imageIds)) {
            handler.sendRequest(
                    RequestTask.getUrl("question/operateShare"),
                    QuestionRequestParams.getQuestionShareImage
                            (title,content,tagIds,question_id,expertIds,imageIds,userIds),tag);
        }else{
            handler.sendRequest(
                    RequestTask.getUrl("question/operateShare"),
                    QuestionRequestParams.getQuestionShare
                            (title,content,tagIds,question_id,expertIds,userIds),tag);
        }
    }

    /**
     * Needs the dao from the two-argument constructor; it attaches the data list, adapter and host
     * view that the list controller fills.
     */
    public void setUIDao(List<Object> list,BaseAdapter adapter,View view){
        dao.setList(list);
        dao.setAdapter(adapter);
        dao.setBaseView(view);

    }

    public SimpleFragmentDao getDao() {
        return dao;
    }

    @Override
    public boolean isNeedSave() {
        return false;
    }

    @Override
    public void save(List<Object> result) {

    }

    @Override
    public void findLocalData() {

    }


    public void requestListData(SimpleFragmentDao dao,boolean flag){
        // Builds a list only when the given dao has a URL; otherwise baseListView keeps its
        // previous value, which is null if no list was ever built.
        if (!StringUtils.isEmpty(dao.getRequestUrl())) {
            //产生一个listview
            baseListView = new BasePullToRefreshListView(mContext,
                    new SimpleFragmentController(dao,this),
                    PullToRefreshBase.Mode.BOTH,this);
            // Starts the first page load for the new list.
            baseListView.fristLoadRequest();
        }
    }

    /**
     * Null until requestListData has built a list.
     */
    public BasePullToRefreshListView getBaseListView() {
        return baseListView;
    }

    /**
     * 检查网络状态
     * 输入框验证
     */
    public boolean isSend(){
        // Checks the network first, then the title; any exception, including a failed cast when
        // the context is not a QAskActivity, returns false with no toast.
        try {
            if(PhoneUtils.isNetworkOk(mContext)){
                if(!StringUtils.isEmpty(((QAskActivity)mContext).getTitleValue())) {
                    return true;
                }else {
                    ToastUtils.show(mContext, ResourceUtils.getString(R.string.question_text_count_max_detail_title));
                    return false;
                }
            }else{
                ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
                return false;
            }
        }catch (Exception e){
            return false;
        }
    }

    /**
     * 是否选择话题
     */
    public boolean mastSelectTopic(){
        // Valid only when the context is a QChooseTopicActivity; an empty selection shows a hint
        // and blocks continuing.
        if (ListUtils.isEmpty(((QChooseTopicActivity)mContext).getSelectTopic())){
            ToastUtils.show(mContext,ResourceUtils.getString(R.string.question_recom_empty_topic_hint));
            return false;
        }
        return true;
    }


    /**
     * 拼接话题id，以逗号分隔
     * @param list 话题集合id
     */
    public String getSelectTagIds(List<QTopicBean> list){
        // Adds a comma after every id except the last. For example, ids 3, 7 and 12 give "3,7,12";
        // an empty list gives "".
        StringBuffer tagIds=new StringBuffer();
        if(ListUtils.isEmpty(list)){
            return "";
        }else {
            for (int i = 0; i < list.size(); i++) {
                if (i == list.size() - 1) {
                    tagIds.append(list.get(i).getMy_id());
                } else {
                    tagIds.append(list.get(i).getMy_id() + ",");
                }
            }
        }
        return tagIds.toString() ;
    }

    public void sureExit(){
        // The popup is shown first, and its title, message and button texts are then set on the
        // views it holds.
        final CenterPopupWindow popupWindow = new CenterPopupWindow(mContext, true);
        View content = popupWindow.getContentView();
        popupWindow.showPopup(content);
        popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
        popupWindow.getContent().setText(ResourceUtils
                .getString(R.string.question_centrality_edit_editbut_save_hint_title));
        popupWindow.getLeftBtn().setText(ResourceUtils.getString(R.string.course_detail_bottom_note_save_left));
        popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.course_detail_bottom_note_save_right));
        popupWindow.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left button closes the current activity directly.
                ActivityUtils.finishActivity(mContext);
            }
        });
        popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right button acts only with a network connection: it dismisses the popup and
                // calls getRelease on whichever of the three discussion activities hosts it; any
                // other context only closes the popup.
                if(PhoneUtils.isNetworkOk(mContext)) {
                    popupWindow.dismiss();
                    if(mContext instanceof QReplayDiscussActivity) {
                        ((QReplayDiscussActivity) mContext).getRelease();
                    }else if(mContext instanceof QSuppleContentActivity){
                        ((QSuppleContentActivity) mContext).getRelease();
                    }else if(mContext instanceof QDiscussQuestionActivity){
                        ((QDiscussQuestionActivity) mContext).getRelease();
                    }
                }else{
                    ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
                }
            }
        });
    }
}
