/*
 * Static helpers for user-profile screens that share no state. One turns a JSON reply into a
 * UserInfo bean and opens MyInfoActivity with it. One loads an avatar path into an ImageView
 * through the application's shared image loader, passing default_user three times and a radius
 * taken from the user_logo_circle_radius dimension. One picks the role badge shown on an ImageView
 * from the community type, the pm value and the talent flag.
 */
package com.pelvolix.mlds.common.base.controller;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.person.bean.UserInfo;
import com.pelvolix.mlds.business.person.view.MyInfoActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

public class UserInfoController {
	
	//===============用户VIP LOGO CODE=======================================
	private static final String COMMUNITY_TYPE_OPEN = "1";//公开班
	private static final String COMMUNITY_TYPE_CLASS = "2";//内训班
	/**
	 * These are the pm values showLogoTagBg tests; "0" is checked before "1", so it decides the
	 * badge first.
	 */
	private static final String USER_PERMISSION_ONE = "0";//管理员
	private static final String USER_PERMISSION_TWO = "1";//讲师
	private static final String IS_TALENT = "1";//内部讲师
	//========================================
	
	public static void userInfoCallBack(Context context, String json){
		//我的基本信息
		UserInfo userInfo = (UserInfo) JsonUtils.parseToObjectBean(json, UserInfo.class);
		// The parsed bean goes to ActivityUtils.startActivity as the data handed to
		// MyInfoActivity.
		ActivityUtils.startActivity(context, MyInfoActivity.class, userInfo);
	}
	
	/**
	 * 
	 * 加载用户头像 
	 */
	public static void loadingUserInfoUrl(ImageView icon_iv,String path){	
		// The dimension value is cast to int for the display options.
		ZXYApplication.imageLoader.displayImage(path,icon_iv,ImageLoaderHelper.configDisplay(
				R.drawable.default_user, R.drawable.default_user, R.drawable.default_user,(int)ResourceUtils.getDimens(R.dimen.user_logo_circle_radius)));
	}
	/**
	 * 显示 用户LOGO种类
	 */
	public static void showLogoTagBg(String communityType,String isTalent,String pm,ImageView VIP_LOGO_TAG){
		// An empty communityType hides the badge and stops here. A non-empty value other than "1"
		// or "2" matches neither branch below, so the badge keeps whatever visibility and
		// background it already had.
		if(StringUtils.isEmpty(communityType)){
			VIP_LOGO_TAG.setVisibility(View.INVISIBLE);
			return;
		}
		// 公开班
		if(StringUtils.isEquals(communityType, COMMUNITY_TYPE_OPEN)){
			// 管理员
			if(StringUtils.isEquals(pm, USER_PERMISSION_ONE)){
				// pm "0" wins before isTalent is looked at, so a manager gets this badge whatever
				// the talent flag says.
				VIP_LOGO_TAG.setVisibility(View.VISIBLE);
				VIP_LOGO_TAG.setBackgroundResource(R.drawable.community_user_bg_manager);
			}else if(StringUtils.isEquals(pm, USER_PERMISSION_TWO) && StringUtils.isEquals(isTalent, IS_TALENT)){
				// 大师
				VIP_LOGO_TAG.setVisibility(View.VISIBLE);
				VIP_LOGO_TAG.setBackgroundResource(R.drawable.community_user_bg_master);
			}else{
				// Any other pm, or pm "1" without isTalent "1", hides the badge; for example pm
				// "1" with isTalent "0" lands here.
				VIP_LOGO_TAG.setVisibility(View.INVISIBLE);
			}
		}else if(StringUtils.isEquals(communityType, COMMUNITY_TYPE_CLASS)){//内训班
			// 管理员
			if(StringUtils.isEquals(pm, USER_PERMISSION_ONE)){
				// For type "2" the same pm and talent rules apply, but they pick the teacher and
				// instructor backgrounds instead.
				VIP_LOGO_TAG.setVisibility(View.VISIBLE);
				VIP_LOGO_TAG.setBackgroundResource(R.drawable.community_user_bg_teacher);
			}else if(StringUtils.isEquals(pm, USER_PERMISSION_TWO) && StringUtils.isEquals(isTalent, IS_TALENT)){
				// 大师
				VIP_LOGO_TAG.setVisibility(View.VISIBLE);
				VIP_LOGO_TAG.setBackgroundResource(R.drawable.community_user_bg_insructor);
			}else{
				VIP_LOGO_TAG.setVisibility(View.INVISIBLE);
			}
		}
	}
}
