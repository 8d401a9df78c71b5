/*
 * Document results for the search "more" list. It gives BaseMoreActivity the doc/docDetail URL,
 * the parameters, the title, the default drawable and the name "list". The detail reply is parsed
 * into a DocDetailBean; a bean opens the document screen, and a null shows an error toast.
 */
package com.pelvolix.mlds.business.search.view;

import android.os.Bundle;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.search.base.BaseMoreActivity;
import com.pelvolix.mlds.business.search.bean.SearchTypeBean;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;

import java.util.Map;

public class MoreDocActivity extends BaseMoreActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSuccess(Map<String, Object> param, String jsonResult) {
		// The parameter is named jsonResult here but is the same raw response string the other
		// variants receive.
		DocDetailBean obj = JsonUtils.parseToObjectBean(jsonResult, DocDetailBean.class);
		// Parsing yields null when the reply does not map to DocDetailBean, so no document screen
		// opens in that case.
		if(obj != null) {
			ActivityUtils.startDocActivity(this, obj);
		}else {
			ToastUtils.show(this, R.string.common_request_exception);	
		}
	}

	@Override
	protected String setRequetDetailUrl() {
		return "doc/docDetail";
	}

	@Override
	protected Map<String, Object> setRequetDetailParam(int id) {
		// One-based id: id 1 maps to list.get(0), whose my_id identifies the document.
		return RequestParams.get_Doc_Detail(((SearchTypeBean)list.get(id-1)).getMy_id());
	}

	@Override
	public String actionBarTitle() {
		return ResourceUtils.getString(R.string.main_menu_doc);
	}

	@Override
	protected int setAdapterDufultDrawable() {
		return R.drawable.default_knowledge;
	}

	@Override
	protected String setParseJsonName() {
		return "list";
	}

}
