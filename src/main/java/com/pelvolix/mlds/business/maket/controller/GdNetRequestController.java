/*
 * Loads one product's detail and its comments for goodsId, keeping the description, banner images
 * and the latest comment page in a shared instance. refreshNetRequest resets to comment page 1 and
 * fires the detail and comment requests together, while loadMoreNetRequest fetches only the next
 * comment page. The handlers parse each response, then by the type of the last context either open
 * GoodsDetailsActivity, from MaketActivity once both lists exist or from CommentActivity with
 * show_comment set, or notify the adapter with DESCRIBE or COMMENT. setGoodsId must be called
 * before a refresh, since both requests send it.
 */
package com.pelvolix.mlds.business.maket.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.maket.bean.GdBannerBean;
import com.pelvolix.mlds.business.maket.bean.GdDescribeBean;
import com.pelvolix.mlds.business.maket.view.comment.CommentActivity;
import com.pelvolix.mlds.business.maket.view.firstpage.MaketActivity;
import com.pelvolix.mlds.business.maket.view.goodsDetails.GoodsDetailsActivity;
import com.pelvolix.mlds.common.base.model.dislayout.DisBean;
import com.pelvolix.mlds.common.base.model.dislayout.IadapteData;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.MallRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;

public class GdNetRequestController {


	/**
	 * Created on the first singleInstance call and shared by every screen that shows goods
	 * details.
	 */
	private static GdNetRequestController gdNetRequestController;
	
	/**
	 * Passed as the first argument of adapteData so the adapter knows whether the description or
	 * the comments changed.
	 */
	public static final int DESCRIBE = 0;
	public static final int COMMENT = 1;
	
	public List<GdBannerBean> getGdBannerBeen() {
		return gdBannerBeen;
	}
	public List<DisBean> getCommentBeen() {
		return commentBeen;
	}
	public void setGdAdapter(IadapteData gdAdapter) {
		this.gdAdapter = gdAdapter;
	}

	private GdDescribeBean gdDescribeBean;
	/**
	 * 轮播图
	 */
	private List<GdBannerBean> gdBannerBeen;
	/**
	 * 评论
	 */
	private List<DisBean> commentBeen; 
	private BaseLoadDialog mallFpDialog = new BaseLoadDialog();
	private BaseLoadDialog goodsDateilDialog = new BaseLoadDialog();
	private IadapteData gdAdapter;
	private String goodsId;
	private Context context;
	
	public GdDescribeBean getGdDescribeBean() {
		return gdDescribeBean;
	}
	
	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public static GdNetRequestController singleInstance(){
		if(gdNetRequestController == null){
			synchronized(GdNetRequestController.class){
				if(gdNetRequestController == null){
					gdNetRequestController = new GdNetRequestController();
				}
			}
		}
		return gdNetRequestController;
	}
		
	private void goodsDescribeNetRequest(){
		RequestTask.task(RequestTask.getUrl("mall/productDetail"), MallRequestParams.goodsDetailsDescribe(goodsId), gdDescribeHandler);
	}
	
	private BaseLoadDialog loadDialog;
	/**
	 * Comment page to request; a refresh sets it to 1 and load-more raises it by one.
	 */
	private int pageNumber = 1;
	/**
	 * True after a refresh and false after load-more; it is passed on to the adapter and decides
	 * whether a failed comment request rolls pageNumber back.
	 */
	private boolean isPullDown = true;	

	private MallHandler gdDescribeHandler = new MallHandler() {
		@Override
		protected void handlerStart() {

		}
		
		@Override
		protected void handlerNewData() {
		}

		@Override
		protected void handlerError() {
			if(loadDialog != null)
				loadDialog.loadDialogDismiss();
			// On the details screen a failed load also ends the pull-to-refresh animation.
			if(context instanceof GoodsDetailsActivity){
				((GoodsDetailsActivity) context).getPullToRefreshScrollView().onRefreshComplete();
			}
		}

		@Override
		public void handlerSuc(String data) {
			parseJsonForGoodsDescribe(data);
			if(context instanceof MaketActivity){
				// A refresh from MaketActivity nulls both lists, so whichever of the two handlers
				// finishes second sees both set and opens the details screen, and only if at least
				// one banner came back.
				if(gdBannerBeen != null && commentBeen != null && gdBannerBeen.size() > 0){
					ActivityUtils.startActivity(context, GoodsDetailsActivity.class);
				}
			}else if(context instanceof GoodsDetailsActivity){
				gdAdapter.adapteData(DESCRIBE, isPullDown);
			}
			if(loadDialog != null)
				loadDialog.loadDialogDismiss();
		}

		@Override
		protected void handlerCache() {
		}
	};
	
