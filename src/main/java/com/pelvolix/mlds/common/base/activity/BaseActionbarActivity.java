/*
 * Base activity for screens with a custom action bar. After BaseActivity.onCreate, it finds the
 * back button and the title view inside the subclass's getBaseView and wires them. getBaseView
 * must return an inflated view before super.onCreate runs, because ininView reads it immediately.
 */
package com.pelvolix.mlds.common.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.ActionBarUtils;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

public abstract class BaseActionbarActivity extends BaseActivity {

	public abstract View getBaseView();
	public abstract String actionBarTitle();
	protected TextView titleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ininView();
	}
	
	private void ininView() {
		getBaseView().findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.finishActivity(BaseActionbarActivity.this);
			}
		});
		titleBar = (TextView)getBaseView().findViewById(android.support.design.R.id.action_bar_title);
		titleBar.setText(actionBarTitle());
	}
	
	/**
	 * Shows the action bar's send button and sets its text from the string resource contentId.
	 */
	protected void displaySendBtn(int contentId) {
		ActionBarUtils.displaySend(getBaseView());
		ActionBarUtils.getSendView(getBaseView()).setText(ResourceUtils.getString(contentId));
	}
	
}
