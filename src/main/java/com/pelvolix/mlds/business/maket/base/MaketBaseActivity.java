/*
 * Provides a base for market screens that share one title bar. The subclass returns its root
 * layout from getLayout. Right after super.onCreate, onCreate looks up the title views in that
 * layout, makes the back image finish the activity and hides the small title. getLayout must
 * therefore return a view that already has the maket_title_* ids; a missing back image is null and
 * throws NullPointerException.
 */
package com.pelvolix.mlds.business.maket.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.BaseActivity;

public abstract class MaketBaseActivity extends BaseActivity {
	protected ImageView maketTitleBackImg;
	protected TextView maketTitleNameTv;
	protected TextView maketTitleSmallTv;
	private View contentView;
	/**
	 * Fully opaque skin colors built from RGB values, such as 34,34,34 for black and 255,96,0 for
	 * orange.
	 */
	protected final int BLACK_SKIN = Color.argb(255, 34, 34, 34);//黑色
	protected final int BLUE_SKIN = Color.argb(255, 111, 165, 235);
	protected final int GREEN_SKIN = Color.argb(255, 66, 175, 0);
	protected final int ORIGEN_SKIN = Color.argb(255, 255, 96, 0);//橙色
	
	/**
	 * Integer codes for the address and pay cases and a string key, shared with subclasses.
	 */
	protected final int FOR_ADDRESS = 0;
	protected final int FOR_PAY = 1;
	protected final String GET_ADDRESS = "address";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTile();
	}

	private void initTile() {
		contentView = getLayout();
		maketTitleNameTv = (TextView) contentView
				.findViewById(R.id.maket_title_name_tv);
		maketTitleSmallTv = (TextView) contentView
				.findViewById(R.id.maket_title_small_tv);
		maketTitleBackImg = (ImageView) contentView
				.findViewById(R.id.maket_title_back_img);
		maketTitleBackImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MaketBaseActivity.this.finish();
			}
		});

		// The small title starts hidden on every screen, and a subclass has to make it visible
		// itself.
		maketTitleSmallTv.setVisibility(View.GONE);
	}

	/***
	 * 返回页面根布局，需包含标题栏控件
	 * 
	 * @return
	 */
	public abstract View getLayout();
}
