/*
 * Hosts the personal-centre screen as a PersonLayout built in code, and passes head-photo results
 * and the back key to it.
 */
package com.pelvolix.mlds.business.person.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.pelvolix.mlds.common.base.activity.BaseActivity;

/**
 * 个人中心（我的页面）
 */
public class PersonActivity extends BaseActivity{

	private PersonLayout centralityView;
	public final static int REQUESTCODE = 31;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		centralityView = new PersonLayout(this);
		setContentView(centralityView);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
								 Intent intent) {
		// Only a REQUESTCODE (31) result with RESULT_OK and extras is applied. The
		// "updatePhotoResult" string and the "imageUrl" extra go to the layout's head view, which
		// then redraws the head.
		if (requestCode == REQUESTCODE && resultCode == Activity.RESULT_OK) {
			if (intent != null && intent.getExtras() != null) {
				if (centralityView != null) {
					String updatePhotoResult = "0";
					if(intent.getExtras() != null){
						updatePhotoResult = intent.getExtras().getString("updatePhotoResult");
					}
					centralityView.getPerson_head().setUpdatePhotoResult(updatePhotoResult);
					String imageUrl = intent.getExtras().getString("imageUrl");
					centralityView.getPerson_head().showHead(imageUrl,true);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handed to the layout. Returning true for every key consumes it, so the default
		// back handling never runs here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			centralityView.pressBack();
		}
		return true;
	}

}
