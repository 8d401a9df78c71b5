/*
 * Handles search results for train classes inside the base list controller: it supplies the layout
 * ids, default image, detail URL and the search type "2", and builds detail request params from
 * the tapped row's id. When the detail reply arrives it is parsed into a class detail and passed
 * on to open the screen that suits the user's role.
 */
package com.pelvolix.mlds.business.search.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.search.base.BaseListController;
import com.pelvolix.mlds.business.search.bean.NewSearchTypeBean;
import com.pelvolix.mlds.business.search.bean.SearchListBean;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainParseJsonHandler;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.Map;

public class TrainListController extends BaseListController{

	public TrainListController(Context context, View view, SearchListBean bean) {
		super(context, view, bean);
	}

	@Override
	public void onSuccess(Map<String, Object> params, String jsonStr) {
		// The context must be an Activity, because the role-based navigation is given it as one.
		TrainClassDetail trainBean = TrainParseJsonHandler.parseJson(jsonStr);
		CurrentUserRoleManage.intoDetail((Activity)context, trainBean);
	}

	@Override
	protected Map<String, Object> setRequetDetailParam(int position) {
		// Position indexes the bean's result list, whose items must be NewSearchTypeBean; their
		// my_id selects the class.
		return TrianRequestParams.trianDetail(((NewSearchTypeBean) bean.getList().get(position)).getMy_id());
	}

	@Override
	protected int setTitleLayoutResId() {
		return R.id.layout_trian;
	}

	@Override
	protected int setMoreResId() {
		return R.id.more_train;
	}

	@Override
	protected int setLvResId() {
		return R.id.lv_train;
	}

	@Override
	protected int setAdapterDufultDrawable() {
		return R.drawable.default_class;
	}

	@Override
	protected String setRequetDetailUrl() {
		return "train/class/classDetail";
	}

	@Override
	protected String setSearchType() {
		// Same code NewSearchController uses for the train and activity category.
		return "2";
	}

}
