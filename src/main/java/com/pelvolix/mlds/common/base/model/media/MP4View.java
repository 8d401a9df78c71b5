/*
 * Wraps one MediaPlayer at a time inside a SurfaceView. setVideoURI stores the media, and
 * openVideo builds a fresh player that is prepared asynchronously, while the surface callback
 * attaches or detaches the display as the surface comes and goes. Calls made before preparation
 * are parked in seekWhenPrepared and startWhenPrepared, and the prepared listener replays them.
 * release() drops the player and clears prepared, which is why every playback method checks
 * prepared before touching mediaPlayer.
 */
package com.pelvolix.mlds.common.base.model.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

/**
 * Video view over android.media.MediaPlayer. The media is opened as soon as it is set and shown
 * once the surface exists. seekTo and start may be called before the media is prepared: they are
 * applied when it is. The listeners are read when the player reports, so they may be set after the
 * media. The owner sizes the view with setVideoScale, and is told through MySizeChangeLinstener
 * when the video size becomes known.
 */
public class MP4View extends SurfaceView {

	/** Told when the size of the video changes, so the owner can set the view's size again. */
	public interface MySizeChangeLinstener {
		/**
		 * Called with no arguments; read getVideoWidth and getVideoHeight to get the new size.
		 */
		void doMyThings();
	}

	private Uri uri;
	private MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	/**
	 * True only between onPrepared and the next release; it guards every direct call on
	 * mediaPlayer.
	 */
	private boolean prepared;
	/** start once prepared */
	private boolean startWhenPrepared;
	/** position (ms) to go to once prepared */
	private int seekWhenPrepared;
	/** set by stopPlaybackAndCanCoutinue: start() opens the media again at the kept position */
	private boolean canContinue;
	/**
	 * The last size the player reported; 0 until it is known, and media with no picture can stay
	 * at 0.
	 */
	private int videoWidth;
	private int videoHeight;
	/**
	 * The last value from the buffering listener, reset to 0 each time the media is opened.
	 */
	private int bufferPercentage;

	private MySizeChangeLinstener sizeChangeLinstener;
	private MediaPlayer.OnPreparedListener onPreparedListener;
	private MediaPlayer.OnCompletionListener onCompletionListener;
	/**
	 * The owner's listeners are called from the internal ones, so they can be swapped at any time,
	 * even while playing.
	 */
	private MediaPlayer.OnErrorListener onErrorListener;

