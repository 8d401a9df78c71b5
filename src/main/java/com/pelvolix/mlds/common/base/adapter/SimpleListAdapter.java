/*
 * Adds shortcuts for rows whose layout uses fixed ids for a title text, a content text and a logo
 * image. When an image is loaded by URL, a common default logo is used as the placeholder.
 */
package com.pelvolix.mlds.common.base.adapter;

import android.content.Context;

import com.hqft.mlds.business.main.R;

import java.util.List;

/**
 * [[这个类主意是也没有实质功能，仅仅是为了在列表项里显示几个明显而通用的控件 ]]
 * 
 * 
 * @ClassName: SimpleListAdapter
 */
public abstract class SimpleListAdapter extends SimpleBaseAdapter {

	public SimpleListAdapter(Context context, List<?> list) {
		super(context, list);
	}

	protected void TitleTest(String title) {
		// The layout from getLayout must contain these ids; otherwise the lookup returns null and
		// setText throws NullPointerException.
		TextView(R.id.more_survey_titleTxt).setText(title);
	}

	protected void ContentTest(String content) {
		TextView(R.id.contentTxt).setText(content);
	}

	/**
	 * 本地图片
	 * 
	 * @param resId
	 */
	protected void ImageResource(int resId) {
		ImageView(R.id.more_survey_logo_Img).setImageResource(resId);
	}

	protected void ImageLoadDefault(String url) {
		ImageLoadDefault(R.id.more_survey_logo_Img,
				R.drawable.common_list_item_default_logo, url);
	}

	protected void ImageLoadDefault(int imageId, String url) {
		ImageLoadDefault(imageId, R.drawable.common_list_item_default_logo, url);
	}

}
