/*
 * Abstract layout for a not-started panel with three states: big (optional description), small
 * (default background, no text) and gone. The constructor ignores its extra arguments and leaves
 * notStart and desc null, so subclasses must set both before these methods run.
 */
package com.pelvolix.mlds.business.live.base;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

public abstract class BaseLiveOptView extends RelativeLayout {
	protected RelativeLayout notStart;
	protected TextView desc;
	public BaseLiveOptView(Context context, Object... objects) {
		super(context);
	}

	
	
	/**
	 * A null or empty description hides the text view instead of showing a blank line.
	 */
	public void big(String des) {
		notStart.setVisibility(View.VISIBLE);
		if (StringUtils.isEmpty(des)) {
			desc.setVisibility(View.GONE);
		}else {
			desc.setVisibility(View.VISIBLE);
			desc.setText(des);// 直播内容
		}
	}
	
	public void small() {
		notStart.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.default_live));
		notStart.setVisibility(View.VISIBLE);
		desc.setVisibility(View.GONE);
	}
	
	public void gone() {
		notStart.setVisibility(View.GONE);
		desc.setVisibility(View.GONE);
	}
}
