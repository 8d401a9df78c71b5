/*
 * A BaseAskFragment list loaded from "ask/solvedNewestList" with menu type "solve" and pager type
 * "news". It is filtered by the searchTag that SolveAnswerTabFragment.reLoad sets through
 * setSearchTag.
 */
package com.pelvolix.mlds.business.ask.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvolix.mlds.business.ask.base.BaseAskFragment;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

/**
 * 已解决,最新解答
 */
public class SolveNewAnswerPagerFragment extends BaseAskFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("ask/solvedNewestList");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> json) {
		// Map.put replaces any earlier tag_id, so each request carries the tag currently held in
		// searchTag.
		json.put("tag_id", searchTag);
		return json;
	}

	@Override
	public String getMenuType() {
		return "solve";
	}

	@Override
	public String getPagerType() {
		return "news";
	}

}
