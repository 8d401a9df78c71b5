/*
 * Loads the mall front page over the network and keeps the results in one shared instance:
 * banners, first-level categories, order count and points from the index call, a paged goods list,
 * and filter types. startRequest resets to page 1 and fires the index and goods requests together,
 * loadMore fetches only the next goods page, and filterNetRequest runs on its own. Each handler
 * parses its response into the fields, then either opens MaketActivity when the caller is
 * MainActivity and all three lists are filled, or tells the adapter set through setFistPageAdapter
 * which kind of data changed. The handlers read the context and isPullDown left by the most recent
 * start call.
 */
package com.pelvolix.mlds.business.maket.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.maket.bean.FilterBean;
import com.pelvolix.mlds.business.maket.bean.FirstClassBean;
import com.pelvolix.mlds.business.maket.bean.FirstPageGoodsBean;
import com.pelvolix.mlds.business.maket.bean.FirstPageRequestBean;
import com.pelvolix.mlds.business.maket.bean.MaketBannerBean;
import com.pelvolix.mlds.business.maket.view.firstpage.MaketActivity;
import com.pelvolix.mlds.common.base.model.dislayout.IadapteData;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.MallRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;

public class FirstNetRequestController {

	/**
	 * Created on the first singleInstance call; every caller then shares the lists, page number
	 * and filters held here.
	 */
	private static FirstNetRequestController firstRequestController;
	
	/**
	 * These codes are the first argument of adapteData, so the adapter knows which lists to read
	 * back through the getters.
	 */
	public static final int MALL_FIRSTPAGE_NOMAL = 0;//商城第一页普通数据
	public static final int MALL_FIRSTPAGE_FILTER = 1;//商城第一页筛选数据
	public static final int MALL_FIRSTPAGE_GOODS = 2;//商城第一页商品列表数据
	private BaseLoadDialog mallFpDialog;
	private BaseLoadDialog loadDialog;
	private BaseLoadDialog myFragmentDialog;
	/**
	 * True for a fresh load, where the goods list is replaced and a failed request keeps the page
	 * number; false for load-more, where the new page is appended and a failure rolls the page
	 * number back.
	 */
	private boolean isPullDown = true;
	
	/**
	 * Set by each startRequest or loadMore; the handlers branch on its type, and it is cast to
	 * Activity to build the loading dialog, so it must be an Activity.
	 */
	private Context context;
	/**
	 * 跳转商城页面数据
	 */
	private Bundle bundle;
	/**
	 * 第一页请求条件
	 */
	private FirstPageRequestBean firstPageRequestBean = new FirstPageRequestBean();
	/**
	 * 第一页筛选数据
	 */
	private List<FilterBean> filterBeen;
	/**
	 * 第一页轮播图
	 */
	private List<MaketBannerBean> maketBannerBeen;
	/**
	 * 第一页一级分类
	 */
	private List<FirstClassBean> firstClassBeens;
	/**
	 * 第一页商品列表
	 */
	private List<FirstPageGoodsBean> firstPageGoodsBeen;
	/**
	 * 第一页界面适配器
	 */
	private IadapteData fistPageAdapter;
	/**
	 * Taken from order_count in the index response.
	 */
	private int orderCount;
	/**
	 * Taken from point in the index response.
	 */
	private float point;
	
	public List<FilterBean> getFilterBeen() {
		return filterBeen;
	}
	public FirstPageRequestBean getFirstPageRequestBean() {
		return firstPageRequestBean;
	}
	public void setFirstPageRequestBean(FirstPageRequestBean firstPageRequestBean) {
		this.firstPageRequestBean = firstPageRequestBean;
	}
	public void setFistPageAdapter(IadapteData fistPageAdapter) {
		this.fistPageAdapter = fistPageAdapter;
	}
	public List<MaketBannerBean> getMaketBannerBeen() {
		return maketBannerBeen;
	}
	public List<FirstClassBean> getFirstClassBeens() {
		return firstClassBeens;
	}
	public List<FirstPageGoodsBean> getFirstPageGoodsBeen() {
		return firstPageGoodsBeen;
	}
	public int getOrderCount() {
		return orderCount;
	}
	public float getPoint() {
		return point;
	}
	/**
	 * The instance is created inside the class lock after a second null check, so the same object
	 * is returned from then on.
	 */
	public static FirstNetRequestController singleInstance(){
		if(firstRequestController == null){
			synchronized(FirstNetRequestController.class){
				if(firstRequestController == null){
					firstRequestController = new FirstNetRequestController();
				}
			}
		}
		return firstRequestController;
	}
	
