/*
 * Plays one audio item described by a MediaPlayBean inside a FrameLayout, with a seek bar, elapsed
 * and total time labels, a play/pause button and two animated logos. startViewPlay converts the
 * saved offset to milliseconds and hands the URI to an MP3View. onPrepared then sizes the bar,
 * starts playback, and either prompts to resume or seeks to zero, and it starts a 100 ms handler
 * loop that refreshes the bar and elapsed time. The fields isPlay and playTime are shared by
 * onPrepared, onClick and the handler, which pauses playback while a resume choice is pending.
 * onDestroy ends the loop and clears the static list.
 */
package com.pelvolix.mlds.common.base.model.media;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtil;

import java.util.LinkedList;

/**
 * Description: 引入影音播放布局
 */
public class MP3PlayLayout extends FrameLayout implements
		View.OnClickListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		SeekBar.OnSeekBarChangeListener {

	/** 网络状态 */
	public static final int DISCONNECT_NET = 0;
	public static final int CONNECT_NET = 1;
	// 播放列表
	public static LinkedList<MovieInfo> playList = new LinkedList<MovieInfo>();
	/**
	 * Static, so it is shared by every instance; onCompletion advances it and nothing shown resets
	 * it.
	 */
	private static int position = 0;
	// 播放资源
	private Uri uri;
	// 网络状态
	private boolean isOnline = false;
	private MP3View videoView = null;
	private SimpleActivity activity;
	// 播放速度条
	private SeekBar seekbar = null;
	// 播放时长
	private TextView total_time = null;
	private TextView play_time = null;
	private TextView media_title = null;
	// 播放暂停键
	private ImageButton video_start_btn = null;
	// 台标资源
	private GifView playLogo = null;
	private GifView stopLogo = null;

	// 控制台是否显示
	private boolean isControllerShow = true;
	private boolean isPaused = false;
	// 布局
	private LayoutInflater mInflater;

	/**
	 * Message codes for myHandler; onDestroy removes code 0, which is this one.
	 */
	private final static int PROGRESS_CHANGED = 0;// 进度条状态
	private final static int HIDE_CONTROLER = 1;// 隐藏控制台状态

	/**
	 * Delay in milliseconds before HIDE_CONTROLER is delivered; the handler's case for that code
	 * does nothing.
	 */
	private final static int TIME = 6868;// 延时隐藏播放控制台的时间（毫秒）

	// 当前页面是否退出
	private boolean isExitActivity;

	/**
	 * Starts true so the handler's first tick pauses playback if a resume prompt may be showing;
	 * cleared once playback is allowed to run.
	 */
	private boolean isPlay = true;

	private String mediaPlayTime;

	/**
	 * A value of 1000 ms or more makes onPrepared show the resume popup instead of starting from
	 * zero.
	 */
	private int playTime = 0;// 媒体上次播放到的时间（毫秒）

	private CenterPopupWindow timePup;

	/**
	 * When false, onPrepared dismisses the hosting activity's load dialog.
	 */
	private boolean isCarchLoad;

	private MediaPlayBean mediaPlayBean;

	/**
	 * Seconds since the epoch, recorded when startViewPlay runs.
	 */
	private long inTime = 0;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 */
	public MP3PlayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With any other context nothing is inflated and no child views are found, so every later
		// method needs a SimpleActivity host.
		if (!(context instanceof SimpleActivity)) {
			return;
		}
		this.activity = (SimpleActivity) context;

		mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.media_palyview_mp3, this, true);

		initView();
	}

	private void initView() {
		videoView = new MP3View(activity);

		ImageButton media_back = (ImageButton) findViewById(R.id.media_back);
		media_back.setVisibility(View.INVISIBLE);

		media_title = (TextView) findViewById(R.id.media_title);
		total_time = (TextView) findViewById(R.id.total_time);
		play_time = (TextView) findViewById(R.id.play_time);

		video_start_btn = (ImageButton) findViewById(R.id.video_start_btn);
		seekbar = (SeekBar) findViewById(R.id.seekbar);

		playLogo = (GifView) findViewById(R.id.playLogo);
		stopLogo = (GifView) findViewById(R.id.stopLogo);
		playLogo.setGifImage(R.drawable.mp3logo_play);
		stopLogo.setGifImage(R.drawable.mp3logo_stop);
		setMP3Logo(true);

		video_start_btn.setOnClickListener(this);
		videoView.setOnErrorListener(this);
	}

	/**
	 * 开始播放
	 */
	public void startViewPlay(VedioDatasBean vedioDatasBean) {
		mediaPlayBean = vedioDatasBean.getMediaPlayBean();
		media_title.setText(mediaPlayBean.getMediaTitle());
		String playTime = mediaPlayBean.getSuspenddata();
		try {
			// Suspenddata is parsed as seconds and rewritten as a millisecond string, e.g. "12.5"
			// becomes "12500". If parsing fails, "0" is used.
			playTime = (long) (Double.parseDouble(playTime) * 1000) + "";
		} catch (Exception e) {
			e.printStackTrace();
			playTime = "0";
		}
		// Formats the millisecond string for the "%s" slot in the resume popup text.
		mediaPlayTime = TimeUtil.switchTime(playTime);
		// This parse is not guarded. The earlier parse leaves a numeric string here.
		this.playTime = (int) Double.parseDouble(playTime);

		uri = Uri.parse(mediaPlayBean.getMideaUrl());
		if (null != uri) {
			// Stops any earlier source before the new URI is set, so the same view can be reused.
			videoView.stopPlayback();
			videoView.setVideoURI(uri);
			isOnline = true;
			video_start_btn.setImageResource(R.drawable.player_off);
		} else {
			video_start_btn.setImageResource(R.drawable.player_play);
		}
		isCarchLoad = vedioDatasBean.isCarchLoad();
		video_start_btn.setOnClickListener(this);
		seekbar.setOnSeekBarChangeListener(this);

		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		inTime = System.currentTimeMillis() / 1000;
	}

	/**
	 * onDestroy
	 */
	public void onDestroy() {
		// Set first so that onPrepared and onError, if they still fire, skip UI work and the
		// dialog.
		isExitActivity = true;
		// Code 0 is PROGRESS_CHANGED, so this stops the self-rescheduling progress loop.
		myHandler.removeMessages(0);
		myHandler.removeMessages(HIDE_CONTROLER);
		videoView.stopPlayback();
		playList.clear();
	}

	/** 显示控制台 */
	private void showController() {
		try {
			isControllerShow = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 取消控制台延时 */
	private void cancelDelayHide() {

		myHandler.removeMessages(HIDE_CONTROLER);
	}

	/** 控制台延时 */
	private void hideControllerDelay() {

		myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Resume popup buttons: the right one seeks to the saved playTime, the left one restarts
		// at 0. Clearing playTime and isPlay stops the handler from pausing playback again on its
		// next tick.
		if (null != timePup && (v == timePup.getLeftBtn() || v == timePup.getRightBtn())) {
			timePup.dismiss();
			againPlay(v == timePup.getRightBtn() ? playTime : 0);
			playTime = 0;
			isPlay = false;
			isPaused = false;
			setMP3Logo(true);
			return;
		}
		switch (v.getId()) {
		case R.id.video_start_btn:// 播放暂停按钮
			cancelDelayHide();
			// Resetting playTime before start keeps the handler's "playTime >= 1000" check from
			// pausing playback straight away.
			if (isPaused) {
				setMP3Logo(true);
				playTime = 0;
				videoView.start();
				video_start_btn.setImageResource(R.drawable.player_off);
				hideControllerDelay();
			} else {
				setMP3Logo(false);
				videoView.pause();
				video_start_btn.setImageResource(R.drawable.player_play);
			}
			isPaused = !isPaused;
			break;
		}
	}

	/**
	 * 播放错误时事件
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		setMP3Logo(false);
		videoView.stopPlayback();
		isOnline = false;

		// The dialog is shown only while the page is still open. Retry reopens the source through
		// openVideo; Exit stops playback and closes the dialog.
		if (!isExitActivity) {
			new AlertDialog.Builder(activity)
					.setTitle(
							ResourceUtils
									.getString(R.string.common_center_popup_title_txt))
					.setMessage(
							ResourceUtils
									.getString(R.string.course_cannot_play_to_contact))
					.setNegativeButton(
							ResourceUtils
									.getString(R.string.course_retry),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									setMP3Logo(false);
									videoView.openVideo();
								}
							})
					.setPositiveButton(
							ResourceUtils
									.getString(R.string.course_exit),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									setMP3Logo(false);
									videoView.stopPlayback();
									dialog.cancel();
								}
							}).setCancelable(false).show();
		}
		return false;
	}

	/**
	 * 准备完成时事件
	 */
	@Override
	public void onPrepared(MediaPlayer arg0) {
		if (!isCarchLoad) {
			((SimpleActivity) activity).loadDialog.loadDialogDismiss();
		}
		if (isExitActivity)
			return;
		// 当加载完毕是否显示控制台
		if (isControllerShow) {
			showController();
		}

		// 取得播放时长
		int duration = videoView.getDuration();
		// 设置进度条的最大值
		seekbar.setMax(duration);

		// Example: a duration of 3725000 ms is 3725 s, giving hour 1, minute 62 % 60 = 2 and
		// second 5, shown as "01:02:05".
		int totalSecond = duration / 1000;
		int hour = totalSecond / 60 / 60;
		int minute = totalSecond / 60 % 60;
		int secondd = totalSecond % 60;
		total_time.setText(String.format("%02d:%02d:%02d", hour, minute,
				secondd));

		videoView.start();
		video_start_btn.setImageResource(R.drawable.player_off);
		// 开启延迟取消点击隐藏
		hideControllerDelay();

		// 判断时间提示播放
		if (playTime >= 1000 && !isExitActivity) {
			try {
				this.showMediaPlayTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (!isExitActivity) {
			isPlay = false;
			playTime = 0;
			againPlay(0);
		}

		// Keeps the progress loop from starting once the page has exited.
		if (isExitActivity) {
			return;
		}
		// 开始更新进度条
		myHandler.sendEmptyMessage(PROGRESS_CHANGED);
	}

	/**
	 * 重新播放方法
	 */
	private void againPlay(int playTime) {
		// Seeks before start, so playback begins at the chosen millisecond offset.
		videoView.seekTo(playTime);
		videoView.start();
		video_start_btn.setImageResource(R.drawable.player_off);
	}

	/**
	 * 播放完毕时事件
	 */
	@Override
	public void onCompletion(MediaPlayer arg0) {
		// 得到播放资源
		int count = playList.size();
		// With an empty playList the count is 0, so position becomes at least 1 and playback
		// stops; otherwise the next MovieInfo path is loaded.
		isOnline = false;
		// 下一个播放资源位置
		position++;
		// 如果播放列表还有资源
		if (position < count) {
			videoView.setVideoPath((playList.get(position)).path);
		} else {
			videoView.stopPlayback();
		}

	}

	/**
	 * 当进度改变时的方法
	 */
	@Override
	public void onProgressChanged(SeekBar arg0, int progress, boolean fromUser) {
		// Only drags by the user seek. The handler's own setProgress calls pass fromUser as false
		// and cause no seek, and nothing seeks while isOnline is false after an error or
		// completion.
		if (fromUser && isOnline)
			videoView.seekTo(progress);
	}

	/** 开始拖动进度条时调用 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		myHandler.removeMessages(HIDE_CONTROLER);
	}

	/** 停止拖动进度条的时候调用 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
	}

	/**
	 * handler用来接收消息，更新进度条和播放时间
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:
				// Holds playback paused while the resume choice is pending. Because isPlay is
				// cleared here, the pause happens once unless playTime is still 1000 or more.
				if (isPlay || playTime >= 1000) {
					videoView.pause();
					video_start_btn.setImageResource(R.drawable.player_play);
					isPlay = false;
				}
				// 得到当前进度
				int i = videoView.getCurrentPosition();
				// 设置进度条
				seekbar.setProgress(i);

				if (isOnline) {
					int j = videoView.getBufferPercentage();
					// Converts the buffer percentage to bar units. Example: 40% with a max of
					// 200000 gives 80000.
					seekbar.setSecondaryProgress(j * seekbar.getMax() / 100);
				} else {
					seekbar.setSecondaryProgress(0);
				}

				// Same hour, minute and second split as the total time in onPrepared, applied to
				// the current position.
				int totalSecond = i / 1000;
				int hour = totalSecond / 60 / 60;
				int minute = totalSecond / 60 % 60;
				int secondd = totalSecond % 60;

				play_time.setText(String.format("%02d:%02d:%02d", hour, minute,
						secondd));

				// Reschedules itself every 100 ms until onDestroy removes code 0.
				sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
				break;
			case HIDE_CONTROLER:

				break;
			default:
				break;
			}
			super.handleMessage(msg);

		}
	};

	/** 显示时间提示播放 */
	private void showMediaPlayTime() {
		// Created lazily on first use and reused on later calls.
		if (null == timePup) {
			timePup = new CenterPopupWindow(activity, true);
		}
		timePup.showPopup(timePup.getContentView());
		timePup.getTitle().setText(
				ResourceUtils
						.getString(R.string.common_center_popup_title_txt));
		timePup.getContent().setText(
				ResourceUtils
						.getString(
								R.string.offline_detail_course_play_continue_hint)
						.replace("%s", mediaPlayTime));
		timePup.getLeftBtn().setText(
				ResourceUtils
						.getString(R.string.common_center_popup_cancle_txt));
		timePup.getRightBtn().setText(
				ResourceUtils
						.getString(R.string.common_center_popup_continue_txt));

		// Both popup buttons route to onClick, which dismisses the popup and restarts or resumes
		// playback.
		timePup.getLeftBtn().setOnClickListener(this);
		timePup.getRightBtn().setOnClickListener(this);
	}

	/** 设置台标显示 */
	private void setMP3Logo(boolean isStart) {
		// Exactly one of the two logos is visible: the play logo while running, the stop logo
		// otherwise.
		if (isStart) {
			playLogo.setVisibility(View.VISIBLE);
			stopLogo.setVisibility(View.GONE);
		} else {
			playLogo.setVisibility(View.GONE);
			stopLogo.setVisibility(View.VISIBLE);
		}
	}

	public MediaPlayBean getMediaPlayBean() {
		return mediaPlayBean;
	}

	public int getVideoViewCurrentPosition() {
		// Converted to whole seconds, truncated, so 12999 ms gives 12.
		return videoView.getCurrentPosition() / 1000;
	}

	public long getInTime() {
		return inTime;
	}

	/**
	 * 播放列表类
	 */
	public class MovieInfo {
		/**
		 * Inner class; onCompletion reads only path, to load the next entry of playList.
		 */
		String displayName;
		String path;
	}
}
