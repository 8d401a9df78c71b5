/*
 * Shows a swiping row of banner images with a title, taking its first list from a LitePal cache
 * keyed by the logged-in org and user id, or one default image when nothing is cached. setView
 * replaces both the cache and the shown pages. Each bean becomes an ImageView whose picture comes
 * from a local file first, or from the network and is then saved locally. All pages feed one pager
 * adapter built from bannerViews, which is cleared and refilled in place. Touching the pager
 * pauses auto-scroll and releasing resumes it, and tapping a page opens a screen chosen by the
 * bean's type.
 */
package com.pelvolix.mlds.business.home.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.home.bean.BannerBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.adapter.SimplePagerAdapter;
import com.pelvolix.mlds.common.myview.viewpager.AutoScrollViewPager;
import com.pelvolix.mlds.common.myview.viewpager.CirclePageIndicator;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.LocalPictureUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 轮播图
 */

@SuppressLint("ClickableViewAccessibility")
public class BannerView extends RelativeLayout {

	/**
	 * Created only once, from bannerViews, by whichever of showBanner or defaultBanner runs first;
	 * later calls just notify it, so bannerViews must stay the same list object.
	 */
	private SimplePagerAdapter pagerAdapter;
	String TAG = BannerView.class.getSimpleName();
	private Context mContext;
	/**轮播图**/
	private AutoScrollViewPager homePager;
	private CirclePageIndicator mIndicator;
	/**
	 * Beans in page order; the bean at index i gives the title for page i.
	 */
	private List<BannerBean> banners;
	/**
	 * One ImageView per page; it is cleared and refilled rather than reassigned, because the
	 * adapter was built from this object.
	 */
	private List<View> bannerViews;
	private TextView bannerTitle;
	
	/**
	 * A non-empty result from its verifyUrlId makes a URL banner's click end without opening a
	 * screen.
	 */
	private BannerOnclick bannerOnclick;
	private LocalPictureUtils lpUtils;


