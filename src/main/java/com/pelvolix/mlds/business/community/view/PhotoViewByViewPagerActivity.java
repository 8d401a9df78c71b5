/*
 * Builds a ViewPager whose pages are plain ImageViews created on demand. The page count and the
 * picture of each page come from the two protected hooks, so subclasses replace only the data
 * source. The intent's list is read before the adapter is set, since the default hooks use it.
 * Both page changes and the starting page go through showIndex to update the counter.
 */
package com.pelvolix.mlds.business.community.view;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.bean.ImageBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;

import java.util.List;

/**
 * Full-screen pictures to swipe through: the ImageBean list in "serializeEntity", opened at
 * "index"; a tap closes the screen. Subclasses show other pictures through getPhotoCount and
 * displayPhoto.
 */
public class PhotoViewByViewPagerActivity extends BaseActivity {

	private List<ImageBean> photos;
	private TextView indexView;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_activity_photo_view);
		// Stays null when the extra is missing; getPhotoCount then reports zero pages.
		photos = (List<ImageBean>) getIntent().getSerializableExtra("serializeEntity");
		indexView = (TextView) findViewById(R.id.photo_index);
		ViewPager pager = (ViewPager) findViewById(R.id.photo_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// Not cached here: the hook is asked each time the pager wants the count.
				return getPhotoCount();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is its own ImageView, so reference identity is the test.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView view = new ImageView(PhotoViewByViewPagerActivity.this);
				view.setScaleType(ImageView.ScaleType.FIT_CENTER);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityUtils.finishActivity(PhotoViewByViewPagerActivity.this);
					}
				});
				// The picture is requested before the view is attached, and the hook decides where
				// it comes from.
				displayPhoto(view, position);
				container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// A dropped page is removed from the container; if the page comes back, a new
				// ImageView is built for it.
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// Clamps the requested index into 0..count-1. With 5 photos, 9 becomes 4 and -2 becomes 0.
		// With no photos the upper bound is -1 and max gives 0.
		int index = Math.max(0, Math.min(getIntent().getIntExtra("index", 0), getPhotoCount() - 1));
		pager.setCurrentItem(index);
		// The counter is also set here, outside the listener, so the starting page shows its
		// number.
		showIndex(index);
	}

	/** "2/5" above the pictures; hidden for a single picture. */
	private void showIndex(int position) {
		// The count is read again on each call; with 1 or 0 pictures the counter is hidden.
		indexView.setVisibility(getPhotoCount() > 1 ? View.VISIBLE : View.GONE);
		// The position is zero-based, so position 1 of 5 reads "2/5".
		indexView.setText((position + 1) + "/" + getPhotoCount());
	}

	protected int getPhotoCount() {
		// A missing list counts as zero pages instead of failing.
		return photos == null ? 0 : photos.size();
	}

	protected void displayPhoto(ImageView view, int position) {
		// The pager asks only for positions below getPhotoCount, so photos holds this position.
		// The default logo is passed for all three display states.
		ZXYApplication.imageLoader.displayImage(photos.get(position).getUrl(), view,
				ImageLoaderHelper.configDisplay(R.drawable.common_list_item_default_logo,
						R.drawable.common_list_item_default_logo, R.drawable.common_list_item_default_logo));
	}

}
