/*
 * A NoScrollGridView subclass whose constructor only passes the context on to the superclass.
 */
package com.pelvolix.mlds.business.home.view;

import android.content.Context;

import com.pelvolix.mlds.business.home.adapter.HomeGridAdapter;
import com.pelvolix.mlds.business.home.bean.HomeShowBean;
import com.pelvolix.mlds.business.home.controller.HomeCarchController;
import com.pelvolix.mlds.common.myview.listview.NoScrollGridView;

import java.util.List;

public class ModelGridView extends NoScrollGridView {
	private HomeGridAdapter adapter;
	private List<HomeShowBean> homeShowBeans;
	private String[] modelTitles;
	private String[] modelImages;

	public ModelGridView(Context context, int positionTag, HomeCarchController carchController) {
		super(context);
	}

}
