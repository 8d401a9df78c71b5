/*
 * Training class results for the search "more" list. The overrides supply the classDetail URL, the
 * parameters, the title, the default drawable and the name "list". On success, the reply is parsed
 * by TrainParseJsonHandler and passed to CurrentUserRoleManage.intoDetail together with this
 * activity.
 */
package com.pelvolix.mlds.business.search.view;

import android.os.Bundle;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.search.base.BaseMoreActivity;
import com.pelvolix.mlds.business.search.bean.SearchTypeBean;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainParseJsonHandler;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.Map;

public class MoreTrainActivity extends BaseMoreActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSuccess(Map<String, Object> param, String result) {
		// No null or error check happens here, so whatever parseJson returns goes straight to
		// intoDetail.
		CurrentUserRoleManage.intoDetail(MoreTrainActivity.this,TrainParseJsonHandler.parseJson(result));
	}

	@Override
	protected String setRequetDetailUrl() {
		return "train/class/classDetail";
	}

	@Override
	protected Map<String, Object> setRequetDetailParam(int id) {
		// One-based id: id 4 reads list.get(3), and that SearchTypeBean's my_id becomes the class
		// detail parameter.
		return TrianRequestParams.trianDetail(((SearchTypeBean)list.get(id-1))
				.getMy_id());
	}

	@Override
	public String actionBarTitle() {
		return ResourceUtils.getString(R.string.main_menu_train);
	}

	@Override
	protected int setAdapterDufultDrawable() {
		return R.drawable.default_class;
	}

	@Override
	protected String setParseJsonName() {
		return "list";
	}

}
