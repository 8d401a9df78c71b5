package com.pelvolix.mlds.common.base.model.media;

/**
 * Base of the video and audio players. Besides the position they report the time spent watching.
 */
public abstract class VideoActivity extends MediaBaseActivity {

	/**
	 * (earlier study time + seconds watched here) / length of the media; stops the study timer
	 */
	public abstract float getStudyProgress();

	/** seconds watched on this screen */
	public abstract long getStudyTime();

	/** length of the media in seconds, as text */
	public abstract String getVedioTime();
}
