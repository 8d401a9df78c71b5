package com.gensee.media;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Gensee live SDK's VODPlayer: plays a recording into the video and document
 * views. No recording data can be had here, so play reports a recording without documents or
 * length (onInit); pause, resume, stop and seekTo keep the state and answer their callbacks.
 */
public class VODPlayer {
	private OnVodPlayListener listener;
	private GSVideoView videoView;
	private GSDocViewGx docView;
	private String vodId;
	private boolean paused;
	private int position;

	public void setGSVideoView(GSVideoView view) {
		videoView = view;
	}

	public void setGSDocViewGx(GSDocViewGx view) {
		docView = view;
	}

	public void play(String vodId, OnVodPlayListener listener, String password, boolean isAutoPlay) {
		this.vodId = vodId;
		this.listener = listener;
		paused = false;
		position = 0;
		listener.onInit(0, false, 0, new ArrayList<DocInfo>());
	}

	public void pause() {
		if (listener != null && !paused) {
			paused = true;
			listener.onPlayPause();
		}
	}

	public void resume() {
		if (listener != null && paused) {
			paused = false;
			listener.onPlayResume();
		}
	}

	public void seekTo(long position) {
		if (listener != null) {
			this.position = (int) position;
			listener.onSeek(this.position);
		}
	}

	public void stop() {
		if (listener != null) {
			listener.onPlayStop();
		}
		vodId = null;
	}

	public void release() {
		listener = null;
		videoView = null;
		docView = null;
	}

	public interface OnVodPlayListener {
		void onAudioLevel(int level);

		void onCaching(boolean isCaching);

		void onChat(List<ChatMsg> chatMsgs);

		void onChatCensor(String type, String id);

		void onDocInfo(List<DocInfo> docInfos);

		void onError(int errCode);

		void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docInfos);

		void onPageSize(int position, int width, int height);

		void onPlayPause();

		void onPlayResume();

		void onPlayStop();

		void onPosition(int position);

		void onSeek(int position);

		void onVideoSize(int position, int videoWidth, int videoHeight);

		void onVideoStart();
	}
}
