/*
 * Reuses the picture grid with a limit of one: with no image only the add cell shows, with one
 * image only that image and its delete badge.
 */
package com.pelvolix.mlds.business.question.adapter.search;

import android.content.Context;

import com.pelvolix.mlds.common.base.controller.RecyclerViewOnclickInterface;

import java.util.List;

/**
 * 向专家提问（QJoinAskActivity）的图片格：只选一张，没有图片时显示“添加”格
 */
public class QJoInAskSelectImageAdapter extends QAskSelectImageAdapter {

	public QJoInAskSelectImageAdapter(Context context, List<String> list,
			RecyclerViewOnclickInterface onclickInterface) {
		super(context, list, onclickInterface, 1);
	}
}
