/*
 * Sets up and drives loading for a discussion detail screen. The two-argument constructor picks
 * one list source by fragment tag and fills a SimpleFragmentDao with a bean class, URL and
 * parameters. setUIDao then attaches the list, adapter and view, and requestListData builds a
 * pull-to-refresh scroll view that loads from that dao. requestZanDis sends a praise operation
 * whose reply zanHandler turns into a content-view update or a toast, and the remaining methods
 * request and parse question or topic details. The list setup and requestZanDis read the static
 * QDiscussDetailActivity.detailBean, which must already be set.
 */
package com.pelvolix.mlds.business.question.controller.discuss;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.bean.QAttentionBean;
import com.pelvolix.mlds.business.question.bean.QDiscussBean;
import com.pelvolix.mlds.business.question.bean.QDiscussDetailBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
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

public class QDiscussDetailController {
    private QDiscussDetailActivity  activity;
    
    private BasePullToRefreshScrollView disListView;
    
    private SimpleFragmentDao dao;
    
    private String attentType;
    
    private String fragTag;
    
    /**
     * Leaves dao null, so an object built this way must not call setUIDao, and getDao returns
     * null.
     */
    public QDiscussDetailController(QDiscussDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    public QDiscussDetailController(QDiscussDetailActivity activity, String fragTag) {
        dao = new SimpleFragmentDao();
        this.activity = activity;
        
        // fragTag must be non-null because equals is called on it. A tag matching neither string
        // leaves the dao without a URL, bean or params, and requestListData then skips loading.
        if (fragTag.equals(ResourceUtils.getString(R.string.question_detail_replay_tag_replay))) {
            dao.setJsonBean(QDiscussBean.class);
            dao.setRequestUrl(RequestTask.getUrl("question/talkReplys"));
            // The id comes from the static detailBean, so a null detailBean throws here.
            dao.setParams(QuestionRequestParams.getTalkReplysParams(1, QDiscussDetailActivity.detailBean.getMy_id()));
            
        } else if (fragTag.equals(ResourceUtils.getString(R.string.question_detail_replay_tag_zan))) {
            dao.setJsonBean(QAttentionBean.class);
            dao.setRequestUrl(RequestTask.getUrl("question/toolsPersons"));
            dao.setParams(QuestionRequestParams.getZanListParams(1, 2, QDiscussDetailActivity.detailBean.getMy_id()));
            
        }
        
    }

    public QDiscussDetailController(Fragment fragment, String fragTag) {
        // The fragment's host activity must be a QDiscussDetailActivity, otherwise the cast throws
        // ClassCastException.
        this((QDiscussDetailActivity) fragment.getActivity(), fragTag);
    }
    
    public void setUIDao(List<Object> _list, ListAdapter _adapter, View _baseView) {
        dao.setList(_list);
        dao.setAdapter(_adapter);
        dao.setBaseView(_baseView);
    }

    /**
     * Uses the dao argument, not the field; callers normally pass getDao() after setUIDao.
     */
    public void requestListData(SimpleFragmentDao dao) {
        if (!StringUtils.isEmpty(dao.getRequestUrl())) {
            disListView = new BasePullToRefreshScrollView(activity, new SimpleFragmentController(dao), PullToRefreshBase.Mode.BOTH);
            // Each call replaces any previous view held in disListView.
            disListView.otherLoadRequest();
        }
    }

    public SimpleFragmentDao getDao() {
        return dao;
    }

    public BasePullToRefreshScrollView getDisListView() {
        return disListView;
    }
    
    /**
     * Handler(Callback) binds to the looper of the thread that constructs this controller, so
     * handleMessage runs on that thread.
     */
    private Handler zanHandler = new Handler(new Handler.Callback() {
        
        @Override
        public boolean handleMessage(Message msg) {
            // Only these four what values are acted on; any other is ignored, and returning true
            // marks every message as handled.
            switch (msg.what) {
            case 8:
                ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                break;

            case 3:
                try {
                    // For 3 the payload is a JSON string. A "success" code updates attention with
                    // attentType; otherwise the server's msg is shown, or the generic error when
                    // msg is empty. Parse failures also fall back to the generic error.
                    if ("success".equals(JsonUtils.getKeyResult((String)msg.obj, "code"))) {
                        activity.getContentView().controllAttention(attentType);
                    } else {
                        String msgStr = JsonUtils.getKeyResult((String) msg.obj, "msg");
                        if (StringUtils.isEmpty(msgStr)) {
                            ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                        }else {
                            ToastUtils.show(activity, msgStr);
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                }
                break;

            case 4:
                ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                break;
                
            case 7:
                // For 7 the payload is a BaseJson, not a string.
                ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
                break;
            }
            return true;
        }
    });

    public void requestZanDis(String currentTag) {
        // Stored first so the reply handler later knows which tag to apply; only the latest call's
        // tag is kept.
        attentType = currentTag;
        RequestTask.task(RequestTask.getUrl("question/operatePraise"), QuestionRequestParams.getOperatePraise("1", QDiscussDetailActivity.detailBean.getMy_id(), currentTag), zanHandler);
    }
    
    /**
     * 请求问题详情
     * @param requestHandler
     * @param questionId
     */
    public void requestQuestionDetail(BaseLoadRequestHandler requestHandler, String questionId){
        requestHandler.sendRequest(RequestTask.getUrl("question/questionDetail"), QuestionRequestParams.getQuestionDetail(questionId));
    }
    
    public QQuestionDetailBean parseQuestionDetail(String string){
        try {
            // Any parse exception is swallowed and null is returned, so callers must check for
            // null.
            return JsonUtils.parseToObjectBean(string, QQuestionDetailBean.class);
        } catch (Exception e) {}
        return null;
    }
    
    /**
     * 请求话题详情
     * @param requestHandler
     * @param topicId
     */
    public void requestDiscussDetail(BaseLoadRequestHandler requestHandler, String topicId){
        requestHandler.sendRequest(RequestTask.getUrl("question/talkDetail"), QuestionRequestParams.getDiscussDetail(topicId));
    }
    
    public QDiscussDetailBean parseDiscussDetail(String string){
        try {
            return JsonUtils.parseToObjectBean(string, QDiscussDetailBean.class);
        } catch (Exception e) {}
        return null;
    }
    
}
