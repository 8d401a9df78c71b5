/*
 * Shows an otherwise empty mall screen: it inflates the activity_nohthing layout in getLayout,
 * sets it as content, and clears the inherited title text.
 */
package com.pelvolix.mlds.business.maket.view;

import android.os.Bundle;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.maket.base.MaketBaseActivity;
import com.pelvolix.mlds.common.utils.InflaterUtils;

/**
 * 空的管理的UI
 */
public class NothingActivity extends MaketBaseActivity {
	private View baseView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// baseView comes from getLayout, the only place it is assigned.
		setContentView(baseView);
		init();
	}
	@Override
	public View getLayout() {
		baseView=InflaterUtils.inflater(this, R.layout.activity_nohthing);
		return baseView;
	}
	/**
	 * 初始化数据和控件
	 */
	private void init(){
		findView();
		initTitle();
	}
	private void initTitle() {
		maketTitleNameTv.setText("");
	}
	private void findView() {
	}
}
