/*
 * A subclass that changes only how the view is built: it passes no attributes, and all playback
 * comes from MP4View.
 */
package com.pelvolix.mlds.common.base.model.media;

import android.content.Context;

/**
 * Audio player for the MP3 screens: the player of MP4View without a picture. It is created in code
 * and never added to a layout, so it gets no surface and only plays the sound.
 */
public class MP3View extends MP4View {

	public MP3View(Context context) {
		super(context, null);
	}
}
