/*
 * Adapts BaseListController to the community results section. Its hooks supply type code "5", the
 * community view ids, the default image and the identity-check endpoint. Before any details open,
 * the response is checked. Only a community whose community_type is "1" is passed on to
 * CommunityDetails; every other result shows a toast saying the community cannot be entered.
 */
package com.pelvolix.mlds.business.search.controller;

import android.content.Context;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.bean.JudgeIdentityBean;
import com.pelvolix.mlds.business.community.controller.CommunityDetails;
import com.pelvolix.mlds.business.search.base.BaseListController;
import com.pelvolix.mlds.business.search.bean.NewSearchTypeBean;
import com.pelvolix.mlds.business.search.bean.SearchListBean;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;

import java.util.Map;

public class CommunityListController extends BaseListController {
    public CommunityListController(Context context, View view, SearchListBean bean) {
        super(context, view, bean);
    }

    public void onSuccess(Map<String, Object> requetDetailParam, String respone) {
        JudgeIdentityBean identityBean = JsonUtils.parseToObjectBean(respone, JudgeIdentityBean.class);
        // Entry is allowed only when community_type equals "1" exactly. A null bean, a null or
        // empty type, or any other value shows the toast. Example: a response with community_type
        // "2" shows the cannot-enter toast, and CommunityDetails is not called.
        if (identityBean == null || identityBean.getCommunity_type() == null || StringUtils.isEmpty(identityBean.getCommunity_type()) || !"1".equals(identityBean.getCommunity_type())) {
            ToastUtils.show(this.context, ResourceUtils.getString(R.string.community_cannot_enter));
        } else {
            // The same parameter map and raw response string are forwarded, so CommunityDetails
            // works from this identity result rather than a new one.
            CommunityDetails.detialsController(this.context, requetDetailParam, respone);
        }
    }

    protected String setSearchType() {
        return "5";
    }

    protected int setTitleLayoutResId() {
        return R.id.layout_community;
    }

    protected int setLvResId() {
        return R.id.lv_community;
    }

    protected int setMoreResId() {
        return R.id.more_community;
    }

    protected int setAdapterDufultDrawable() {
        return R.drawable.default_community;
    }

    protected String setRequetDetailUrl() {
        return "community/judgeIdentity";
    }

    /**
     * Reads my_id of the element at the given position; the list must hold NewSearchTypeBean
     * elements and the position must be in range.
     */
    protected Map<String, Object> setRequetDetailParam(int position) {
        return CommunityRequestParams.judgeIdentity(((NewSearchTypeBean) this.bean.getList().get(position)).getMy_id());
    }
}
