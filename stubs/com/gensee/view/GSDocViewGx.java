package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Gensee live SDK's GSDocViewGx: the area the player draws the shared document
 * in. It keeps whether pinch zoom is off and whether pages fill the view; no pages come here.
 */
public class GSDocViewGx extends View {
	private boolean zoomForbidden;
	private boolean fillView;

	public GSDocViewGx(Context context) {
		super(context);
	}

	public GSDocViewGx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void forbidZoomGestrue(boolean forbid) {
		zoomForbidden = forbid;
	}

	public void showFillView() {
		fillView = true;
		invalidate();
	}
}