	public MP4View(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(surfaceCallback);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setVideoPath(String path) {
		setVideoURI(Uri.parse(path));
	}

	public void setVideoURI(Uri uri) {
		this.uri = uri;
		// A new media starts from the beginning and forgets any position kept by
		// stopPlaybackAndCanCoutinue.
		seekWhenPrepared = 0;
		canContinue = false;
		openVideo();
		// Layout and a redraw are requested so the view can take on the new video's size.
		requestLayout();
		invalidate();
	}

	/**
	 * Opens the media set last (again), e.g. to retry after an error. A failure to open is reported
	 * to the error listener.
	 */
	public void openVideo() {
		if (uri == null) {
			return;
		}
		// Any earlier player is released first, so only one player exists and prepared starts
		// false.
		release();
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setOnVideoSizeChangedListener(sizeChangedListener);
			mediaPlayer.setOnCompletionListener(completionListener);
			mediaPlayer.setOnErrorListener(errorListener);
			mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
			bufferPercentage = 0;
			mediaPlayer.setDataSource(getContext(), uri);
			// With no surface yet, surfaceCreated attaches the display later; the sound plays
			// either way.
			if (surfaceHolder != null) {
				mediaPlayer.setDisplay(surfaceHolder);
			}
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			// Returns at once; preparedListener finishes the setup once the player is ready.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			// The failure goes through the internal error listener, so startWhenPrepared is
			// cleared and the owner hears of it. mediaPlayer is null here if building the player
			// itself failed.
			errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	/** Stops and releases the player; the media stays set, so openVideo can open it again. */
	public void stopPlayback() {
		// Clearing canContinue stops a later start() from reopening the media on its own.
		canContinue = false;
		startWhenPrepared = false;
		release();
	}

	/**
	 * Stops and releases the player but keeps the position: a later start() opens the media again
	 * and goes on from there.
	 */
	public void stopPlaybackAndCanCoutinue() {
		// Read before release, because afterwards getCurrentPosition would return seekWhenPrepared
		// instead of the player's position.
		int position = getCurrentPosition();
		startWhenPrepared = false;
		release();
		// Set after release. E.g. stopping at 42000 ms parks 42000, and onPrepared seeks there
		// after the reopen.
		seekWhenPrepared = position;
		// Playback can resume only when a media is set.
		canContinue = uri != null;
	}

	private void release() {
		if (mediaPlayer != null) {
			try {
				// Exceptions are swallowed here, so release always ends with mediaPlayer null and
				// prepared false.
				mediaPlayer.reset();
				mediaPlayer.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mediaPlayer = null;
		}
		prepared = false;
	}

	public void start() {
		if (prepared) {
			mediaPlayer.start();
		} else {
			startWhenPrepared = true;
			// Reopens only after stopPlaybackAndCanCoutinue. After stopPlayback, or before any
			// media is set, start() only records the wish to play.
			if (mediaPlayer == null && canContinue) {
				// seekWhenPrepared still holds the kept position
				canContinue = false;
				openVideo();
			}
		}
	}

	public void pause() {
		// Before preparation there is nothing to pause, but clearing startWhenPrepared still
		// cancels a start that is waiting.
		if (prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		startWhenPrepared = false;
	}

	public boolean isPlaying() {
		return prepared && mediaPlayer.isPlaying();
	}

	/** @param msec position in milliseconds */
	public void seekTo(int msec) {
		if (prepared) {
			mediaPlayer.seekTo(msec);
			// Clears any parked position so that a later reopen does not jump back to it.
			seekWhenPrepared = 0;
		} else {
			// Parked for onPrepared to apply. 0 means "no seek", so seeking to 0 before
			// preparation simply starts from the beginning.
			seekWhenPrepared = msec;
		}
	}

	/** @return the position in milliseconds */
	public int getCurrentPosition() {
		if (prepared) {
			return mediaPlayer.getCurrentPosition();
		}
		// Before preparation the parked position stands in, so a resume position reads back
		// correctly while the media reopens.
		return seekWhenPrepared;
	}

	/** @return the length in milliseconds, 0 before the media is prepared */
	public int getDuration() {
		if (prepared) {
			return mediaPlayer.getDuration();
		}
		return 0;
	}

	public int getBufferPercentage() {
		// 0 when there is no player; otherwise the last reported percentage, which openVideo
		// resets for each new player.
		return mediaPlayer != null ? bufferPercentage : 0;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	/** Gives the view the size the owner worked out for the video. */
	public void setVideoScale(int width, int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		// A view not yet added to a parent has no layout params, so new ones are made.
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(width, height);
		}
		lp.width = width;
		lp.height = height;
		setLayoutParams(lp);
	}

	public void setMySizeChangeLinstener(MySizeChangeLinstener l) {
		sizeChangeLinstener = l;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPreparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		onCompletionListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		onErrorListener = l;
	}

	private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			// Set first, so the owner's onPrepared can already use getDuration and the other calls
			// guarded by prepared.
			prepared = true;
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();
			// Media with no picture reports 0 x 0, and the surface then keeps its own size.
			if (videoWidth > 0 && videoHeight > 0) {
				getHolder().setFixedSize(videoWidth, videoHeight);
			}
			if (onPreparedListener != null) {
				onPreparedListener.onPrepared(mp);
			}
			// the listener may have stopped the playback
			if (mediaPlayer != mp) {
				return;
			}
			// 0 means nothing is parked; e.g. a resume at 42000 ms seeks there before starting.
			if (seekWhenPrepared != 0) {
				mp.seekTo(seekWhenPrepared);
				seekWhenPrepared = 0;
			}
			if (startWhenPrepared) {
				// Cleared before the start, so the wish is used only once.
				startWhenPrepared = false;
				mp.start();
			}
		}
	};

	private MediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			// Can fire again after preparation whenever the size becomes known or changes; the
			// owner is told so it can call setVideoScale again.
			videoWidth = width;
			videoHeight = height;
			if (videoWidth > 0 && videoHeight > 0) {
				getHolder().setFixedSize(videoWidth, videoHeight);
			}
			if (sizeChangeLinstener != null) {
				sizeChangeLinstener.doMyThings();
			}
		}
	};

	private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// A media that has finished does not restart on a later prepare unless start() is
			// called again.
			startWhenPrepared = false;
			if (onCompletionListener != null) {
				onCompletionListener.onCompletion(mp);
			}
		}
	};

	/** Returning false (or having no listener) makes the player report completion as well. */
	private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// An error also cancels a start that is waiting.
			startWhenPrepared = false;
			if (onErrorListener != null) {
				return onErrorListener.onError(mp, what, extra);
			}
			return false;
		}
	};

	private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			bufferPercentage = percent;
		}
	};

	private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Kept so that a player opened later gets the display at once.
			surfaceHolder = holder;
			if (mediaPlayer != null) {
				mediaPlayer.setDisplay(holder);
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// The display is detached so the player stops drawing to a surface that is gone;
			// playback itself is not stopped here.
			surfaceHolder = null;
			if (mediaPlayer != null) {
				mediaPlayer.setDisplay(null);
			}
		}
	};
}
