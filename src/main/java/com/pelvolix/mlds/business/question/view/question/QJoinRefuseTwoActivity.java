/*
 * Shows a refusal screen whose start button fetches expert details from "question/expertDetail"
 * for the static expert_id. The response is parsed into QExpertDetailBean and handed to
 * QJoinspecialistTwoActivity through its static detailBean field before that screen is started.
 * The two back controls only close this screen.
 */
package com.pelvolix.mlds.business.question.view.question;

import android.view.View;
import android.widget.ImageView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.bean.QExpertDetailBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.Map;

/*******************
 *
* 申请-查看审批-拒绝
 *
 *
 * ****************
 */
public class QJoinRefuseTwoActivity extends SimpleActivity implements LoadRequesHandlerCallBack{
    private ImageView backImg;
    /**
     * Read only when question_refuse_start is clicked, so whoever opens this screen must set it
     * first; otherwise the request carries the last value assigned, or null.
     */
    public static String expert_id;
    //网络请求类 基类
    private BaseLoadRequestHandler requestHandle;

    @Override
    protected void initView() {
        backImg = (ImageView) findViewById(R.id.backImg);
        requestHandle = new BaseLoadRequestHandler(this, this);
        initData();
    }

    @Override
    protected void initEvent() {
        backImg.setOnClickListener(this);
        findViewById(R.id.question_refuse_start).setOnClickListener(this);
        findViewById(R.id.question_refuse_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.backImg:
                ActivityUtils.finishActivity(this);
                break;
            case R.id.question_refuse_back:
                ActivityUtils.finishActivity(this);
                break;
            case R.id.question_refuse_start:
                requestHandle.sendRequest(RequestTask.getUrl("question/expertDetail"),
                        QuestionRequestParams.getExpertDetail(expert_id));
                // The screen is closed straight after the request is sent, without waiting for the
                // response.
                ActivityUtils.finishActivity(this);
                break;
        }
    }


    private void initData() {

    }

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.question_activity_join_refuse_layout;
    }

    /**
     * The status map is not read; detailBean is assigned before the start call because the detail
     * screen reads the bean from that static field and not from the intent.
     */
    @Override
    public void onSuccess(Map<String, Object> status, String result) {
        // 专家详情数据交给详情页
        QJoinspecialistTwoActivity.detailBean = JsonUtils.parseToObjectBean(result, QExpertDetailBean.class);

        ActivityUtils.startActivity(this,QJoinspecialistTwoActivity.class);
    }

}