	/**
	 * When the network check fails, only a toast is shown and no field is changed or request sent.
	 */
	public void startRequest(Context context,Bundle bundle){
		this.context = context;
		this.bundle = bundle;
		if(PhoneUtils.isNetworkOk(context)){
			loadDialog = new BaseLoadDialog();
			loadDialog.createLoadDialog((Activity) context);
			loadDialog.loadHint(ResourceUtils.getString(R.string.common_dialog_load_txt));
			loadDialog.loadDialogShow();
			// A fresh load always starts at page 1 in replace mode, whatever page a previous
			// loadMore reached.
			isPullDown = true;
			firstPageRequestBean.setPageNumber(1);
			// From MainActivity the type filter is cleared and all three lists are nulled, so the
			// null checks in both success handlers hold until both responses have been parsed.
			if(context instanceof MainActivity){
				firstPageRequestBean.setType_id("");
				firstPageGoodsBeen = null;
				maketBannerBeen = null;
				firstClassBeens = null;
			}
			// Both requests are sent without waiting, and either response may arrive first.
			normalDataNetRequest();
			goodsDataNetRequest();
		}else{
			ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
		}
	}
	
	/**
	 * Next page of goods only. The page number is bumped before the request and is rolled back
	 * if the request fails, so the next loadMore asks for the same page again.
	 */
	public void loadMore(Context context){
		this.context = context;
		if(PhoneUtils.isNetworkOk(context)){
			loadDialog = new BaseLoadDialog();
			loadDialog.createLoadDialog((Activity) context);
			loadDialog.loadHint(ResourceUtils.getString(R.string.common_dialog_load_txt));
			loadDialog.loadDialogShow();
			isPullDown = false;
			firstPageRequestBean.setPageNumber(firstPageRequestBean.getPageNumber() + 1);
			goodsDataNetRequest();
		}else{
			ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
		}
	}
	
	/**
	 * Every query term comes from firstPageRequestBean, so a caller changes type, point range or
	 * sorting through getFirstPageRequestBean before starting a load.
	 */
	private void goodsDataNetRequest(){
		RequestTask.task(RequestTask.getUrl("mall/findGoodsByType"), MallRequestParams.firstPageGoodsData(firstPageRequestBean.getType_id(),
				firstPageRequestBean.getMinPoint(), firstPageRequestBean.getMaxPoint(), firstPageRequestBean.getPageSize(),
				firstPageRequestBean.getPageNumber(), firstPageRequestBean.getTimeSort(), 
				firstPageRequestBean.getPointSort()),goodslHandler);
	}

	private void normalDataNetRequest(){
		RequestTask.task(RequestTask.getUrl("mall/indexInfo"), MallRequestParams.firstPageNormalData(), normalHandler);
	}
	
	/**
	 * Shows no dialog and checks no network; on success it calls the adapter with
	 * MALL_FIRSTPAGE_FILTER, so setFistPageAdapter must have been called first.
	 */
	public void filterNetRequest(){
		RequestTask.task(RequestTask.getUrl("mall/findGoodsType"), MallRequestParams.firstPageFilterData(firstPageRequestBean.getType_id()), filterHandler);
	}
	
	private MallHandler normalHandler = new MallHandler() {
		@Override
		protected void handlerStart() {

		}
		
		@Override
		protected void handlerNewData() {
		}

		@Override
		protected void handlerError() {
			// A failed index load closes the dialog and, on the market screen, ends the
			// pull-to-refresh animation.
			if(loadDialog != null)
				loadDialog.loadDialogDismiss();
			if(context instanceof MaketActivity){
				((MaketActivity) context).getMaketPtrScrollview().onRefreshComplete();
			}
		}

		@Override
		public void handlerSuc(String data) {
			// Parsing runs before any branch, so the fields are updated even when the screen is
			// not told about them.
			parseJsonForNormalData(data);
			if(context instanceof MainActivity){
				if(firstPageGoodsBeen != null && maketBannerBeen != null && firstClassBeens != null){
					if(firstPageGoodsBeen.size() > 0){
						// The lists are cleared before a reload from MainActivity, so only the
						// handler that finishes last starts MaketActivity.
						ActivityUtils.startActivity((MainActivity)context, MaketActivity.class,bundle);
					}else{
						ToastUtils.show(context,ResourceUtils.getString(R.string.not_open));
					}
				}
				if(loadDialog != null)
					loadDialog.loadDialogDismiss();
			}else if(context instanceof MaketActivity){
				// On the market screen the adapter is told the banners and categories changed,
				// along with the current load mode.
				fistPageAdapter.adapteData(MALL_FIRSTPAGE_NOMAL, isPullDown);
			}
		}

		@Override
		protected void handlerCache() {
		}
	};
	
