/*
 * Shows a refusal screen with three actions. The back image and question_refuse_back both just
 * close it, while question_refuse_start opens QJoinspecialistActivity and then closes this screen.
 */
package com.pelvolix.mlds.business.question.view.question;

import android.view.View;
import android.widget.ImageView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;

/*******************
 *
 *申请-审批-拒绝
 *
 *
 * ****************
 */
public class QJoinRefuseActivity extends SimpleActivity {
    private ImageView backImg;

    @Override
    protected void initView() {
        backImg = (ImageView) findViewById(R.id.backImg);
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
                // This screen finishes right after the new one starts, so pressing back there
                // skips past the refusal screen.
                ActivityUtils.startActivity(this, QJoinspecialistActivity.class);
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
        return R.layout.question_activity_join_refuse_two_layout;
    }


}
