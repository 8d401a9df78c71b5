/*
 * A callback that is handed the Html5Activity itself, so the progress is read from it.
 */
package com.pelvolix.mlds.common.base.model.media;

/**
 * Told when the user leaves Html5Activity, so the opener can save the study progress.
 */
public interface Html5Impl {

	void playBack(Html5Activity html5Activity);
}
