/*
 * A BaseAskFragment list loaded from "ask/askingHotestList" with menu type "nosolve" and pager
 * type "hot". It is filtered by the searchTag that WaitingAnswerTabFragment.reLoad sets through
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
 * 待解决,最热解答
 */
public class WaitingHotAnswerPagerFragment extends BaseAskFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("ask/askingHotestList");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> json) {
		// put overwrites any tag_id the map already holds, so the tag most recently set is the one
		// used.
		json.put("tag_id", searchTag);
		return json;
	}

	@Override
	public String getMenuType() {
		return "nosolve";
	}

	@Override
	public String getPagerType() {
		return "hot";
	}

}
