package com.pelvolix.mlds.common.base.view.prompt;

/**
 * 提示页点击回调：点击错误/空提示页时重新加载
 */
public interface PromptOnclickCallBack {

	/**
	 * @param status 被点击时提示页的状态（BasePromptView.STATUS_*）
	 */
	void refresh(int status);
}