	public BannerView(Context context) {
		super(context);
		this.mContext =context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.main_view_banner, this, true);
		// initView must run before initEvent, because getLocalBanner ends in showBanner or
		// defaultBanner, and both use the pager and indicator looked up there.
		initView();
		initEvent();
	}
	
	public BannerView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.mContext =context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.main_view_banner, this, true);
		initView();
		initEvent();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		bannerOnclick = new BannerOnclick(mContext);
		
		// 初始化banner控件
		homePager = (AutoScrollViewPager)findViewById(R.id.pager);
		mIndicator =(CirclePageIndicator)findViewById(R.id.indicator);
		bannerTitle = (TextView) findViewById(R.id.txtInfo);
		// The title is hidden here, so later setText calls change its text without showing it.
		bannerTitle.setVisibility(View.GONE);
	}
	
	/**初始化事件
	 */
	private void initEvent() {
		lpUtils = new  LocalPictureUtils();
		// Created before getLocalBanner because setBannerItem and defaultBanner append to this
		// list.
		bannerViews = new ArrayList<View>();
		getLocalBanner();
		
	}
	
	/**
	 * Loads the cached beans whose org and user columns match the current login. A failed query is
	 * printed and treated like an empty result, which shows the default image.
	 */
	private void getLocalBanner(){
		List<BannerBean> bans = null;
		try {
			bans = DataSupport.where("save_cache_org = ? and save_cache_user_id = ?",
					ZXYApplication.getLogin_Org(),ZXYApplication.getUserId_2())
					.find(BannerBean.class);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(bans == null || bans.size() ==0) {
			if (banners != null) {
				banners.clear();
			}
			if(bannerViews !=null) {
				bannerViews.clear();
			}
			defaultBanner();
			
		} else {
			banners =bans;
			setBannerItem(banners);
			showBanner();
		}
	}
	
	/**
	 * Deletes every cached row for the current org and user, then stamps each new bean with that
	 * org and user and saves it, so the next getLocalBanner finds exactly this list. A null or
	 * empty list leaves the cache empty and shows the default image.
	 */
	public void setView(List<BannerBean> banners) {
		if (this.banners != null) {
			this.banners.clear();
		}
		if(bannerViews !=null) {
			bannerViews.clear();
		}
		
		this.banners =banners;
		try {
			DataSupport.deleteAll(BannerBean.class, "save_cache_org = ? and save_cache_user_id = ?",
					ZXYApplication.getLogin_Org(),ZXYApplication.getUserId_2());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(this.banners == null || this.banners.size() ==0) {
			defaultBanner();
		} else {
			for(BannerBean bean : this.banners) {
				bean.setSave_cache_org(ZXYApplication.getLogin_Org());
				bean.setSave_cache_user_id(ZXYApplication.getUserId_2());
			}			
			DataSupport.saveAll(this.banners);

			setBannerItem(this.banners);
			showBanner();
		}
	}
	
	
	/**
	 * 添加图片资源
	 * 设置点击事件
	 */
	private void setBannerItem(List<BannerBean> list) {
		
		// Appends one ImageView per bean. A picture saved earlier under the bean's cache file name
		// is used directly; otherwise the image loader fetches it, with the default banner as
		// placeholder and failure image.
		for(BannerBean bean : list) {
			ImageView image = new ImageView(mContext);
			String url = bean.getImage();
		    // The cache file name joins a hash of the whole URL with the part after the last
		    // slash, so URLs ending in the same name still get their own files.
		    String fileName = cacheFileName(url);
			Bitmap bit = lpUtils.getLoacalPicture(lpUtils.saveBannerDir(),fileName); 
			if (bit != null) {
				
				image.setImageBitmap(bit);
				image.setScaleType(ImageView.ScaleType.FIT_XY);	
			} else {
				
				ZXYApplication.imageLoader.displayImage(bean.getImage(),image,
						ImageLoaderHelper.configDisplay(R.drawable.default_home_banner,
								R.drawable.default_home_banner, R.drawable.default_home_banner), new SimpleImageLoadingListener(){
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						if (view instanceof ImageView) {
							((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
						}
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						if (view instanceof ImageView) {
							((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
						}
					}					
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (view instanceof ImageView) {
							((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
						}

						String fileName = cacheFileName(imageUri);

						// Saved under the name built from imageUri, the same URL passed in, so the
						// next build finds the file through getLoacalPicture and skips the
						// network.
						lpUtils.savePictrueToSdCard(lpUtils.saveBannerDir(), fileName, loadedImage);
					}
				});
			} 
			String bannerInfo = "";
			// Type "2" banners carry a web address in url, and every other type passes
			// app_content; BannerClicker reads info by the same split.
			if(bean.getType().equals("2")) {
				bannerInfo = bean.getUrl();
			}else {
				bannerInfo = bean.getApp_content();
			}
			image.setOnClickListener(new BannerClicker(bean.getType(), bannerInfo, bean.getTitle()));
			bannerViews.add(image);
		}	
	}
	
	private static String cacheFileName(String url) {
		String name = url.substring(url.lastIndexOf("/") + 1);
		return Integer.toHexString(url.hashCode()) + "_" + name;
	}
	
	// 显示广告栏
	@SuppressLint("ClickableViewAccessibility")
	private void showBanner() {
		//填充banner 的view
		
		if(pagerAdapter == null) {
			// Only the first call builds the adapter and binds the indicator; later calls only
			// notify both about the refilled bannerViews.
			pagerAdapter = new SimplePagerAdapter(bannerViews);
			homePager.setAdapter(pagerAdapter);
			mIndicator.setViewPager(homePager);
			
		}
		pagerAdapter.notifyDataSetChanged();
		mIndicator.notifyDataSetChanged();
		startViewPagerScroll(10000);
		//显示标题
		bannerTitle.setText(banners.get(0).getTitle());
		
		homePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				try {
					mIndicator.setCurrentItem(position);
					// The catch prints and drops any failure here, such as a position past the end
					// of banners, so a page change never throws.
					bannerTitle.setText(banners.get(position).getTitle());					
				}
				catch(Exception e) {
					e.printStackTrace();
				}	
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		homePager.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					stopViewPagerScroll();
					break;
				case MotionEvent.ACTION_UP:
					startViewPagerScroll(5000);
					break;
				default:
					break;
				}
				// Returning false leaves the event to the pager, so swipes still work while this
				// listener only pauses and resumes auto-scroll.
				return false;
			}
		});
		
	}
	
	/**
	 * 开始循环播放
	 * @param time
	 */
	public void startViewPagerScroll(int time){
		// showBanner passes 10000 here and a touch release passes 5000. Whatever time is, the
		// interval is then set to 5000 and border animation is turned off.
		homePager.startAutoScroll(time);
		homePager.setInterval(5000);
		homePager.setBorderAnimation(false);
	}
	
	/**
	 * 停止循环播放
	 */
	public void stopViewPagerScroll(){
		homePager.stopAutoScroll();
	}

	
	/**
	 * 没有数据时候的默认图
	 */
	private void defaultBanner() {
		// Callers clear bannerViews first, so this default image ends up as the only page.
		ImageView image = new ImageView(mContext);
		image.setImageBitmap(((BitmapDrawable)ResourceUtils.getDrawable(R.drawable.default_home_banner)).getBitmap());
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		bannerViews.add(image);
		if(pagerAdapter == null) {
			pagerAdapter = new SimplePagerAdapter(bannerViews);
		}

		pagerAdapter.notifyDataSetChanged();
		// Unlike showBanner, this binds the adapter and indicator on every call and sets no
		// auto-scroll or listeners.
		homePager.setAdapter(pagerAdapter);
		mIndicator.setViewPager(homePager);
		bannerTitle.setText(ResourceUtils.getString(com.zxy.huanfu.R.string.app_name));
		
	}
	
	//-----------------------------------------------------------------Banner--------------------------------------------------------
	/**
	 * 轮播图的点击事件
	 *
	 */
	class BannerClicker implements OnClickListener {
		/**
		 * Each page gets its own instance holding the bean's type, the info chosen in
		 * setBannerItem, and the bean's title.
		 */
		private String type;
		private String info;
		private String title;

		public BannerClicker(String type, String info, String title) {
			this.type = type;
			this.info = info;
			this.title = title;
		}

		@Override
		public void onClick(View v) {
			// Any tap stops auto-scroll, and nothing here restarts it.
			stopViewPagerScroll();

			// With a non-empty address, a non-empty answer from verifyUrlId ends the click;
			// otherwise BannerDetailActivity opens. An empty address opens
			// BannerHtmlContentActivity instead, with the same "info" and "title" extras.
			if (type.equals("2")) {// url
				if (!StringUtils.isEmpty(info)) {
					if (!StringUtils.isEmpty(bannerOnclick.verifyUrlId(this.title, this.info))) {
						return;
					}
					Intent intent = new Intent(mContext, BannerDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("info", info);
					bundle.putString("title", title);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, BannerHtmlContentActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("info", info);
					bundle.putString("title", title);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			} else {
				// Other types open the HTML screen only when app_content is non-empty; otherwise
				// the tap does nothing beyond stopping auto-scroll.
				if (!StringUtils.isEmpty(info)) {
					// 跳转html
					Intent intent = new Intent(mContext, BannerHtmlContentActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("info", info);
					bundle.putString("title", title);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			}
		}
	}	
	

	
}
