/*
 * Static helper that brings a talk row's picture grid in line with a new image list.
 */
package com.pelvolix.mlds.business.community.controller;

import android.view.View;

import com.pelvolix.mlds.business.community.bean.ImageBean;
import com.pelvolix.mlds.common.utils.ListUtils;

import java.util.List;

/**
 * 动态的图片
 */
public class TalkImgsDao {

	/**
	 * Refills the row's picture grid with the talk's pictures; the grid is hidden when there are
	 * none. The holder's list is kept, since the grid's adapter was built on it.
	 */
	public static void setAdapter(List<ImageBean> imglist, TalkHolder holder) {
		holder.imgList.clear();
		// A null or empty imglist leaves the holder's list empty.
		if (!ListUtils.isEmpty(imglist)) {
			holder.imgList.addAll(imglist);
		}
		// Visibility follows the refilled list: 3 images show the grid, 0 hide it.
		holder.gv.setVisibility(holder.imgList.isEmpty() ? View.GONE : View.VISIBLE);
		// Called last so the adapter redraws from the refilled list.
		holder.photoAdapter.notifyDataSetChanged();
	}

}
