/*
 * Shows a Gensee survey and submits it through a Gensee player. Both come from the static fields
 * bean and mPlayer, which must be set before the activity starts: initEvent reads bean at once,
 * and submitSurvey calls mPlayer. If the survey's results are published, a read-only answer view
 * appears with no submit action. Otherwise a question view and a submit button appear. Leaving a
 * forced, unpublished survey opens a popup whose buttons either submit or just close the popup.
 */
package com.pelvolix.mlds.business.live.view;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.player.Player;
import com.gensee.vote.VotePlayerGroup;
import com.gensee.vote.VotePlayerQuestion;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.live.adapter.LiveSurveyAnswerAdapter;
import com.pelvolix.mlds.business.live.adapter.LiveSurveyAskAdapter;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

/**
 * 调查问卷Activity
 */

public class LiveSurveyActivity extends SimpleActivity {

    private TextView submitSurvey;
    private List<VotePlayerQuestion> questions;
    private LinearLayout surveryLayout;
    /**
     * Static, so the caller assigns it before launch; initEvent and pressBack read it with no null
     * check.
     */
    public static VotePlayerGroup bean;
    /**
     * Created anew each time pressBack takes the forced path; the leftBtn branch dismisses it only
     * when one exists.
     */
    private CenterPopupWindow popupWindow;
    private View backBtn;
    private TextView titleView;
    /**
     * Static player used only by submitSurvey to send the survey.
     */
    public static Player mPlayer;

    @Override
    public int getLayout() {
        return R.layout.live_activity_submit_survey;
    }

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }

    @Override
    protected void initView() {
        backBtn = findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.action_bar_title);
        submitSurvey = (TextView) findViewById(R.id.btn_sgin);
        surveryLayout = (LinearLayout) findViewById(R.id.surveryLayout);
        // The title bar's send button is hidden on this screen.
        findViewById(R.id.send_btn).setVisibility(View.GONE);
    }

    @Override
    protected void initEvent() {
        questions = bean.getM_questions();
        if (bean.isM_bPublishResult()) {
            LiveSurveyAnswerAdapter adapter = new LiveSurveyAnswerAdapter(mContext, questions);
            surveryLayout.addView(adapter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // INVISIBLE rather than GONE, so the hidden button still holds its space in the
            // layout.
            submitSurvey.setVisibility(View.INVISIBLE);
        } else {
            LiveSurveyAskAdapter adapter = new LiveSurveyAskAdapter(mContext, questions);
            surveryLayout.addView(adapter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            submitSurvey.setVisibility(View.VISIBLE);
            submitSurvey.setText(ResourceUtils.getString(R.string.live_detail_survey_submit_btn));
            // Only this branch gives the submit button a click listener.
            submitSurvey.setOnClickListener(this);
        }
        backBtn.setOnClickListener(this);
        titleView.setText(bean.getM_strText());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sgin:
                submitSurvey();
                break;
            case R.id.back:
                // The back button and the hardware back key both go through pressBack, so both
                // follow the same forced-survey rule.
                pressBack();
                break;
            // rightBtn and leftBtn belong to the popup: confirm submits, while abandon closes only
            // the popup and keeps the survey open.
            case R.id.rightBtn:
                submitSurvey();
                break;
            case R.id.leftBtn:
                try {
                    if (popupWindow!=null)
                        popupWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here and not passed to the super call.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pressBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void pressBack() {
        InputMethodManagerUtils.hideSoftInput(mContext,surveryLayout);
        // Published results, or a survey that is not forced, finish at once with RESULT_OK. Only
        // an unpublished forced survey reaches the popup.
        if (bean.isM_bPublishResult() || !bean.isM_bForce()) {
            setResult(RESULT_OK);
            ActivityUtils.finishActivity(this);
        } else {
            popupWindow =new CenterPopupWindow(this,true);
            popupWindow.getContent().setText(preStr(R.string.live_detail_survey_force_hint));
            popupWindow.getLeftBtn().setText(preStr(R.string.exam_pager_exam_submit_timeover_abandon));
            popupWindow.getRightBtn().setText(preStr(R.string.exam_pager_exam_submit_timeover_sure));
            popupWindow.getLeftBtn().setOnClickListener(this);
            popupWindow.getRightBtn().setOnClickListener(this);
            popupWindow.showPopup(popupWindow.getContentView());
        }
    }

    /**
     * 提交调查问卷
     */
    private void submitSurvey() {
        // Sends bean to the player, then finishes with RESULT_OK, the same result a plain back
        // gives.
        mPlayer.voteSubmit(bean);
        setResult(RESULT_OK);
        ActivityUtils.finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
