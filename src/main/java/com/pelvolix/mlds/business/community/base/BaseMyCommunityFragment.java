/*
 * Lists the user's own communities; tapping one asks the server for the user's identity there, and
 * the answer decides whether that community's feed opens. onSuccess parses the identity, puts it
 * and a bean built by CommunityDetails.setBean into the callback map, then calls intoTalk unless
 * isColse returns true.
 */
package com.pelvolix.mlds.business.community.base;

import android.view.View;
import android.widget.AdapterView;

import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.JudgeIdentityBean;
import com.pelvolix.mlds.business.community.controller.CommunityDetails;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

////////////////////////////////////////
// 我的社区，点击进入该社区的动态
////////////////////////////////////////

public abstract class BaseMyCommunityFragment extends BaseCommunityFragment {

	@Override
	public void onSuccess(Map<String, Object> m, String json) {
		JudgeIdentityBean bean = JsonUtils.parseToObjectBean(json,JudgeIdentityBean.class);
		// An unparsable identity opens nothing.
		if(bean == null)
			return;
		m.put("judge_identity", bean);
		m.put("obj", CommunityDetails.setBean(m, bean));
		if(!CommunityDetails.isColse(getActivity(), bean))
			CommunityDetails.intoTalk(getActivity(), m);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, 	int position, long id) {
		/** 判断圈子社区 */
		requestHandle.sendRequest(RequestTask.getUrl("community/judgeIdentity"), 
				                                     CommunityRequestParams.judgeIdentity(((CommunityBean) list.get(position-1)).getMy_id()),
				                                     MapParamsUtils.callbackObj((CommunityBean) list.get(position-1)));
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> m) {
		// The base paging map is sent unchanged, with no community id added.
		return m;
	}
	
	@Override
	public String getMenuType(){
		return "my";
	}
}
