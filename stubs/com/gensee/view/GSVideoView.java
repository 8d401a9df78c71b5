package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Gensee live SDK's GSVideoView: the area the player draws the room's video in.
 * No video stream can be had here, so it stays blank; renderDefault shows the blank picture again.
 */
public class GSVideoView extends View {
	public GSVideoView(Context context) {
		super(context);
	}

	public GSVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void renderDefault() {
		invalidate();
	}
}
