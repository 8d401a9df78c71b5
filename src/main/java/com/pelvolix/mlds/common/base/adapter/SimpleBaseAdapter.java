/*
 * Builds list rows from one layout per subclass. getView fetches or creates a SimpleViewHolder for
 * the row, stores it in the shared holder field, then calls initEvent with the row's item so the
 * subclass can fill the row. The typed lookup helpers and the image helpers all read that field,
 * so they act on the row being bound and only make sense inside initEvent. The image helpers pass
 * a URL, placeholder drawables and an optional dimension to the application's image loader for one
 * child ImageView.
 */
package com.pelvolix.mlds.common.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.maket.view.SkinTextView;
import com.pelvolix.mlds.business.maket.view.goodsDetails.RoundImageView;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

public abstract class SimpleBaseAdapter extends ListAdapter {

	/**
	 * Overwritten on every getView call, so it always refers to the row bound most recently.
	 */
	protected SimpleViewHolder holder;

	public SimpleBaseAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View inflate() {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Set before initEvent so that the helpers resolve ids inside this row; a recycled
		// convertView reuses its cached holder, and getLayout is then not inflated again.
		holder = SimpleViewHolder.get(context, convertView, parent,
				getLayout(), position);
		initEvent(getItem(position));
		return holder.getConvertView();
	}

	public abstract int getLayout();

	public abstract void initEvent(Object obj);

	/**
	 * 获取当前控件
	 * 
	 * @param id
	 * @return
	 */
	protected View View(int id) {
		return holder.getView(id);
	}

	/**
	 * Each typed helper casts the child found by id: a child of a different widget type throws
	 * ClassCastException, and an id missing from the layout yields null.
	 */
	protected TextView TextView(int id) {
		return (TextView) holder.getView(id);
	}

	protected Button Button(int id) {
		return (Button) holder.getView(id);
	}

	protected EditText EditText(int id) {
		return (EditText) holder.getView(id);
	}

	protected ImageView ImageView(int id) {
		return (ImageView) holder.getView(id);
	}

	protected RoundImageView RoundImageView(int id) {
		return (RoundImageView) holder.getView(id);
	}

	protected ProgressBar ProgressBar(int id) {
		return (ProgressBar) holder.getView(id);
	}

	protected RatingBar RatingBar(int id) {
		return (RatingBar) holder.getView(id);
	}

	protected RadioButton RadioButton(int id) {
		return (RadioButton) holder.getView(id);
	}

	protected CheckBox CheckBox(int id) {
		return (CheckBox) holder.getView(id);
	}

	protected SkinTextView SkinTextView(int id) {
		return (SkinTextView) holder.getView(id);
	}

	protected LinearLayout LinearLayout(int id) {
		return (LinearLayout) holder.getView(id);
	}

	protected GridView GridView(int id) {
		return (GridView) holder.getView(id);
	}

	protected RelativeLayout RelativeLayout(int id) {
		return (RelativeLayout) holder.getView(id);
	}

	/**
	 * 图片加载 下载中.下载失败.URI不存在显示一样
	 * 
	 * @param resId
	 *            默认图片资源ID
	 * @param url
	 *            图片URL
	 */
	protected void ImageLoadDefault(int imageId, int resId, String url) {
		// One drawable serves for loading, failure and an empty URL. For example, resId R gives
		// loading R, failure R and empty R.
		ImageLoadDefault(imageId, resId, resId, resId, url);
	}

	protected void ImageLoadDefault(int imageId, int resId, String url,int dimenId) {
		ImageLoadDefault(imageId, resId, resId, resId, url,dimenId);
	}

	/**
	 * The ImageView is looked up through the current holder, so this must run while that row is
	 * being bound.
	 */
	protected void ImageLoadDefault(int imageId, int loadingResId,
			int failResId, int emptyResId, String url) {
		ZXYApplication.imageLoader.displayImage(
				url,
				ImageView(imageId),
				ImageLoaderHelper.configDisplay(loadingResId, failResId,
						emptyResId));
	}

	protected void ImageLoadDefault(int imageId, int loadingResId,
			int failResId, int emptyResId, String url,int dimenId) {
		// The dimension resource is read as a number and cast to int, which drops any fraction,
		// for example 12.5 becomes 12, before it reaches the display configuration.
		ZXYApplication.imageLoader.displayImage(
				url,
				ImageView(imageId),
				ImageLoaderHelper.configDisplay(loadingResId, failResId,
						emptyResId,(int)ResourceUtils.getDimens(dimenId)));
	}
	
	/**
	 * 获取字符串资源
	 * @param resId
	 * @return
	 */
	protected String preStr(int resId) {
		return ResourceUtils.getString(resId);
	}

}
