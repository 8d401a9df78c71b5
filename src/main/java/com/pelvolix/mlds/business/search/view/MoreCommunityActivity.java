/*
 * Community results for the search "more" list. The overrides give BaseMoreActivity the
 * community/judgeIdentity URL, the parameters, the title, the default drawable and the name
 * "list". The reply decides whether the user may enter the community. If so, it is forwarded to
 * CommunityDetails; if not, a toast is shown instead.
 */
package com.pelvolix.mlds.business.search.view;

import android.os.Bundle;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.bean.JudgeIdentityBean;
import com.pelvolix.mlds.business.community.controller.CommunityDetails;
import com.pelvolix.mlds.business.search.base.BaseMoreActivity;
import com.pelvolix.mlds.business.search.bean.SearchTypeBean;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;

import java.util.Map;

public class MoreCommunityActivity extends BaseMoreActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String setRequetDetailUrl() {
		return "community/judgeIdentity";
	}

	@Override
	protected Map<String, Object> setRequetDetailParam(int id) {
		// One-based id: id 1 selects list.get(0). That entry's my_id is what the identity check is
		// about.
		return CommunityRequestParams.judgeIdentity(((SearchTypeBean)list.get(id-1)).getMy_id());
	}

	@Override
	public void onSuccess(Map<String, Object> param, String result) {
		JudgeIdentityBean judgeIdentityBean = JsonUtils
				.parseToObjectBean(result, JudgeIdentityBean.class);
			// Only a community_type of exactly "1" opens the community. A null bean, a missing or
			// empty type, or a type such as "2" all show the cannot-enter toast.
			if (judgeIdentityBean != null && judgeIdentityBean.getCommunity_type() != null
					&& !StringUtils.isEmpty(judgeIdentityBean
							.getCommunity_type())
					&& "1".equals(judgeIdentityBean.getCommunity_type())) {
				// The original request parameters and the raw JSON are passed on unchanged, so the
				// detail controller can read them itself.
				CommunityDetails.detialsController(this, param, result);
			} else {
				ToastUtils.show(
						MoreCommunityActivity.this,
						ResourceUtils
								.getString(R.string.community_cannot_enter));
			}
		
	}

	@Override
	public String actionBarTitle() {
		return ResourceUtils.getString(R.string.main_menu_community);
	}

	@Override
	protected int setAdapterDufultDrawable() {
		return R.drawable.default_community;
	}

	@Override
	protected String setParseJsonName() {
		return "list";
	}
}