	private MallHandler goodslHandler = new MallHandler() {
		@Override
		protected void handlerStart() {

		}
		
		@Override
		protected void handlerNewData() {
		}

		@Override
		protected void handlerError() {
			// A failed fresh load keeps page 1, since only load-more moved the page number.
			if(!isPullDown)
				firstPageRequestBean.setPageNumber(firstPageRequestBean.getPageNumber() - 1);
			if(loadDialog != null)
				loadDialog.loadDialogDismiss();
			if(context instanceof MaketActivity){
				((MaketActivity) context).getMaketPtrScrollview().onRefreshComplete();
			}
		}

		// Mirrors the normal handler. The dialog is closed for every context type.
		@Override
		public void handlerSuc(String data) {
			parseJsonForGoods(data);
			if(context instanceof MainActivity){
				if(firstPageGoodsBeen != null && maketBannerBeen != null && firstClassBeens != null){
					if(firstPageGoodsBeen.size() > 0){
						ActivityUtils.startActivity((MainActivity)context, MaketActivity.class,bundle);
					}else{
						ToastUtils.show(context,ResourceUtils.getString(R.string.not_open));
					}
				}
			}else if(context instanceof MaketActivity){
				fistPageAdapter.adapteData(MALL_FIRSTPAGE_GOODS, isPullDown);
			}
			if(loadDialog != null)
				loadDialog.loadDialogDismiss();
		}

		@Override
		protected void handlerCache() {
		}
	};
	
	private MallHandler filterHandler = new MallHandler() {
		@Override
		protected void handlerStart() {

		}
		@Override
		protected void handlerNewData() {
			
		}
		@Override
		protected void handlerError() {

		}

		@Override
		public void handlerSuc(String data) {
			// The filter list is replaced as a whole with the parsed response.
			filterBeen = JsonUtils.parseToObjectList(data, FilterBean.class);
			fistPageAdapter.adapteData(MALL_FIRSTPAGE_FILTER, isPullDown);
		}

		@Override
		protected void handlerCache() {

		}
	};
	

	/**
	 * Reads banner_list, first_class, order_count and point from the index response; order_count
	 * and point must be present, because their values are unboxed into primitive fields.
	 */
	private void parseJsonForNormalData(String data){
		JSONObject jsonObject = JSON.parseObject(data);
		JSONArray banner_list = jsonObject.getJSONArray("banner_list");
		JSONArray firstClass = jsonObject.getJSONArray("first_class");
		orderCount = jsonObject.getInteger("order_count");
		point = jsonObject.getFloat("point");
		maketBannerBeen = JsonUtils.parseToObjectList(banner_list.toString(), MaketBannerBean.class);
		/* 这个id没有实际含义，用来给全部一级分类去数据 */
		firstClassBeens = new ArrayList<FirstClassBean>();
		// Example: if first_class holds 3 categories, the list ends with 4, and index 0 is this
		// entry with an empty my_id and the "all" name.
		FirstClassBean firstClassBean = new FirstClassBean();
		firstClassBean.setName(ResourceUtils.getString(R.string.all_first));
		firstClassBean.setMy_id("");
		firstClassBeens.add(firstClassBean);
		firstClassBeens.addAll(JsonUtils.parseToObjectList(firstClass.toString(), FirstClassBean.class));
	}
	
	/**
	 * Reads the "list" array; in replace mode it becomes the whole goods list, and in load-more
	 * mode it is appended, so pages of 10 and 10 give 20 items.
	 */
	private void parseJsonForGoods(String data){
		JSONObject jsonObject = JSON.parseObject(data);
		JSONArray listArray = jsonObject.getJSONArray("list");
		if(isPullDown){
			firstPageGoodsBeen = JsonUtils.parseToObjectList(listArray.toString(), FirstPageGoodsBean.class);
		}else{
			firstPageGoodsBeen.addAll(JsonUtils.parseToObjectList(listArray.toString(), FirstPageGoodsBean.class));
		}
	}
}
