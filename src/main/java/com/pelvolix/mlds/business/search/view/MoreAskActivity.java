/*
 * Question results for the search "more" list. BaseMoreActivity takes the detail URL, the request
 * parameters, the title, the default item drawable and the name "list" from these overrides. When
 * the question detail reply arrives, onSuccess parses it into an AskBean and opens
 * AskQuestionDetailsActivity with it.
 */
package com.pelvolix.mlds.business.search.view;

import android.os.Bundle;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.ask.bean.AskBean;
import com.pelvolix.mlds.business.ask.view.AskQuestionDetailsActivity;
import com.pelvolix.mlds.business.search.base.BaseMoreActivity;
import com.pelvolix.mlds.business.search.bean.SearchTypeBean;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.component.http.AskRequestParams;

import java.util.Map;

public class MoreAskActivity extends BaseMoreActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String setRequetDetailUrl() {
		return "ask/questionDetail";
	}

	@Override
	protected Map<String, Object> setRequetDetailParam(int id) {
		// The id is treated as one-based: id 1 reads list.get(0), id 3 reads list.get(2). The
		// entry must be a SearchTypeBean, whose my_id is sent.
		return AskRequestParams.askItemOnClick(((SearchTypeBean)list.get(id-1)).getMy_id());
	}

	@Override
	public void onSuccess(Map<String, Object> param, String result) {
		// The parsed AskBean is handed to the detail screen as its start data.
		ActivityUtils.startActivity(MoreAskActivity.this, AskQuestionDetailsActivity.class, 
					JsonUtils.parseToObjectBean(result, AskBean.class));
		
	}

	@Override
	public String actionBarTitle() {
		return ResourceUtils.getString(R.string.main_menu_ask);
	}

	@Override
	protected int setAdapterDufultDrawable() {
		return R.drawable.common_list_item_default_logo;
	}

	@Override
	protected String setParseJsonName() {
		return "list";
	}
}
