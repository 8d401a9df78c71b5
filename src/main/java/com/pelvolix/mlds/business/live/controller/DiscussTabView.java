/*
 * Runs the Q&A and survey tab of the live detail activity. Questions arrive through onQa, which
 * appends a QaBean, refreshes the discuss adapter, clears the activity's input box and scrolls to
 * the bottom. The two toBean overloads build those beans either from the local user or from full
 * question and answer fields. Published vote groups arrive in onVotePublish, which skips
 * duplicates by id and shows the count on surveryTxt. Tapping a row hands the group and player to
 * LiveSurveyActivity through its static fields, and onRemoveVotePublish later drops that same
 * group. The activity owns the survey list view and its overlay layout, which onClick shows or
 * hides.
 */
package com.pelvolix.mlds.business.live.controller;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.routine.UserInfo;
import com.gensee.vote.VotePlayerGroup;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.live.adapter.DiscussAdapter;
import com.pelvolix.mlds.business.live.adapter.LiveSurveyAdapter;
import com.pelvolix.mlds.business.live.bean.QaBean;
import com.pelvolix.mlds.business.live.view.LiveDetailActivity;
import com.pelvolix.mlds.business.live.view.LiveSurveyActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播问答与问卷页面
 */
public class DiscussTabView implements View.OnClickListener {
    View baseView;
    public List<QaBean> list;
    private DiscussAdapter adapter;
    public ListView lv;			//意见区列表
    private LiveDetailActivity context;

    //悬浮状态点击
    private TextView surveryTxt;
    /**
     * Taken from the activity, not looked up in baseView.
     */
    public ListView survery_list;
    private LiveSurveyAdapter surveyAdapter;
    /**
     * Holds at most one group per id; onItemClick reads it by row position.
     */
    private List<VotePlayerGroup> surveyList;


    public DiscussTabView(LiveDetailActivity c, View v) {

        this.context = c;
        baseView = v;

        initUI();
    }

    private void initUI() {
        list = new ArrayList<QaBean>();
        surveyList = new ArrayList<VotePlayerGroup>();

        lv = (ListView) baseView.findViewById(R.id.discuss_list);
        surveryTxt = (TextView) baseView.findViewById(R.id.surveryTxt);

        survery_list = context.getSurvery_list();

        adapter = new DiscussAdapter(context, list, context.getmPlayer().getSelfInfo());
        lv.setAdapter(adapter);

        surveyAdapter = new LiveSurveyAdapter(context, surveyList);
        survery_list.setAdapter(surveyAdapter);

        surveryTxt.setOnClickListener(this);
        survery_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The chosen group and the player go through static fields on LiveSurveyActivity,
                // set before the intent starts. Request code 99 marks this launch in the result
                // callback. onRemoveVotePublish later removes whatever group
                // LiveSurveyActivity.bean still holds.
                LiveSurveyActivity.bean = surveyList.get(position);
                LiveSurveyActivity.mPlayer = context.getmPlayer();
                Intent intent = new Intent(context, LiveSurveyActivity.class);
                ActivityUtils.startActivityForResult(context, intent, 99);
            }
        });
        // The overlay layout shares this listener; onClick tells it apart from surveryTxt by view
        // id.
        context.getSurveyLayout().setOnClickListener(this);
    }

    public void onQa(QaBean bean) {
        this.list.add(bean);
        adapter.setmUserInfo(context.getmPlayer().getSelfInfo());
        adapter.notifyDataSetChanged();
        // Every added question also clears the activity's comment input, so sendInputView must be
        // set by then.
        context.sendInputView.getSendComments().setText("");
        lv.smoothScrollToPosition(lv.getCount() - 1);
    }

    public QaBean toBean(String question) {
        QaBean qaBean = new QaBean();
        UserInfo userInfo = context.getmPlayer().getSelfInfo();
        qaBean.setQuestion(question);
        qaBean.setQuestionOwner(userInfo.getName());
        // Seconds since the epoch, truncated to int; for example, 1,234,567 ms becomes 1,234.
        qaBean.setQuestionTime((int) (System.currentTimeMillis() / 1000));
        qaBean.setQaOwnerId(userInfo.getUserId());
        return qaBean;
    }

    public QaBean toBean(String questionId, String question, String questionOwner, String answerId,
                          String answer, String answerOwner, int questionTime, int answerTime,
                          long qaOwnerid, boolean isCancel) {
        QaBean qaBean = new QaBean();
        qaBean.setQuestionId(questionId);
        qaBean.setQuestion(question);
        qaBean.setQuestionOwner(questionOwner);
        qaBean.setAnswerId(answerId);
        qaBean.setAnswer(answer);
        qaBean.setAnswerOwner(answerOwner);
        qaBean.setQuestionTime(questionTime);
        qaBean.setAnswerTime(answerTime);
        qaBean.setQaOwnerId(qaOwnerid);
        qaBean.setCancel(isCancel);
        return qaBean;
    }

    public void onVoteSubmitRet(int ret) {
    }

    public void onVotePublishResult(VotePlayerGroup group) {

    }

    public void onVotePublish(VotePlayerGroup voteGroup) {
        // Returns early when a group with the same id is already listed, so a republished vote
        // neither adds a row nor changes the count.
        for (VotePlayerGroup group : surveyList) {
            if (group.getM_strId().equals(voteGroup.getM_strId())) {
                return;
            }
        }
        surveyList.add(voteGroup);
        if (ListUtils.isEmpty(surveyList)) {
            surveryTxt.setText(ResourceUtils.getString(R.string.live_survey_number_lab_zero).replace("%s", "0"));
        } else {
            // %s in live_survey_number_lab_zero is replaced by the list size, so three groups show
            // "3".
            surveryTxt.setText(ResourceUtils.getString(R.string.live_survey_number_lab_zero).replace("%s", "" + surveyList.size()));
        }
        surveyAdapter.notifyDataSetChanged();
    }

    public void onRemoveVotePublish() {
        // Removes the group last opened from the list, if present. When the list becomes empty,
        // the label shows 0 using live_survey_number and the overlay is hidden.
        if (surveyList.contains(LiveSurveyActivity.bean)) {
            surveyList.remove(LiveSurveyActivity.bean);
        }
        if (ListUtils.isEmpty(surveyList)) {
            surveryTxt.setText(ResourceUtils.getString(R.string.live_survey_number).replace("%s", "0"));
            context.getSurveyLayout().setVisibility(View.GONE);
        } else {
            surveryTxt.setText(ResourceUtils.getString(R.string.live_survey_number).replace("%s", "" + surveyList.size()));
        }
        surveyAdapter.notifyDataSetChanged();
    }

    public void onVotePostUrl(String baseUrl, long serviceType) {

    }

    @Override
    public void onClick(View v) {
        // Tapping the count opens the overlay only when at least one survey exists; otherwise a
        // toast is shown. Tapping the overlay layout hides it.
        int id = v.getId();
        if (id == R.id.surveryTxt) {
            if (ListUtils.isEmpty(surveyList)) {
                ToastUtils.show(context, ResourceUtils.getString(R.string.live_survey_empty));
                return;
            }
            context.getSurveyLayout().setVisibility(View.VISIBLE);
        } else if (id == R.id.surveyLayout) {
            context.getSurveyLayout().setVisibility(View.GONE);
        }
    }

}
