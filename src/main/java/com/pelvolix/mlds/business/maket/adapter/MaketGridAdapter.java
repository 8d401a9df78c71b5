/*
 * Fills one product cell of the market's first-page grid from a FirstPageGoodsBean: a square cover
 * image sized from the screen width, the title and the point price.
 */
package com.pelvolix.mlds.business.maket.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.maket.bean.FirstPageGoodsBean;
import com.pelvolix.mlds.common.base.controller.ImageController;
import com.pelvolix.mlds.common.base.model.skin.view.SkinBaseAdapter;
import com.pelvolix.mlds.common.utils.PhoneUtils;

import java.util.List;

/**
* 描述: 商城首页商品
*/
public class MaketGridAdapter extends SkinBaseAdapter {

	public MaketGridAdapter(Context context, List<FirstPageGoodsBean> list) {
		super(context, list);
	}
	/**
	 * Only swaps the backing list; the caller must call notifyDataSetChanged for the grid to show
	 * the new items.
	 */
	public void setData(List<FirstPageGoodsBean> list) {
		this.list = list;
	}

	@Override
	public void initEvent(Object entity) {
		FirstPageGoodsBean bean = (FirstPageGoodsBean) entity;

		ViewGroup.LayoutParams lp = ImageView(R.id.maket_firstpage_goods_img).getLayoutParams();
		// The image is 30 percent of the screen width and square, so a 1080-pixel-wide screen
		// gives a 324 by 324 image.
		lp.width = (int) (PhoneUtils.getScreenWidth(context) * 0.3);
		lp.height = lp.width;
		ImageView(R.id.maket_firstpage_goods_img).setLayoutParams(lp);
		
		displayData(bean);
	}

	private void displayData(FirstPageGoodsBean bean) {
		TextView(R.id.maket_firstpage_goods_name).setText(bean.getTitle());
		// Concatenating with "" passes a String, because setText(int) would treat the number as a
		// resource id.
		TextView(R.id.maket_firstpage_goods_score).setText(bean.getPoint()+"");
		// Shows the new_shop_nopic2x drawable when no cover can be shown.
		ImageController.loadingCoverUrl(ImageView(R.id.maket_firstpage_goods_img), bean.getCover(), R.drawable.new_shop_nopic2x);
	}

	@Override
	public void viewSkinChange() {
		notifyDataSetChanged();
	}

	@Override
	public int getLayout() {
		return R.layout.maket_gridview_item;
	}

}
