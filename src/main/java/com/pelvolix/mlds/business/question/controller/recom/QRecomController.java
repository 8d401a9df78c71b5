/*
 * Fetches the question module's recommendation state and submits the topics and experts the user
 * chose to follow. Both network replies are handled on the main thread by Handler callbacks that
 * switch on msg.what. requestRecomData posts to question/indexGoto with replies going to
 * recomHandler. That handler reads check_first and either hands parsed topic and expert lists to
 * the fragment or tells it there is nothing to pick. requestIndexFollowthese stores the caller's
 * UIHandler, joins the ids of the checked beans and posts them, and indexflowHandler calls
 * backHandler when the reply code is "success". Both handlers rely on the activity and fragment
 * set by the two-argument constructor: code 1 shows the activity's loading dialog, and every other
 * handled code dismisses it.
 */
package com.pelvolix.mlds.business.question.controller.recom;

import android.os.Handler;
import android.os.Message;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.view.main.QuestionActivity;
import com.pelvolix.mlds.business.question.view.main.QuestionFragment;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.List;

public class QRecomController implements SimpleActivity.SimpleControllerImpl {

    public QRecomController(QuestionActivity activity){
    }
    /**
     * Supplies the loading dialog and the context for toasts in both handlers.
     */
    private MainActivity activity;
    /**
     * Receives the parsed recommendation data through setRecomData.
     */
    private QuestionFragment fragment;
    /**
     * Holds the callback from the latest requestIndexFollowthese call and stays null until the
     * first submission, so only the most recent caller is notified.
     */
    private UIHandler uiHandler;
    public QRecomController(MainActivity activity,QuestionFragment fragment){
        this.activity=activity;
        this.fragment=fragment;
    }
    //推荐请求handler
    private Handler recomHandler=new Handler(new Handler.Callback() {
        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {
            // Only codes 1, 3, 4, 7 and 8 are handled; any other code falls through and the
            // message is still consumed by returning true.
            switch (msg.what) {
                case 1://NOLOAD请求
                    activity.loadDialog.loadDialogShow();
                    break;
                case 3://请求成功
                    try{
                        // A reply whose check_first is "0", for example
                        // {"check_first":"0","topic_list":[...],"expert_list":[...]}, goes to the
                        // first-entry branch; "1" goes to the second branch, and any other
                        // non-null value shows the generic error.
                        String check_first=JsonUtils.getKeyResult((String)msg.obj,"check_first");
                        if(!StringUtils.isEmpty(check_first)&&check_first.equals("0")){
                            //首次进入，可选Questiontopic、expert
                            String topicStr=JsonUtils.getKeyResult((String)msg.obj,"topic_list");
                            String expertStr=JsonUtils.getKeyResult((String)msg.obj,"expert_list");
                            List<QTopicBean> topicList=JsonUtils.parseToObjectList(topicStr, QTopicBean.class);
                            List<QExpertBean> expertList=JsonUtils.parseToObjectList(expertStr,QExpertBean.class);
                            // true tells the fragment this is a first entry and passes both lists
                            // for the user to choose from.
                            fragment.setRecomData(true,topicList,expertList);
                        }else if(check_first.equals("1")){
                            //非首次进入
                            fragment.setRecomData(false,null,null);
                        }else {
                            ToastUtils.show(activity,
                                    ResourceUtils.getString(R.string.request_unknown_error));
                        }
                        // Dismissed after every branch, including the unknown-value toast; the
                        // catch dismisses it too, so a parse failure does not leave the dialog on
                        // screen.
                        activity.loadDialog.loadDialogDismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                        ToastUtils.show(activity,
                                ResourceUtils.getString(R.string.request_unknown_error));
                        activity.loadDialog.loadDialogDismiss();
                    }

                    break;
                case 4://请求失败
                    ToastUtils.show(activity,
                            ResourceUtils.getString(R.string.request_unknown_error));
                    activity.loadDialog.loadDialogDismiss();
                    break;
                case 7://返回错误
                    //返回失败
                    ToastUtils.show(activity,((BaseJson)msg.obj).getMsg());
                    activity.loadDialog.loadDialogDismiss();
                    break;
                case 8://返回错误
                    //返回错误
                    ToastUtils.show(activity,
                            ResourceUtils.getString(R.string.request_unknown_error));
                    activity.loadDialog.loadDialogDismiss();
                    break;
            }
            return true;
        }
    });
    //提交选中的话题与专家
    private Handler indexflowHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3://请求成功
                    try {
                        String code=JsonUtils.getKeyResult((String)msg.obj,"code");
                        // backHandler runs only when a callback was registered and the code equals
                        // "success" exactly; otherwise the server's msg is shown, or the generic
                        // error when msg is empty.
                        if(uiHandler!=null&&"success".equals(code)){
                            uiHandler.backHandler();
                        }else{
                            String errorMsg=JsonUtils.getKeyResult((String)msg.obj,"msg");
                            if(StringUtils.isEmpty(errorMsg)){
                                ToastUtils.show(activity,
                                        ResourceUtils.getString(R.string.request_unknown_error));
                            }else{
                                ToastUtils.show(activity,errorMsg);
                            }
                        }

                    } catch (Exception e) {
                        ToastUtils.show(activity,
                                ResourceUtils.getString(R.string.request_unknown_error));
                    }
                    // Placed after the try/catch so the dialog closes on success, on a server
                    // error and on a parse failure.
                    activity.loadDialog.loadDialogDismiss();
                    break;
                case 1://NOLOAD请求
                    activity.loadDialog.loadDialogShow();
                    break;
                case 4://请求失败
                    ToastUtils.show(activity,
                            ResourceUtils.getString(R.string.request_unknown_error));
                    activity.loadDialog.loadDialogDismiss();
                    break;
                case 7://返回错误
                    //返回失败
                    ToastUtils.show(activity,((BaseJson)msg.obj).getMsg());
                    activity.loadDialog.loadDialogDismiss();
                    break;
                case 8://返回错误
                    //返回错误
                    ToastUtils.show(activity,
                            ResourceUtils.getString(R.string.request_unknown_error));
                    activity.loadDialog.loadDialogDismiss();
                    break;
            }
            return true;
        }
    });

    /**
     * Callback for a successful submission of followed topics and experts.
     */
    public interface UIHandler{
        void backHandler();
    }
    /**
     * 获取推荐数据
     */
    public void requestRecomData(){
        // Replies arrive on recomHandler, which shows the loading dialog when it receives code 1.
        RequestTask.task(RequestTask.getUrl("question/indexGoto"), QuestionRequestParams.getIndexGoto(), recomHandler);
    }

    /**
     * 提交选中的话题与专家
     * @param topicList 话题集合
     * @param expertList 专家集合
     */
    public void requestIndexFollowthese(List<QTopicBean> topicList,
                                        List<QExpertBean> expertList,UIHandler uiHandler){
        // Stored before the request is sent, so indexflowHandler can find it when the reply
        // arrives.
        this.uiHandler=uiHandler;
        String topicIds="";
        String expertIds="";
        // Only beans whose check_follow is "1" are included, each followed by a comma.
        for(QTopicBean bean:topicList){
            if(bean.getCheck_follow().equals("1")){
                topicIds+=bean.getMy_id()+",";
            }
        }
        // Drops the trailing comma. For example, checked ids 5 and 9 give "5,9," and then "5,9";
        // with nothing checked the string stays "" and is sent that way.
        if(topicIds.endsWith(",")){
            topicIds=topicIds.substring(0,topicIds.lastIndexOf(","));
        }

        for(QExpertBean bean:expertList){
            if(bean.getCheck_follow().equals("1")){
                expertIds+=bean.getMy_id()+",";
            }
        }
        if(expertIds.endsWith(",")){
            expertIds=expertIds.substring(0,expertIds.lastIndexOf(","));
        }

        // Replies go to indexflowHandler, which notifies uiHandler on success.
        RequestTask.task(RequestTask.getUrl("question/indexFollowthese"),
                QuestionRequestParams.getIndexFollowthese(topicIds,expertIds),
                indexflowHandler);
    }
}
