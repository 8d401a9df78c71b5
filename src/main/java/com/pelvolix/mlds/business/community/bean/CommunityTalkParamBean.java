/*
 * Bundles the context a talk row needs, so one object can be handed to every row instead of five
 * arguments. All fields are set once in the constructor and have no setters, so a change of user,
 * community or identity needs a new instance.
 */
package com.pelvolix.mlds.business.community.bean;

import com.pelvolix.mlds.business.community.base.BaseCommunityTalkFragment;
import com.pelvolix.mlds.common.base.bean.UserBean;

/**
 * What every row of a talk list needs to know: the list fragment, the logged-in user, the
 * community, the user's identity in it and which tab the list is (0 dynamic, 3 collected ...).
 */
public class CommunityTalkParamBean {

	private BaseCommunityTalkFragment communityTalkFragment;
	private UserBean userBean;
	private CommunityBean communityBean;
	private JudgeIdentityBean judgeIdentityBean;
	/**
	 * Held as an int, unlike the string codes of the beans.
	 */
	private int tabTag;

	public CommunityTalkParamBean(BaseCommunityTalkFragment communityTalkFragment, UserBean userBean,
			CommunityBean communityBean, JudgeIdentityBean judgeIdentityBean, int tabTag) {
		this.communityTalkFragment = communityTalkFragment;
		this.userBean = userBean;
		this.communityBean = communityBean;
		this.judgeIdentityBean = judgeIdentityBean;
		this.tabTag = tabTag;
	}

	public BaseCommunityTalkFragment getCommunityTalkFragment() {
		return communityTalkFragment;
	}

	public UserBean getUserBean() {
		return userBean;
	}

	public CommunityBean getCommunityBean() {
		return communityBean;
	}

	public JudgeIdentityBean getJudgeIdentityBean() {
		return judgeIdentityBean;
	}

	public int getTabTag() {
		return tabTag;
	}

}
