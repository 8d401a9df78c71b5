/*
 * Android's VideoView does the playing. On prepare, the wrapper stores the video's width and
 * height, calls the size-change listener only if both are above zero, and then passes a new
 * MediaPlayer wrapper to the caller's listener.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import io.vov.vitamio.MediaPlayer;

/**
 * Stand-in for Vitamio's (customised) VideoView: Android's VideoView does the playing; this adds
 * Vitamio's listener types, the video size, setVideoScale (sets the view's width and height) and
 * the size-change listener, told once the prepared video's size is known.
 */
public class VideoView extends android.widget.VideoView {
	private MySizeChangeLinstener sizeChangeListener;
	private int videoWidth;
	private int videoHeight;

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
		super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				if (mp != null) {
					videoWidth = mp.getVideoWidth();
					videoHeight = mp.getVideoHeight();
				}
				if (sizeChangeListener != null && videoWidth > 0 && videoHeight > 0) {
					sizeChangeListener.doMyThings();
				}
				if (listener != null) {
					listener.onPrepared(new MediaPlayer(mp));
				}
			}
		});
	}

	public void setOnCompletionListener(final MediaPlayer.OnCompletionListener listener) {
		super.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(android.media.MediaPlayer mp) {
				listener.onCompletion(new MediaPlayer(mp));
			}
		});
	}

	public void setOnErrorListener(final MediaPlayer.OnErrorListener listener) {
		super.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
				return listener.onError(new MediaPlayer(mp), what, extra);
			}
		});
	}

	public void setMySizeChangeLinstener(MySizeChangeLinstener listener) {
		sizeChangeListener = listener;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public void setVideoScale(int width, int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(width, height);
		} else {
			lp.width = width;
			lp.height = height;
		}
		setLayoutParams(lp);
	}
}
