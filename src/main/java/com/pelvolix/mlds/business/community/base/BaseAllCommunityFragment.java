/*
 * Shows every community in the shared community list, so cached rows are keyed under the menu type
 * "all" and each list request carries the current search tag. Tapping a row posts that row's my_id
 * to the community/judgeIdentity endpoint through the base class's request handler, attaching the
 * clicked bean as the callback object. The reply reaches onSuccess, which hands it to
 * CommunityDetails.
 */
package com.pelvolix.mlds.business.community.base;

import android.view.View;
import android.widget.AdapterView;

import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.controller.CommunityDetails;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

/**
 * 所有的社区基类
 * 
 * @类名称：BaseAllCommunityFragment
 */
public abstract class BaseAllCommunityFragment extends BaseCommunityFragment {

    @Override
    public void onSuccess(Map<String, Object> params, String json) {
        //判断加入社区成功 的详情显示页面
        CommunityDetails.detialsController(getActivity(), params, json);
    }

    @Override
    public Map<String, Object> requestTaskParams(Map<String, Object> param) {
        // searchTag comes from the base class and stays "" until setSearchTag is called.
        return CommunityRequestParams.allCommunityList(param, searchTag);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position - 1 skips the pull-to-refresh header row
        requestHandle.sendRequest(RequestTask.getUrl("community/judgeIdentity"),
                CommunityRequestParams.judgeIdentity(((CommunityBean) list.get(position - 1)).getMy_id()),
                MapParamsUtils.callbackObj((CommunityBean) list.get(position - 1)));
    }

    @Override
    public String getMenuType() {
        // The base class uses this value with getPagerType() to tag cached beans and to find them
        // when loading or deleting the cache.
        return "all";
    }

}
