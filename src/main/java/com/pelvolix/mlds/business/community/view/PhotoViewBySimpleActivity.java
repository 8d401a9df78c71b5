/*
 * Pins the pager to one page and loads that page from the intent's url through the shared image
 * loader.
 */
package com.pelvolix.mlds.business.community.view;

import android.widget.ImageView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;

/**
 * One picture full screen: the "url" extra, with the "defaultImg" drawable (when given) while it
 * loads or when it fails (ActivityUtils.startSimplePhotoViewActivity).
 */
public class PhotoViewBySimpleActivity extends PhotoViewByViewPagerActivity {

	@Override
	protected int getPhotoCount() {
		// There is always exactly one page, so showIndex hides the counter.
		return 1;
	}

	@Override
	protected void displayPhoto(ImageView view, int position) {
		// The common default logo is used when no defaultImg extra is set. The same drawable is
		// passed for all three display states of configDisplay.
		int defaultImg = getIntent().getIntExtra("defaultImg", R.drawable.common_list_item_default_logo);
		ZXYApplication.imageLoader.displayImage(getIntent().getStringExtra("url"), view,
				ImageLoaderHelper.configDisplay(defaultImg, defaultImg, defaultImg));
	}

}
