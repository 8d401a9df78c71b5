/*
 * A base list adapter for discussion rows. It adds requestUserInfo, which passes a user id to a
 * new DisController built on this adapter's context.
 */
package com.pelvolix.mlds.common.base.model.dislayout;

import android.content.Context;

import com.pelvolix.mlds.common.base.adapter.ListAdapter;

import java.util.List;

/**
 * 讨论子View基类Adapter
 */
public abstract class DisBaseAdapter extends ListAdapter {
	
	public DisBaseAdapter(Context context, List<?> list) {
		super(context, list);
	}
	
	/**
	 * 请求用户信息
	 */
	protected void requestUserInfo(String userId){
		DisController disController = new DisController(context);
		disController.requestUserInfo(userId);
	}

}
