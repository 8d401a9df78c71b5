/*
 * Thumbnail grid adapter that fixes one cell size in the constructor from the screen width and
 * list size, then gives every row those same layout params and loads the thumbnail URL over a
 * default image.
 */
package com.pelvolix.mlds.business.question.base;

import android.content.Context;
import android.widget.AbsListView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.bean.ImageBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.utils.PhoneUtils;

import java.util.List;

public class QDetailPicAdapter extends SimpleBaseAdapter {
	private static final float THREE_IMAGE_SCALE = 1.5068493f;
	private static final float THREE_PHONE_SCALE = 3.409091f;
	private static final float TWO_IMAGE_SCALE = 1.5068493f;
	private static final float TWO_PHONE_SCALE = 2.142857f;	//3/1.4
	/**
	 * Built once and shared by all rows, so changing the list later does not resize the cells.
	 */
	private AbsListView.LayoutParams layoutParams;
	
	public QDetailPicAdapter(Context context,List<?> arrayList){
		
		super(context, arrayList);

		int picWidth = 0;
		int picHeight = 0;
		// Screen 1080 px with two images: width 1080 / 2.142857 = 504, height 504 / 1.5068493 ≈
		// 334; with three or more: 316 wide and 209 high.
		if (arrayList.size() == 1 || arrayList.size() == 2) {

			picWidth = (int) (PhoneUtils.getScreenWidth(context) / TWO_PHONE_SCALE);

			picHeight = (int) (picWidth / TWO_IMAGE_SCALE);

		} else if (arrayList.size() >= 3) {

			picWidth = (int) (PhoneUtils.getScreenWidth(context) / THREE_PHONE_SCALE);

			picHeight = (int) (picWidth / THREE_IMAGE_SCALE);
		}

		// An empty list leaves both values 0, giving 0 by 0 cells.
		layoutParams = new AbsListView.LayoutParams(picWidth, picHeight);
		
	}
	
	@Override
	public void initEvent(Object object) {
		
		ImageBean bean = (ImageBean)object;
		
		// Set before loading so the image fills the precomputed cell.
		this.ImageView(R.id.more_survey_logo_Img).setLayoutParams(layoutParams);
		
		this.ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_ask,
				bean.getThumbnail_url());
	}
	
	@Override
	public int getLayout() {
		return R.layout.question_detail_question_pic_item;
	}
	
}
