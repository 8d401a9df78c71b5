/*
 * Shows the item rows of an order from a list of MyOrderBean objects using the view-holder
 * pattern. Each view is built once, its child lookups are cached in a ViewHolder stored as the
 * view's tag, and later calls only rebind data. Binding turns the numeric status into a label and
 * colors the price, quantity and point figures orange with text spans.
 */
package com.pelvolix.mlds.business.maket.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.maket.bean.MyOrderBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.ImageController;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

public class OrderDetailsAdapter extends ListAdapter {
	public OrderDetailsAdapter(Context context, List list) {
		super(context, list);
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view is only rebound, not inflated again or looked up again.
		if (view == null) {
			holder = new ViewHolder();
			view = super.getView(position, view, parent);
			initView(view, holder);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		displayData(position, holder);
		return view;
	}

	/**
	 * 赋值
	 */
	private void displayData(int position, ViewHolder holder) {
		MyOrderBean bean = (MyOrderBean) list.get(position);
		holder.myOrdeItemOderNum.setText(ResourceUtils.getString(R.string.my_order_no)+bean.getOrder_no());
		// Status codes 1, 2 and 3 map to the waiting, received and finished labels; any other code
		// leaves the text unchanged.
		switch (bean.getStatus()) {
		case 1:
			holder.myOrderItemOderState.setText(ResourceUtils.getString(R.string.my_order_wait_pager_tabs));
			break;
		case 2:
			holder.myOrderItemOderState.setText(ResourceUtils.getString(R.string.my_order_get_pager_tabs));
			break;
		case 3:
			holder.myOrderItemOderState.setText(ResourceUtils.getString(R.string.my_order_finish_pager_tabs));
			break;

		default:
			break;
		}
		holder.orderDetailsNameTv.setText(bean.getProduct_name());
		String priceString = ResourceUtils.getString(R.string.goods_details_price)+bean.getPrice();
		SpannableString ss = new SpannableString(priceString);
		// An opaque orange, reused for every highlighted span in the row.
		int colorOrange = Color.argb(255, 255, 96, 0);
		// Colors everything after the first ":" in the price text. If there is no colon, indexOf
		// returns -1, so the span starts at 0 and the whole text is colored.
		ss.setSpan(new ForegroundColorSpan(colorOrange), priceString.indexOf(":")+1, priceString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.orderDetailsPriceTv.setText(ss);
		String allNumStr = ResourceUtils.getString(R.string.goods_details_total_num);
		String allPriceStr = ResourceUtils.getString(R.string.goods_details_total_price);
		String allIntegralStr = ResourceUtils.getString(R.string.goods_details_inte);
		// The summary reads as: count label, count, price label, point total, points label. The
		// two spans color only the count and the point total. For example, with a 3-character
		// count label and a count of "2", the first span covers characters 3 to 4.
		String allMallMoneyString = allNumStr+bean.getCount()+allPriceStr+bean.getSum_point()+allIntegralStr;
		SpannableString mss = new SpannableString(allMallMoneyString);
		mss.setSpan(new ForegroundColorSpan(colorOrange), allNumStr.length(), allMallMoneyString.indexOf(allPriceStr), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		mss.setSpan(new ForegroundColorSpan(colorOrange), allMallMoneyString.indexOf(allPriceStr)+allPriceStr.length(), allMallMoneyString.indexOf(allIntegralStr), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.orderDetailsTatolPriceTv.setText(mss);
		ImageController.loadingCoverUrl(holder.orderDetailsImg, bean.getImage(), R.drawable.new_shop_nopic2x);
	}
	/**
	 * 初始化控件
	 */
	private void initView(View view, ViewHolder holder) {
		holder.myOrdeItemOderNum = (TextView) view.findViewById(R.id.myorder_item_odernum);
		holder.myOrderItemOderState = (TextView) view.findViewById(R.id.myorder_item_oderstate);
		holder.orderDetailsNameTv = (TextView) view.findViewById(R.id.orderdetails_name_tv);
		holder.orderDetailsPriceTv = (TextView) view.findViewById(R.id.orderdetails_price_tv);
		holder.orderDetailsStockTv = (TextView) view.findViewById(R.id.orderdetails_stock_tv);
		holder.orderDetailsImg = (ImageView) view.findViewById(R.id.orderdetails_img);
		holder.orderDetailsTatolPriceTv = (TextView) view.findViewById(R.id.orderdetails_tatol_price_tv);
	}
	private MyOrderBean getBean(int position) {
		return (MyOrderBean) list.get(position);
	}
	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.myorder_lv_item);
	}
	/**
	 * Caches the row's child views so findViewById runs only once for each inflated view.
	 */
	static class ViewHolder {
		public ImageView orderDetailsImg;
		public TextView myOrdeItemOderNum;
		public TextView myOrderItemOderState;
		public TextView orderDetailsTatolPriceTv;
		public TextView orderDetailsStockTv;
		public TextView orderDetailsPriceTv;
		public TextView orderDetailsNameTv;
	}
}
