/*
 * Shows one reply to a question along with its discussion thread. It lets the viewer post a
 * follow-up or, if they asked the question, mark this reply as the best answer. onCreate reads the
 * reply and question from the intent, builds the header, list and adapter, then picks which
 * controls to show from who wrote the reply, who asked the question and the question status.
 * Requests go out through one handler with a numeric tag, and onSuccess routes each response by
 * that tag: 1 for a posted reply, 2 for the best-answer result, 5 for user info.
 */
package com.pelvolix.mlds.business.ask.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.ask.adapter.AskReplyAdapter;
import com.pelvolix.mlds.business.ask.bean.AskBean;
import com.pelvolix.mlds.business.ask.bean.AskReplyBean;
import com.pelvolix.mlds.business.ask.controller.AskReplyDetailsHeader;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.controller.UserInfoController;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.base.view.scrollview.ListScrollView;
import com.pelvolix.mlds.common.emoji.EmojiLayoutView;
import com.pelvolix.mlds.common.emoji.IEmojiSendOnClickListener;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.AskRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 问答回复详情页
 */
public class AskAnswerDetailsActivity extends BaseActionbarActivity implements ListCallBack,
        LoadRequesHandlerCallBack, View.OnClickListener ,IEmojiSendOnClickListener {

    /**
     * Built with this activity as both context and callback; startRequest sends every action
     * request through it.
     */
    private BaseLoadRequestHandler requestHandle;//列表请求类
    /**
     * Reply shown on this screen, from the "serializeEntity" extra; its my_id keys the reply list
     * and new replies, and its reply_count is raised locally after each post.
     */
    private AskReplyBean bean;
    /**
     * Parent question, from the "ask_bean" extra; its status and user_id decide which controls
     * appear, and its my_id and score go into the best-answer request.
     */
    private AskBean askBean;
    private View baseView;
    private EmojiLayoutView emojiLayout;//回复内容
    private Button menuBtn;//回复按钮
    private ListScrollView listView;
    private AskReplyDetailsHeader detailsHeader;//回复头部
    private ImageView setBestBtn;//设为最佳答案按钮
    private static final String STATE_ZERO = "0";
    /**
     * Compared with askBean.getStatus(): "1" and "3" lock the reply controls in identityEntrance,
     * and any other status leaves them open.
     */
    private static final String STATE_ONE = "1";
    private static final String STATE_THREE = "3";

    /**
     * Shared by reference with the adapter; replyAnswer refills it in place so the adapter keeps
     * seeing the same object.
     */
    protected List list;//数据源
    protected AskReplyAdapter adapter;//适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The beans must be read first, because initWidget uses bean for the header and the input
        // hint; baseView is inflated before super.onCreate so getBaseView already returns it.
        getIntentData();
        baseView = InflaterUtils.inflater(this, R.layout.ask_activity_reply_details);
        super.onCreate(savedInstanceState);
        setContentView(baseView);
        initWidget();
        // Must follow initWidget, since it sets this activity as the callback on the listView
        // found there.
        createObject();
        identityEntrance();
    }

    private void getIntentData() {
        bean = (AskReplyBean) getIntent().getSerializableExtra("serializeEntity");
        askBean = (AskBean) getIntent().getSerializableExtra("ask_bean");
    }

    private void initWidget() {
        emojiLayout = new EmojiLayoutView(this,baseView,this);
        menuBtn = (Button) findViewById(R.id.send_btn);
        setBestBtn = (ImageView) findViewById(R.id.set_best_btn);
        //回复头部
        detailsHeader = new AskReplyDetailsHeader(this);
        listView = (ListScrollView) findViewById(R.id.ListScrollView);
        // The header is filled from bean and added before any reply rows exist.
        listView.addHeaderView(detailsHeader.displayData(bean));
        // Hint is the "reply" string followed by the replier's name, naming who the new text
        // answers.
        emojiLayout.getContentText().setHint(ResourceUtils.getString(R.string.ask_reply)+bean.getUser_name());
        setBestBtn.setOnClickListener(this);
    }

    private void createObject() {
        requestHandle = new BaseLoadRequestHandler(this,this);
        //列表数据
        list = new ArrayList();
        // The adapter gets the same list object and the request handler; the trailing 1 is passed
        // through as is.
        adapter = new AskReplyAdapter(this,list,requestHandle,1);
        listView.setListCallBack(this);
    }

    /**
     * Rules: status "1" or "3" hides the best button and the send button in every case. Otherwise
     * the best button shows only to the asker, with the send button set GONE instead of INVISIBLE.
     * Input is hidden on the viewer's own reply in every case and on locked questions.
     */
    private void identityEntrance(){
        if(isMyReply()){
            emojiLayout.getInputLayout().setVisibility(View.GONE);  //回复不应该自己给自己回复

            if(StringUtils.isEquals(askBean.getStatus(),STATE_ONE)){
                menuBtn.setVisibility(View.INVISIBLE);
                setBestBtn.setVisibility(View.GONE);
            }else if(StringUtils.isEquals(askBean.getStatus(),STATE_THREE)){
                menuBtn.setVisibility(View.INVISIBLE);
                setBestBtn.setVisibility(View.GONE);
            }else{
                //是否是自己的疑问,如果是自己的疑问则显示设为最佳答案按钮
                if(isMyQuestion()){
                    menuBtn.setVisibility(View.GONE);
                    setBestBtn.setVisibility(View.VISIBLE);
                }else{
                    menuBtn.setVisibility(View.INVISIBLE);
                    setBestBtn.setVisibility(View.GONE);
                }
            }
        }else{
            if(StringUtils.isEquals(askBean.getStatus(),STATE_ONE)){
                emojiLayout.getInputLayout().setVisibility(View.GONE);
                menuBtn.setVisibility(View.INVISIBLE);
                setBestBtn.setVisibility(View.GONE);
            }else if(StringUtils.isEquals(askBean.getStatus(),STATE_THREE)){
                emojiLayout.getInputLayout().setVisibility(View.GONE);
                menuBtn.setVisibility(View.INVISIBLE);
                setBestBtn.setVisibility(View.GONE);
            }else{
                emojiLayout.getInputLayout().setVisibility(View.VISIBLE);
                //是否是自己的疑问,如果是自己的疑问则显示设为最佳答案按钮
                if(isMyQuestion()){
                    menuBtn.setVisibility(View.GONE);
                    setBestBtn.setVisibility(View.VISIBLE);
                }else{
                    menuBtn.setVisibility(View.INVISIBLE);
                    setBestBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 判断是否是自己的回复
     */
    private boolean isMyReply(){
        // Compares the reply author with the id of the last stored UserBean, so a local user row
        // must exist or findLast returns nothing to read.
        return StringUtils.isEquals(bean.getUser_id(),
                DataSupport.findLast(UserBean.class).getMy_id());
    }
    /**
     * 判断是否是自己的疑问
     */
    private boolean isMyQuestion() {
        return StringUtils.isEquals(askBean.getUser_id(),
                DataSupport.findLast(UserBean.class).getMy_id());
    }

    @Override
    public View getBaseView() {
        return baseView;
    }

    @Override
    public String actionBarTitle() {
        return ResourceUtils.getString(R.string.activity_actionbar_ask_comment_title);
    }

    @Override
    public String requestTaskUrl() {
        return RequestTask.getUrl("ask/replyList");
    }

    @Override
    public Map<String, Object> requestTaskParams(Map<String, Object> params) {
        // The reply list is requested for this reply's my_id.
        return AskRequestParams.replyAnswer(params,bean.getMy_id());
    }

    @Override
    public Class<?> parseClass() {
        return AskReplyBean.class;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public List getList() {
        return list;
    }

    @Override
    public List loadLocalCache() {
        // No local cache; null is returned.
        return null;
    }

    /**
     * 发起请求
     */
    public void startRequest(String action, Map<String, Object> params, Map<String, Object> callbackTag) {
        requestHandle.sendRequest(action, params, callbackTag);
    }

    /**
     * 友情提示对话框
     */
    private void friendlyReminderDialog() {
        // Confirmation popup shown before marking the best answer: the right button confirms and
        // the left button only closes it.
        final CenterPopupWindow pw = new CenterPopupWindow(this, true);
        pw.showPopup(pw.getContentView());
        pw.setContentLines(1);
        pw.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
        pw.getContent().setText(ResourceUtils.getString(R.string.ask_set_best_answer));

        pw.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After closing, sends the question id, reply id, replier id and question score
                // with tag 2, so onSuccess routes the answer to setBestAnser.
                pw.dismiss();
                //请求设为最佳答案
                startRequest(RequestTask.getUrl("ask/setBestAnswer"),
                        AskRequestParams.setBestAnswer(askBean.getMy_id(), bean.getMy_id(),
                                bean.getUser_id(),askBean.getScore()),
                        MapParamsUtils.callbackTag(2));
            }
        });

        pw.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();

            }
        });
    }

    @Override
    public void startParseJson(String json) {

    }

    /**
     * 设置最佳答案回调
     */
    private void setBestAnser(String json){
        // The "result" field decides the outcome: "1" is success, "2" shows the not-enough-score
        // message, and anything else shows the failure toast.
        String jsonString = parseResultJson(json);

        if (StringUtils.isEquals(jsonString,"1")) {
            Intent intent = new Intent();
            intent.putExtra("status","1");
            // Result code 20 with status "1" tells the caller the question now has a best answer;
            // the screen then switches to the locked layout and shows the best badge in the
            // header.
            setResult(20, intent);
            menuBtn.setVisibility(View.INVISIBLE);
            setBestBtn.setVisibility(View.GONE);
            detailsHeader.getBestImageBg().setVisibility(View.VISIBLE);
            emojiLayout.getInputLayout().setVisibility(View.GONE);  //提问者选择了最佳答案 再也不可以评论了！
        }else if(StringUtils.isEquals(jsonString,"2")){
            ToastUtils.show(this,ResourceUtils.getString(R.string.ask_scoreless));
        } else {
            ToastUtils.show(this,ResourceUtils.getString(R.string.ask_fail_set_best_answer));
        }
    }

    /**
     * 回复疑问 回调
     */
    private void replyAnswer(String json){
        // An empty response counts as a failed post.
        if(!StringUtils.isEmpty(json)){
            UserBean userBean = DataSupport.findLast(UserBean.class);
            // The server's reply is completed locally with the current user's name and photo, a
            // zero reply count and no best-answer flag before it is shown.
            AskReplyBean replyBean = JsonUtils.parseToObjectBean(json,AskReplyBean.class);
            replyBean.setReply_count("0");
            replyBean.setUser_name(userBean.getName());
            replyBean.setHead_photo(userBean.getHead_photo());
            replyBean.setIs_best_answer("0");//讨论区回复没有最佳答案

            // The new reply goes first: a temporary list holds it followed by the old rows, then
            // it is copied back into the shared list.
            List beans = new ArrayList();
            beans.add(replyBean);
            beans.addAll(list);

            list.clear();
            list.addAll(beans);
            InputMethodManagerUtils.hideSoftInput(this,emojiLayout.getContentText());
            adapter.notifyDataSetChanged();
            // Height is recomputed because the list's rows changed.
            listView.setListViewHeightBasedOnChildren();
            //回复数加一
            detailsHeader.setReplyNum(""+(Integer.parseInt(getReplyCount())+1));
            // The header was set from the old count on the line above, and bean is updated only
            // afterwards, so both show old+1. For example, a count of "4" gives "5" in both
            // places; swapping the two lines would make the header show "6".
            bean.setReply_count(""+(Integer.parseInt(getReplyCount())+1));

            emojiLayout.getContentText().setText("");  //发送成功，输入文本框恢复成初始状态
            emojiLayout.emojifinish();
        }else{
            ToastUtils.show(this,ResourceUtils.getString(R.string.ask_fail_answer));
        }
    }

    private String getReplyCount(){
        // A null or empty count is treated as "0", so the parse above starts from zero.
        return StringUtils.isEmpty(bean.getReply_count())?"0":bean.getReply_count();
    }

    private String parseResultJson(String json){
        return JsonUtils.getKeyResult(json,"result");
    }

    /**
     * Parses the json into a reply list and opens a new instance of this activity with it under
     * "listReplyBean", using request code 21.
     */
    private void replyListCallBack(String json,int currentScroll){
        Map<String, Object> map = MapUtils.crateMap();
        map.put("listReplyBean", JsonUtils.parseToObjectList(json, AskReplyBean.class));
        ActivityUtils.startActivityForResult(this, ActivityUtils.setIntent(this, AskAnswerDetailsActivity.class, map),
                21);
    }
    @Override
    public void onSuccess(Map<String, Object> params, String json) {
        // Without params there is no tag to route; tags other than 1, 2 and 5 are ignored.
        if (MapUtils.isEmpty(params)) return;
        int callbackTag = MapParamsUtils.getTag(params);
        switch (callbackTag) {
            case 1://回复疑问
                replyAnswer(json);
                break;
            case 2:// 设为最佳答案
                setBestAnser(json);
                break;
            case 5://用户信息
                UserInfoController.userInfoCallBack(this,json);
                break;
        }
    }

    @Override
    public void endParseJson(String json) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.set_best_btn) {
            friendlyReminderDialog();
        }
    }

    @Override
    public void emojiOnClick(View view) {
        // Empty text shows a toast, and superLongString returning true for more than 200
        // characters stops the send. Otherwise the text is passed through changeYinHao and posted
        // with tag 1.
        if(StringUtils.isEmpty(""+emojiLayout.getContentText().getText())){
            ToastUtils.show(this,ResourceUtils.getString(R.string.ask_content_cannot_empty));
            return;
        }else if (StringUtils.superLongString(this, emojiLayout.getContentText().getText().length(), 200)) {
            return;
        }
        startRequest(RequestTask.getUrl("ask/my/replyAnswer"),
                AskRequestParams.replyAnswer(bean.getMy_id(), StringUtils.changeYinHao(""+ emojiLayout.getContentText().getText())),
                MapParamsUtils.callbackTag(1));
    }
}
