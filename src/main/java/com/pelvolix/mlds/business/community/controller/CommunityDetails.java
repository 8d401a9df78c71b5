/*
 * Decides which screen opens for a community. The JSON reply is parsed into a JudgeIdentityBean,
 * which is stored in the data map under "judge_identity" and copied into the header bean stored
 * under "obj". A status other than open shows a notice and stops. An is_company value of "0" goes
 * straight to the talk screen, and any other value is routed by the user's identity. The map is
 * then passed to the started activity.
 */
package com.pelvolix.mlds.business.community.controller;

import android.content.Context;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.JudgeIdentityBean;
import com.pelvolix.mlds.business.community.view.CommunityDetailActivity;
import com.pelvolix.mlds.business.community.view.CommunityTalkActivity;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 社区走向判断：
 */
public class CommunityDetails {
	
	static public void detialsController(Context context,
			Map<String, Object> data, String result) {
		
		// When MapUtils.isEmpty reports the map empty, a fresh HashMap replaces it, so the
		// caller's own map only receives the new keys when it already had entries.
		if (MapUtils.isEmpty(data)) {
			data = new HashMap<String, Object>();
		}

		JudgeIdentityBean judge_identity = JsonUtils.parseToObjectBean(
				result, JudgeIdentityBean.class);
		data.put("judge_identity", judge_identity);

		CommunityBean bean = setBean(data,
				judge_identity);
		data.put("obj", bean);

		//	check community status  is close
		if (isColse(context, judge_identity))
			return;
		//	is_company 为 "0" 时直接进入讨论页
		if (!StringUtils.isEmpty(judge_identity.getIs_company()) && StringUtils.isEquals(judge_identity.getIs_company(), "0"))
		{
			intoTalk(context, data);
		}
		else
		//no close ，进行是否是普通成员等判断
		{
			doUserRole(context, judge_identity, data);

		}
	}

	/**
	 * 适配公用的bean，详情页头部信息的bean
	 * 
	 * @param data
	 * @param result
	 * @return
	 */
	public static CommunityBean setBean(Map<String, Object> data,
			JudgeIdentityBean result) {
		CommunityBean bean = null;
		// Reuses a bean already stored under "obj", so its header fields are overwritten in place
		// rather than replaced.
		if (data.get("obj") != null) {
			bean = (CommunityBean) data.get("obj");
		} else {
			bean = new CommunityBean();
		}
		
		// my_id is copied only when it is non-empty, which keeps any earlier value. The other five
		// fields are always copied, even when null.
		if( !StringUtils.isEmpty(result.getMy_id()) )
		{
			bean.setMy_id(result.getMy_id());
		}
		bean.setCreate_time(result.getCreate_time());
		bean.setCommunity_type(result.getCommunity_type());
		bean.setName(result.getName());
		bean.setCover(result.getCover());
		bean.setDescription(result.getDescription());

		return bean;
	}

	/**
	 * 判断社区是不是非开放状态，如果不是开放状态，直接弹出提示
	 * 
	 * @param context
	 * @param result
	 */
	public static boolean isColse(Context context, JudgeIdentityBean result) {
		// Because the test is "not open", an empty or checking status also counts as closed here.
		if (!CommunityStatus.isOpen(result.getStatus())) {
			clolseDialog(context, R.string.colsed_community);
			return true;
		}
		return false;
	}

	public static void doUserRole(Context context, JudgeIdentityBean result,
			Map<String, Object> data) {

		// If the identity matches none of the three roles, or a member's status is neither
		// checking nor open, no screen is started and nothing is shown.
		if (UserRole.isNotMember(result.getIdentity())) { //普通用户
			intoDetail(context, data);
		} else if (UserRole.isMember(result.getIdentity())) { //成员：审核中进入详情页，已开放进入讨论页
			if (CommunityStatus.isCheck(result.getStatus())) {
				intoDetail(context, data);
			} else if (CommunityStatus.isOpen(result.getStatus())) {
				intoTalk(context, data);
			}
		} else if ((UserRole.isAdmin(result.getIdentity()))) {
			intoTalk(context, data);

		}
	}

	public static void intoDetail(final Context context,
			final Map<String, Object> data) {
		ActivityUtils.startActivity(context, CommunityDetailActivity.class,
				data);
	}

	public static void intoTalk(final Context context,
			final Map<String, Object> data) {
		ActivityUtils.startActivity(context, CommunityTalkActivity.class, data);
	}

	/**
	 * 弹出消息提示框
	 */
	public static void clolseDialog(Context context, int re) {
		// The notice wires only the right button, which just dismisses the popup; pw is final so
		// that the listener can reach it.
		final CenterPopupWindow pw = new CenterPopupWindow(context, true, true);
		pw.showPopup(pw.getContentView());
		pw.setContentLines(1);
		pw.getTitle().setText(
				ResourceUtils.getString(R.string.common_center_popup_title_txt));
		pw.getContent().setText(ResourceUtils.getString(re));
		pw.getRightBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
	}
}
