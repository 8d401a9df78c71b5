/*
 * Wraps one BannerView, sized by ViewAdapterConstant's banner width and height, and forwards new
 * banner lists to it through setView.
 */
package com.pelvolix.mlds.business.home.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.pelvolix.mlds.business.home.base.ViewAdapterConstant;
import com.pelvolix.mlds.business.home.bean.BannerBean;
import com.pelvolix.mlds.business.home.controller.HomeCarchController;

import java.util.List;

public class HomeBannerLayout extends RelativeLayout {

	private BannerView bannerView;
	private Context mContext;
	private HomeCarchController carchController;
	
	public HomeBannerLayout(Context context,HomeCarchController carchController) {
		super(context);
		this.mContext = context;
		this.carchController = carchController;
		initView();
		
	}
	private void initView() {
		
		bannerView = new BannerView(mContext);
		bannerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewAdapterConstant.getBannerWidth(mContext), 
				ViewAdapterConstant.getBannerHeight(mContext)));
		// Index 0 makes the banner the first child, so it is drawn beneath any child added later.
		addView(bannerView,0);
	}
	
	public void setView(List<BannerBean> banners){
		bannerView.setView(banners);
	}
}
