/*
 * Main trends list of a community. The host hands in the community, the identity and the entrance
 * through setDatas, and the base fragment loads the trends endpoint with tab tag 0. Whether new
 * members are also requested depends on the company flag in the identity bean.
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
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.RequestTask;

public class CommunityByDynamicTalkFragment extends BaseCommunityTalkFragment {

    private View baseView;

    /**
     * Stores into inherited fields only. isRequestNewMembers dereferences judgeIdentityBean, so
     * this must be called with a non-null identity before that method runs.
     */
    public void setDatas(CommunityBean bean, JudgeIdentityBean judgeIdentityBean, int entrance) {
        this.bean=bean;
        this.judgeIdentityBean=judgeIdentityBean;
        this.entrance=entrance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        return RequestTask.getUrl("community/trends/trendsList");
    }

    @Override
    public boolean isRequestNewMembers() {
        // An empty company flag counts as true. Otherwise any value but "0" gives true, e.g. "1"
        // gives true and "0" gives false.
        if (StringUtils.isEmpty(judgeIdentityBean.getIs_company()))
            return true;
        return !judgeIdentityBean.getIs_company().equals("0");
    }

    @Override
    public int tabTag() {
        return 0;
    }

}
