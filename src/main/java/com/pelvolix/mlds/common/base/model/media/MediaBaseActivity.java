/*
 * An abstract base that fixes the study state every media screen reports to its opener, and
 * carries one shared flag saying whether leaving should still report back.
 */
package com.pelvolix.mlds.common.base.model.media;

import com.pelvolix.mlds.common.base.activity.BaseActivity;

/**
 * Base of the screens that show one piece of course media (video, audio, PDF, EPUB, HTML5). The
 * opener reads the study state through these methods when the user leaves.
 */
public abstract class MediaBaseActivity extends BaseActivity {

	/**
	 * Set once the progress can no longer be saved (the server refused it): leaving then just
	 * closes the screen instead of reporting back again.
	 */
	private boolean finishActivity;

	/** the media shown, as the opener passed it under "serializeEntity" */
	public abstract MediaPlayBean getMediaPlayBean();

	/** how far the media was seen, from 0 to 1 */
	public abstract float getProgress();

	/** the position reached: seconds for a player, the page for a document */
	public abstract int getVideoViewCurrentPosition();

	/** when the screen was opened, in epoch seconds */
	public abstract long getInTime();

	public boolean isFinishActivity() {
		return finishActivity;
	}

	/**
	 * Nothing in this class resets the flag, so once it is set it stays set for the screen's life.
	 */
	public void setFinishActivity(boolean finishActivity) {
		this.finishActivity = finishActivity;
	}
}
