/*
 * Shows a community's administrators with exactly the member-grid binding of AllMemberAdapter and
 * adds nothing of its own.
 */
package com.pelvolix.mlds.business.community.adapter;

import android.content.Context;

import com.pelvolix.mlds.business.community.bean.CommunityBean;

import java.util.List;

/**
 * 社区详情页的管理员列表：与成员列表相同的头像、标识和姓名
 */
public class CommunityAdminUserAdapter extends AllMemberAdapter {

	public CommunityAdminUserAdapter(Context context, List<?> list, CommunityBean communityBean) {
		super(context, list, communityBean);
	}

}
