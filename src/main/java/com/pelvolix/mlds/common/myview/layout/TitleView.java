/*
 * Builds a title bar in code: a 48dp-high inner bar with a square back button on the left and a
 * single-line title centered across the full width. The bar is added as this layout's only child.
 * The ids from R let activity code find both controls by id. The back button does nothing until
 * setBackEvent or setTitleAndBackEvent attaches the listener that finishes the page holding this
 * view.
 */
package com.pelvolix.mlds.common.myview.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.ActivityUtils;

/**
 * 页面标题栏：左边返回按钮（id common_activity_backImage），中间标题（id common_activity_title_textview）
 */
public class TitleView extends RelativeLayout {

	/** 标题栏内容，子类从中查找控件 */
	protected View view;
	private TextView titleText;
	private ImageView backImage;

	public TitleView(Context context) {
		super(context);
		initView(context);
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Runs from every constructor, so a subclass override executes before that subclass's own
	 * field initializers have run.
	 */
	protected void initView(Context context) {
		int height = dp(context, 48);
		RelativeLayout bar = new RelativeLayout(context);

		backImage = new ImageView(context);
		backImage.setId(R.id.common_activity_backImage);
		backImage.setImageResource(R.drawable.nav_left_bg);
		backImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// At density 1.5 the button is 72px square with 18px padding on each side, which leaves a
		// 36px area for the icon.
		int padding = dp(context, 12);
		backImage.setPadding(padding, padding, padding, padding);
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(height, height);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backParams.addRule(RelativeLayout.CENTER_VERTICAL);
		bar.addView(backImage, backParams);

		titleText = new TextView(context);
		titleText.setId(R.id.common_activity_title_textview);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleText.setTextColor(Color.BLACK);
		titleText.setSingleLine(true);
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		titleText.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Both margins equal the bar height, so the centered title never overlaps the square back
		// button and stays symmetric. Long titles are cut with an ellipsis at the end.
		titleParams.leftMargin = height;
		titleParams.rightMargin = height;
		bar.addView(titleText, titleParams);

		addView(bar, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
		view = bar;
	}

	/**
	 * 设置标题，返回按钮关闭当前页面
	 */
	public void setTitleAndBackEvent(String title) {
		titleText.setText(title);
		setBackEvent();
	}

	/**
	 * 返回按钮关闭所在的页面
	 */
	public void setBackEvent() {
		// Each call replaces the previous listener rather than adding another.
		backImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.finishActivity(getContext());
			}
		});
	}

	/**
	 * Converts dp to pixels, rounding to the nearest pixel: at density 1.5, 48dp gives 72.0 + 0.5,
	 * which truncates to 72.
	 */
	private static int dp(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

}
