/*
 * Reuses the picture grid capped at one image for the applicant's photo: only the add cell while
 * empty, otherwise the single picture with its delete badge.
 */
package com.pelvolix.mlds.business.question.adapter.search;

import android.content.Context;

import com.pelvolix.mlds.common.base.controller.RecyclerViewOnclickInterface;

import java.util.List;

/**
 * 申请成为专家（QJoinspecialistActivity）的头像格：只选一张，没有图片时显示“添加”格
 */
public class QJoInSpecialistSelectImageAdapter extends QAskSelectImageAdapter {

	public QJoInSpecialistSelectImageAdapter(Context context, List<String> list,
			RecyclerViewOnclickInterface onclickInterface) {
		super(context, list, onclickInterface, 1);
	}
}
