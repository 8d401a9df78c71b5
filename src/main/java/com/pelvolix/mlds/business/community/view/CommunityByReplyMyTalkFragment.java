/*
 * Lists replies to the user's trends in a community. The host passes the community, the identity
 * and the entrance through setDatas. The base fragment then loads the reply-list endpoint with no
 * new-member request and tab tag 1.
 */
package com.pelvolix.mlds.business.community.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.base.BaseCommunityTalkFragment;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.JudgeIdentityBean;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.component.http.RequestTask;

public class CommunityByReplyMyTalkFragment extends BaseCommunityTalkFragment {

    private View baseView;

    /**
     * Only stores the values in inherited fields and triggers no reload, so call it before
     * onCreateView runs the inherited setup.
     */
    public void setDatas(CommunityBean bean, JudgeIdentityBean judgeIdentityBean, int entrance) {
        this.bean = bean;
        this.judgeIdentityBean = judgeIdentityBean;
        this.entrance = entrance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated before the super call, which runs the inherited setup with this layout already
        // in place.
        baseView = InflaterUtils.inflater(inflater, R.layout.community_activity_talk);
        super.onCreateView(inflater, container, savedInstanceState);
        return baseView;
    }

    @Override
    public View getBaseView() {
        return baseView;
    }

    @Override
    public String requestTaskUrl() {
        return RequestTask.getUrl("community/trends/replyMyList");
    }

    @Override
    public boolean isRequestNewMembers() {
        return false;
    }

    @Override
    public int tabTag() {
        return 1;
    }

}
