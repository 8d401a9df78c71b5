/*
 * Hosts the message screen: it sets the title bar text with its back action and hands every key
 * press to the MessageFragment embedded in its layout.
 */
package com.pelvolix.mlds.business.message.view;

import android.view.KeyEvent;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.message.controller.MessageController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * 消息界面
 */
public class MessageActivity extends SimpleActivity{
	private TitleView title;
	@Override
	protected void initView() {
		//title
		title = (TitleView)findViewById(R.id.title_bar_layout);
		title.setTitleAndBackEvent(ResourceUtils.getString(R.string.message));
	}
	
	/**
	 * 重写按下返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The layout must hold a MessageFragment under R.id.messageFragment for this cast to work;
		// that fragment's answer is returned as it is.
		return ((MessageFragment)getSupportFragmentManager().
				findFragmentById(R.id.messageFragment)).
				onKeyDown(keyCode,event);
	}
	
	@Override
	protected void initEvent() {
	}
	
	@Override
	public MessageController getController() {
		// This screen supplies no controller to the base activity.
		return null;
	}

	@Override
	public int getLayout() {
		return R.layout.messages_page;
	}
}
