/*
 * Static helpers for the author area of a talk row. They choose the badge on holder.userType, load
 * the avatar into holder.logo, and make the avatar request the author's profile through the
 * fragment's request handler.
 */
package com.pelvolix.mlds.business.community.controller;

import android.view.View;
import android.widget.ImageView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.base.BaseCommunityTalkFragment;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.CommunityTalkBean;
import com.pelvolix.mlds.common.base.controller.UserInfoController;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

public class TalkAuthorDao {
	/*
	 * 加载用户等级金牌标识和认证标识。
	 * */
	public static void displayUserInfo(CommunityBean communityBean,CommunityTalkBean bean,TalkHolder holder) {
		// When the community's is_company is exactly "0", the badge is chosen as if the community
		// type were "1". Otherwise the community's own type is used, or "" when there is no
		// community bean.
		if (communityBean != null && communityBean.getIs_company() != null && communityBean.getIs_company().equals("0")) {
			UserInfoController.showLogoTagBg("1", bean.getIs_talent(),
					bean.getPermission(), holder.userType);
		} else {
			UserInfoController.showLogoTagBg(communityBean == null ? "" : communityBean.getCommunity_type(),
					bean.getIs_talent(), bean.getPermission(),
					holder.userType);
		}
		UserInfoController.loadingUserInfoUrl(holder.logo, bean.getHead_photo());
	}

	/** 根据社区类型和权限设置头像标识背景 **/
	private static void showLogoTagBg(String communityType, String permission, ImageView view) {
		// Type "0" sets the manager background only for permission "0". Type "1" also sets the
		// master background for permission "1". Other permissions pass -1, and any other type
		// leaves the background unchanged.
		if (StringUtils.isEquals(communityType, "0")) {
			if (StringUtils.isEquals(permission, "0")) {
				view.setBackgroundResource(R.drawable.community_user_bg_manager);
			} else {
				view.setBackgroundResource(-1);
			}
		} else if (StringUtils.isEquals(communityType, "1")) {
			if (StringUtils.isEquals(permission, "0")) {
				view.setBackgroundResource(R.drawable.community_user_bg_manager);
			} else if (!StringUtils.isEquals(permission, "0") && StringUtils.isEquals(permission, "1")) {
				view.setBackgroundResource(R.drawable.community_user_bg_master);
			} else {
				view.setBackgroundResource(-1);
			}
		}
	}

	/** 头像点击，请求用户信息 **/
	public static void userLogoClickListener(final BaseCommunityTalkFragment talkFragment,
			final CommunityTalkBean bean, final TalkHolder holder) {
		// Replaces any earlier click listener on the reused logo view, so a recycled holder sends
		// the id of its current bean.
		holder.logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The talk's user id is the request parameter, and the response comes back to the
				// fragment's handler under callback tag 4.
				talkFragment.getRequestHandle().sendRequest(
						RequestTask.getUrl("user/personalInfoDetail"),
						CommunityRequestParams.userInfo(bean.getUser_id()),
						MapParamsUtils.callbackTag(4));
			}
		});
	}
	
}
