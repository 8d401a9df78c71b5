/*
 * Extends the shared title bar: it finds the title text and back image in the inflated layout,
 * gives the title focus, and sends back-image clicks to a callback that the host screen registers.
 * setBackEvent relies on backImg having been found by initView.
 */
package com.pelvolix.mlds.business.survey.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.myview.layout.TitleView;

public class NewTitileView extends TitleView {

	private TextView titleTv;
	private ImageView backImg;
	
	/**
	 * Package-private, so only classes in this package can supply a callback, as
	 * SurveyDetailActivity does.
	 */
	interface BackCallBack {
		void callBack();
	}
	
	private BackCallBack backCallBack;
	
	public void setBackCallBack(BackCallBack backCallBack) {
		this.backCallBack = backCallBack;
	}

	public NewTitileView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NewTitileView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewTitileView(Context context) {
		super(context);
	}


	@Override
	protected void initView(Context context) {
		super.initView(context);
		titleTv = (TextView) view
				.findViewById(R.id.common_activity_title_textview);
		
		backImg = (ImageView) view
				.findViewById(R.id.common_activity_backImage);
		
		// Focus goes to the title text so that no other child takes initial focus.
		titleTv.setFocusable(true);
		titleTv.requestFocus();
	}
	
	@Override
	public void setBackEvent() {
		super.setBackEvent();
		backImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Until setBackCallBack is called, tapping the back image does nothing.
				if (backCallBack != null) {
					backCallBack.callBack();
				}
			}
		});
	}
}
