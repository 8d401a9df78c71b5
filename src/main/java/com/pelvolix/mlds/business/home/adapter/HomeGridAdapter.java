/*
 * Binds HomeShowBean items to grid cells, each with a title, a foreground image and a background
 * image found by resource name through CPResourceUtil. The background is read from
 * ZXYApplication.skinResources first, and from the app's own resources if that lookup throws.
 * viewSkinChange calls notifyDataSetChanged, so cells rebind and run the background lookup again.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.home.bean.HomeShowBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.model.skin.view.SkinBaseAdapter;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

/*****
 * 首页底部切换页面
 * 
 *
 */
public class HomeGridAdapter extends SkinBaseAdapter {

	public HomeGridAdapter(Context context, List<HomeShowBean> datas) {
		super(context, datas);
	}

	@Override
	public void initEvent(Object object) {
		HomeShowBean bean=(HomeShowBean) object;
		//title部分
		TextView(R.id.main_item_text).setText(bean.getTitle());
		//前景图
		ImageView(R.id.main_item_image).setImageDrawable(
				ResourceUtils.getDrawable(CPResourceUtil.getDrawableId(context,bean.getImageName())));
		//背景
		try {
			// Any exception from the skin lookup lands in the catch, which resolves the same
			// background name against local resources through the context. The foreground image
			// above has no such fallback.
			ImageView(R.id.main_item_image_bg).setImageDrawable(
					ZXYApplication.skinResources.getDrawable(
							CPResourceUtil.getDrawableId(bean.getImageBgName())));			
		} catch (Exception e) {
			//本地资源
			ImageView(R.id.main_item_image_bg).setImageDrawable(
					ResourceUtils.getDrawable(CPResourceUtil.getDrawableId(context,bean.getImageBgName())));
		}
	}

	@Override
	public int getLayout() {
		return R.layout.main_gridview_item_page;
	}

	@Override
	public void viewSkinChange() {
		notifyDataSetChanged();
	}

}
