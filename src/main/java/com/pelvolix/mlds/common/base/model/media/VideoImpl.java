/*
 * A single-callback contract; the player passes itself, so the receiver can call getStudyProgress,
 * getStudyTime and getVedioTime before finishing it.
 */
package com.pelvolix.mlds.common.base.model.media;

/**
 * Told when the user leaves a video or audio player (MP3Activity, MP4Activity,
 * VitamioPlayerActivity), so the opener can read the study progress from the player and save it.
 * The receiver finishes the player when it is done with it.
 */
public interface VideoImpl {

	void playBack(VideoActivity videoActivity);
}
