/*
 * Hosts a QMoreFragment under a title bar with a back button. initView finds the back image and
 * title text. initEvent adds the fragment only when none with its tag exists, sets the title and
 * listens for back taps, which finish the activity.
 */
package com.pelvolix.mlds.business.question.view.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;

/**
 *更多Activity
 */
public class QMoreActivity extends SimpleActivity{

    private TextView title_textview;//用来显示标题

    private ImageView back_btn;//后退按钮

    public QMoreActivity() {
	}
	@Override
	protected void initView() {
		back_btn = (ImageView) findViewById(R.id.common_activity_backImage);
        title_textview = (TextView) findViewById(R.id.common_activity_title_textview);
	}


	@Override
	protected void initEvent() {

        String fragTag=preStr(R.string.question_tab_more_tag);
        // The tag check avoids adding a second fragment when the manager already holds one, as
        // after the activity is recreated.
        if (getSupportFragmentManager().findFragmentByTag(fragTag) == null) {
        QMoreFragment qMoreFragment=new QMoreFragment();
        qMoreFragment.setFragTag(fragTag);
        // commitAllowingStateLoss lets the commit run even after state has been saved, in which
        // case this add may be lost if state is restored later.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_person_model, qMoreFragment,fragTag).commitAllowingStateLoss();
        }

        title_textview.setText(preStr(R.string.new_my_question_lab));

		back_btn.setOnClickListener(this);
	}
	
	@Override
	public SimpleControllerImpl getController() {
		return null;
	}
	
	@Override
	public int getLayout() {
		return R.layout.main_activity_person_model;
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_activity_backImage) {
			ActivityUtils.finishActivity(mContext);
		}
	}
}