	private MallHandler gdCommentHandler = new MallHandler() {
		@Override
		protected void handlerStart() {

		}
		
		@Override
		protected void handlerNewData() {
		}

		// Like the describe handler, a failed comment load dismisses loadDialog.
		@Override
		protected void handlerError() {
			if(!isPullDown)
				pageNumber = pageNumber - 1;
			if(loadDialog != null)
				loadDialog.loadDialogDismiss();
			if(context instanceof GoodsDetailsActivity){
				((GoodsDetailsActivity) context).getPullToRefreshScrollView().onRefreshComplete();
			}
		}

		@Override
		public void handlerSuc(String data) {
			JSONObject jsonObject = JSON.parseObject(data);
			JSONArray listArray = jsonObject.getJSONArray("list");
			// commentBeen holds only the page just loaded, in both modes; the adapter receives
			// isPullDown alongside it.
			commentBeen = JsonUtils.parseToObjectList(listArray.toString(), DisBean.class);
			if(context instanceof MaketActivity){
				if(gdBannerBeen != null && commentBeen != null && gdBannerBeen.size() > 0){
					ActivityUtils.startActivity(context, GoodsDetailsActivity.class);
				}
			}else if(context instanceof GoodsDetailsActivity){
				gdAdapter.adapteData(COMMENT, isPullDown);
			}else if(context instanceof CommentActivity){
				// From the comment screen a non-empty banner list is not required; the details
				// screen is opened with show_comment set, and the comment screen is finished.
				if(gdBannerBeen != null && commentBeen != null ){
					Intent intent = new Intent(context, GoodsDetailsActivity.class);
					intent.putExtra("show_comment", true);
					ActivityUtils.startActivity(context, intent);
					((CommentActivity)context).finish();
				}
			}
			if(loadDialog != null)
				loadDialog.loadDialogDismiss();
		}

		@Override
		protected void handlerCache() {
		}
	};
	
	/**
	 * Each field is read by the key constants of GdDescribeBean, and the "list" array becomes the
	 * banner list, replacing any previous one.
	 */
	private void parseJsonForGoodsDescribe(String data){
		gdDescribeBean = new GdDescribeBean();
		JSONObject jsonObject = JSON.parseObject(data);
		gdDescribeBean.setGoods_id(jsonObject.getString(GdDescribeBean.GOODS_ID));
		gdDescribeBean.setPoint(jsonObject.getInteger(GdDescribeBean.POINT));
		gdDescribeBean.setStock(jsonObject.getInteger(GdDescribeBean.STACK));
		gdDescribeBean.setName(jsonObject.getString(GdDescribeBean.NAME));
		gdDescribeBean.setDescription(jsonObject.getString(GdDescribeBean.DESCRIBE));
		gdDescribeBean.setExpress_payment_type(jsonObject.getString(GdDescribeBean.EXPRESS_PAYMENT_TYPE));
		gdDescribeBean.setIsSelling(jsonObject.getString(GdDescribeBean.IS_SELLING));
		JSONArray listArray = jsonObject.getJSONArray("list");
		gdBannerBeen = JsonUtils.parseToObjectList(listArray.toString(), GdBannerBean.class);
	}

	private void commentNetRequest(){
		RequestTask.task(RequestTask.getUrl("mall/commentList"), MallRequestParams.goodsComment(goodsId,pageNumber), gdCommentHandler);
	}
	
	/**
	 * The context is cast to Activity for the loading dialog, so it must be an Activity.
	 */
	public void refreshNetRequest(Context context){
		this.context = context;
		if(PhoneUtils.isNetworkOk(context)){
			loadDialog = new BaseLoadDialog();
			loadDialog.createLoadDialog((Activity) context);
			loadDialog.loadHint(ResourceUtils.getString(R.string.main_login_loading_txt));
			loadDialog.loadDialogShow();
			pageNumber = 1;
			isPullDown = true;
			// Only a refresh from MaketActivity clears the lists; from the details screen the old
			// lists stay until each response replaces them.
			if(context instanceof MaketActivity){
				gdBannerBeen = null;
				commentBeen = null;
			}
			goodsDescribeNetRequest();
			commentNetRequest();
		}else{
			ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
		}
	}

	/**
	 * Comments only. pageNumber goes up before the request and is undone on failure, so the next
	 * load-more asks for the same page again.
	 */
	public void loadMoreNetRequest(Context context){
		this.context = context;
		if(PhoneUtils.isNetworkOk(context)){
			loadDialog = new BaseLoadDialog();
			loadDialog.createLoadDialog((Activity) context);
			loadDialog.loadHint(ResourceUtils.getString(R.string.main_login_loading_txt));
			loadDialog.loadDialogShow();
			pageNumber = pageNumber + 1;
			isPullDown = false;
			commentNetRequest();
		}else{
			ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
		}
	}
	
}
