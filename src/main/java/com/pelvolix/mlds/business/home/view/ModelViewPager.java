/*
 * Renders one home block: a title bar, a paged area and a page indicator, plus an empty view shown
 * instead of the pages when there is no data. setItemView splits the bean's data into pages of
 * getPageItemSize items and builds a ModelViewPagerItem for each page. It puts them into a newly
 * created pager that replaces the old one, and the indicator follows that pager. The title bar's
 * more button leads to getMoreContent, which starts the activity named in the bean.
 */
package com.pelvolix.mlds.business.home.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gensee.rtmpresourcelib.R;
import com.pelvolix.mlds.business.doc.view.AllDocFragment;
import com.pelvolix.mlds.business.doc.view.DocActivity;
import com.pelvolix.mlds.business.home.bean.ModelBean;
import com.pelvolix.mlds.business.home.bean.ModelPagerBean;
import com.pelvolix.mlds.business.train.view.TrainTabActivity;
import com.pelvolix.mlds.common.base.adapter.SimplePagerAdapter;
import com.pelvolix.mlds.common.base.view.pager.SimplePagerChangelListener;
import com.pelvolix.mlds.common.myview.viewpager.CirclePageIndicator;
import com.pelvolix.mlds.common.myview.viewpager.MesureViewPager;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class ModelViewPager extends RelativeLayout {
	private ViewPager modelPager;
	private ModelTitleView titleView;
	private LinearLayout modelPagerLayout;
	private Context mContext;
	private List<View> itemViews;
	private SimplePagerAdapter adapter;
	private View indicatorLayout;
	private CirclePageIndicator mIndicator;
	private View modelEmptyView;

	public ModelViewPager(Context context) {
		super(context);
		this.mContext = context;
		setBackgroundColor(ResourceUtils.getColor(R.color.white));
		LayoutInflater.from(context).inflate(com.hqft.mlds.business.main.R.layout.home_model_viewpager_layout, this, true);
		setPadding(0, 0, 0, DisplayUtils.dip2px(mContext, 0));
		initView();
	}

	private void initView() {
		modelEmptyView = findViewById(com.hqft.mlds.business.main.R.id.modelEmptyView);
		titleView = (ModelTitleView) findViewById(com.hqft.mlds.business.main.R.id.courseTitleView);
		modelPagerLayout = (LinearLayout) findViewById(com.hqft.mlds.business.main.R.id.modelPagerLayout);
		// A first pager fills the area until setItemView swaps in a new one.
		modelPager = new MesureViewPager(mContext);
		modelPagerLayout.addView(modelPager);
		mIndicator = (CirclePageIndicator) findViewById(com.hqft.mlds.business.main.R.id.indicator);
		itemViews = new ArrayList<View>();
		indicatorLayout = this.findViewById(com.hqft.mlds.business.main.R.id.indicatorLayout);
	}

	public void setItemView(ModelBean modelBean) {
		if (modelBean == null) {
			return;
		}
		// The indicator shows only when the bean asks for one and the data needs more than one
		// page; a page size of 4 with 3 items keeps it hidden.
		if (modelBean.isNeedIndicator()) {
			if (modelBean.getPageItemSize() >= modelBean.getDataLists().size()) {
				indicatorLayout.setVisibility(View.GONE);
			} else {
				indicatorLayout.setVisibility(View.VISIBLE);
			}
		} else {
			indicatorLayout.setVisibility(View.GONE);
		}
		updateTitleView(modelBean);
		itemViews.clear();
		// The page size must be above zero, since zero would throw ArithmeticException in the
		// division below.
		int pageItemSize = modelBean.getPageItemSize();
		int pageNum;
		// The page count is the rounded-up quotient: 7 items with a page size of 3 give 7 / 3 = 2,
		// plus 1 for the remainder, so 3 pages.
		if (modelBean.getDataLists().size() % pageItemSize == 0) {
			pageNum = modelBean.getDataLists().size() / pageItemSize;
		} else {
			pageNum = modelBean.getDataLists().size() / pageItemSize + 1;
		}

		// Pages are numbered from 1, and each pager bean carries the whole data list together with
		// the page count, page size and its own page number.
		for (int i = 1; i <= pageNum; i++) {
			ModelPagerBean pagerBean = new ModelPagerBean();
			pagerBean.setModelType(modelBean.getPageItemSize());
			pagerBean.setPageNumber(pageNum);
			pagerBean.setPageSizes(pageItemSize);
			pagerBean.setCurrentPage(i);
			pagerBean.setDatas(modelBean.getDataLists());
			ModelViewPagerItem modelViewPagerItem = new ModelViewPagerItem(mContext, modelBean, pagerBean, i);
			itemViews.add(modelViewPagerItem);
		}

		// Each call makes a new pager rather than reusing the old one, and the indicator is
		// rebound to it.
		modelPager = new MesureViewPager(mContext);
		adapter = new SimplePagerAdapter(itemViews);
		modelPager.setAdapter(adapter);
		mIndicator.setViewPager(modelPager);

		modelPager.setOnPageChangeListener(new SimplePagerChangelListener() {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				mIndicator.setCurrentItem(position);
			}
		});
		// Removing all views first leaves only the newest pager in the layout.
		modelPagerLayout.removeAllViews();
		modelPagerLayout.addView(modelPager);
	}

	public void updateTitleView(final ModelBean modelBean) {
		// Each call installs a fresh listener that captures this bean, so the more button uses the
		// bean passed in most recently.
		if (modelBean.isNeedTitleView()) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(modelBean.getTitleName());
			titleView.setRecommendMoreImpl(new ModelTitleView.RecommendMoreImpl() {
				@Override
				public void recommendClick() {
					getMoreContent(modelBean);
				}
			});
		} else {
			titleView.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏更多布局
	 */
	public void hideMoreView(int type) {
		titleView.hideMoreView(type);
	}

	public LinearLayout getModelPagerLayout() {
		return modelPagerLayout;
	}


	public View getModelEmptyView() {
		return modelEmptyView;
	}

	public void getMoreContent(ModelBean modelBean) {
		if (modelBean != null) {
			String className = modelBean.getClassName();
			String urlType = modelBean.getUrlType();
			String title = modelBean.getTitle();
			// An empty class name means there is no target, and the tap does nothing.
			if (!TextUtils.isEmpty(className)) {
				Bundle bundle = new Bundle();
				bundle.putString("titleShowName", title);
				// Only when the target equals the main_more_class string does the bundle also
				// carry urlType and the HOT flag.
				if (ResourceUtils.getString(com.hqft.mlds.business.main.R.string.main_more_class).equals(className)) {
					bundle.putString("urlType", urlType);
					bundle.putBoolean("HOT", true);
				}
				// Static positions on three other screens are reset on every tap that has a
				// target, just before the activity is started by its class name.
				AllDocFragment.tabPos = 2;
				DocActivity.fragmentPosition = 0;
				TrainTabActivity.fragmentPosition = 0;
				ActivityUtils
						.startActivityByClassName(mContext, className, bundle);
			}
		}
	}


}
