/*
 * Hosts ScheduleFragment for one training class. onCreate reads the TrainClassDetail passed under
 * "train_class_detail" and inflates the layout before super.onCreate, so both are ready when the
 * base class runs; getBaseView returns that layout. The fragment then fills frg_schedule_main, and
 * the class is available through getClassDetailBean and setClassDetailBean.
 */
package com.pelvolix.mlds.business.train.view;

import android.os.Bundle;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

public class ScheduleActivity extends BaseActionbarActivity {
	private View baseView;
	private TrainClassDetail classDetailBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntentData();
		baseView = InflaterUtils.inflater(this, R.layout.train_activity_schedule_main);
		super.onCreate(savedInstanceState);
		setContentView(baseView);
		// commitAllowingStateLoss lets the commit go ahead even after state is saved, at the cost
		// of the transaction possibly being lost on restore.
		getSupportFragmentManager().beginTransaction().replace(R.id.frg_schedule_main, new ScheduleFragment()).commitAllowingStateLoss();
	}
	
	private void getIntentData(){
		classDetailBean = (TrainClassDetail) getIntent().getSerializableExtra("train_class_detail");
	}
	
	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public String actionBarTitle() {
		return ResourceUtils.getString(R.string.train_detail_schedule);
	}

	public TrainClassDetail getClassDetailBean()
	{
		return classDetailBean;
	}

	public void setClassDetailBean(TrainClassDetail classDetailBean)
	{
		this.classDetailBean = classDetailBean;
	}
	
}
