/*
 * Hosts the document view that VODPlayer draws slides into, inflating its own layout and giving
 * access to that view through getmGSDocViewGx. Zoom gestures are turned off and slides are scaled
 * to fill the view.
 */
package com.pelvolix.mlds.business.live.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.view.GSDocViewGx;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.live.base.BaseLiveOptView;

public class LiveDocLayout extends BaseLiveOptView {
	private GSDocViewGx mGSDocViewGx;
	public LiveDocLayout(Context context, Object... object) {
		super(context,object);
		// Inflated straight into this layout; notStart and desc are fields of the base class.
		LayoutInflater.from(context).inflate(R.layout.live_detail_imdoc, this,
				true);
		notStart = (RelativeLayout) findViewById(R.id.not_start);
		desc = (TextView) findViewById(R.id.tv_desc);

		mGSDocViewGx = (GSDocViewGx) findViewById(R.id.imdocview);
		mGSDocViewGx.forbidZoomGestrue(true);
		// 课件适应窗口
		mGSDocViewGx.showFillView();
	}

	public GSDocViewGx getmGSDocViewGx() {
		return mGSDocViewGx;
	}

	
}
