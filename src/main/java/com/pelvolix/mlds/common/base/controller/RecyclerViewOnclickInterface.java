package com.pelvolix.mlds.common.base.controller;

import android.view.View;

/**
 * 列表项点击回调
 */
public interface RecyclerViewOnclickInterface {

	/**
	 * @param v        被点击的View
	 * @param type     点击类型
	 * @param position 列表位置
	 */
	void Click(View v, String type, int position);
}
