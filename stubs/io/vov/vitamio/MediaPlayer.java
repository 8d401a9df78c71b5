package io.vov.vitamio;

/**
 * Stand-in for Vitamio's MediaPlayer: here it wraps the Android MediaPlayer that io.vov.vitamio
 * .widget.VideoView plays with, and carries Vitamio's listener interfaces.
 */
public class MediaPlayer {
	private final android.media.MediaPlayer player;

	public MediaPlayer(android.media.MediaPlayer player) {
		this.player = player;
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}
}
