/*
 * Plays a single audio item from the URL in a MediaPlayBean, with a seek bar, elapsed and total
 * time labels, and play or pause animations. onCreate reads the bean and turns its saved seconds
 * into a millisecond resume point. onPrepared then either plays from the start or asks, through a
 * popup, whether to continue. A self-rescheduling handler message refreshes the seek bar every 100
 * ms. A daemon Timer counts study seconds on the main thread. These counts feed getStudyProgress
 * and getStudyTime. Exit paths pause playback and hand off to the static videoImpl hook, or finish
 * directly.
 */
package com.pelvolix.mlds.common.base.model.media;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtil;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class MP3Activity extends VideoActivity implements View.OnClickListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

	public static final int DISCONNECT_NET = 0;
	public static final int CONNECT_NET = 1;

	/**
	 * Static exit hook shared by all instances; when it is null, playBack simply finishes the
	 * activity.
	 */
	public static VideoImpl videoImpl;
	/**
	 * Static list shared by all instances. onDestroy clears it, and onCompletion compares position
	 * against its size.
	 */
	public static LinkedList<MovieInfo> playList = new LinkedList<MovieInfo>();
	/**
	 * Set when a URI is loaded and cleared on error or completion; it gates user seeking and the
	 * buffered-progress display.
	 */
	private boolean isOnline = false;
	private MP3View videoView = null;
	/**
	 * Static, so its value carries over between instances; only onCompletion changes it, by
	 * pre-incrementing.
	 */
	private static int position = 0;
	private SeekBar seekbar = null;
	private TextView total_time = null;
	private TextView play_time = null;
	private boolean isControllerShow = true;// 播放controller的显示状态,初始化为true
	private boolean isPaused = false;// 播放音频状态
	private static final int HIDE_CONTROLER = 1;
	private static final int TIME = 6868;
	private long inTime = 0L;
	/**
	 * Study seconds counted by the Timer; onPrepared resets it to 0.
	 */
	private long studentTime;

	private ImageButton video_start_btn;
	private GifView playLogo;
	private GifView stopLogo;
	/**
	 * True until a resume choice is made or the first progress tick pauses playback; it drives the
	 * one-time pause in myHandler.
	 */
	private boolean isPlay = true;
	private Uri uri;
	/**
	 * Resume point in milliseconds; it stays 0 when suspenddata is missing or cannot be parsed.
	 */
	private int playTime = 0;

	/**
	 * Set on every exit path, so that callbacks arriving during teardown skip UI work.
	 */
	private boolean isExitActivity;
	private CenterPopupWindow timePup;
	private String mediaPlayTime;
	private MediaPlayBean mediaPlayBean;
	// 查看下载列表是缓存播放
	private boolean isCarchLoad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.view_mp3_play);
		Intent playerIntent = this.getIntent();
		videoView = new MP3View(this);
		ImageButton back = (ImageButton) this.findViewById(R.id.media_back);
		TextView media_title = (TextView) this.findViewById(R.id.media_title);
		back.setOnClickListener(this);
		this.total_time = (TextView) this.findViewById(R.id.total_time);
		this.play_time = (TextView) this.findViewById(R.id.play_time);
		// 视频播放控制时的按键显示
		this.video_start_btn = (ImageButton) this.findViewById(R.id.video_start_btn);
		this.seekbar = (SeekBar) this.findViewById(R.id.seekbar);
		this.playLogo = (GifView) this.findViewById(R.id.playLogo);
		this.stopLogo = (GifView) this.findViewById(R.id.stopLogo);
		this.playLogo.setGifImage(R.drawable.mp3logo_play);
		this.stopLogo.setGifImage(R.drawable.mp3logo_stop);
		setMP3Logo(true);

		this.video_start_btn.setOnClickListener(this);
		this.videoView.setOnErrorListener(this);

		// The Intent must carry a MediaPlayBean under "serializeEntity"; otherwise the title line
		// throws during onCreate.
		mediaPlayBean = (MediaPlayBean) playerIntent.getSerializableExtra("serializeEntity");
		media_title.setText(mediaPlayBean.getMediaTitle());

		String playTime = mediaPlayBean.getSuspenddata();
		try {
			// suspenddata is seconds. It becomes a millisecond string, so "12.5" turns into
			// "12500.0". If parsing fails, no resume point is kept.
			playTime = "" + Double.parseDouble(playTime) * 1000;
			// Formatted resume time that is later inserted into the popup text. If this throws,
			// this.playTime on the next line is never set and stays 0.
			mediaPlayTime = TimeUtil.switchTime(playTime);
			this.playTime = (int) Double.parseDouble(playTime);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 解析播放路径
		uri = Uri.parse(mediaPlayBean.getMideaUrl());
		if (uri != null) {
			// Stops anything already playing before the new source is set.
			videoView.stopPlayback();
			videoView.setVideoURI(uri);
			isOnline = true;
			this.video_start_btn.setImageResource(R.drawable.player_off);
		
		} else {
			this.video_start_btn.setImageResource(R.drawable.player_play);
		}

		isCarchLoad = playerIntent.getBooleanExtra("isCarchLoad", false);
		// Shown only for non-cached playback; onPrepared dismisses it under the same condition.
		if (!isCarchLoad) {
			loadDialog.loadDialogShow();
		}

		this.video_start_btn.setOnClickListener(this);
		this.seekbar.setOnSeekBarChangeListener(this);

		this.videoView.setOnPreparedListener(this);
		this.videoView.setOnCompletionListener(this);
		// Entry time in whole seconds since the epoch.
		inTime = System.currentTimeMillis() / 1000;

	}

	@Override
	protected void onDestroy() {
		// Flag first, then the pending handler messages are removed, so the 100 ms progress loop
		// stops before the view is released. playList is static, so clearing it empties it for
		// every instance.
		isExitActivity = true;
		myHandler.removeMessages(PROGRESS_CHANGED);
		myHandler.removeMessages(HIDE_CONTROLER);
		videoView.stopPlayback();
		playList.clear();
		super.onDestroy();
	}

	/**
	 * 播放界面显示处理
	 */
	private void showController() {
		// Only records the flag; no controller view is changed here.
		try {
			isControllerShow = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * handler的删除
	 */
	private void cancelDelayHide() {
		myHandler.removeMessages(HIDE_CONTROLER);
	}

	/**
	 * 定时隐藏播放界面的controller
	 */
	private void hideControllerDelay() {
		// Posts HIDE_CONTROLER after TIME ms, which is 6868.
		myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
	}

	/**
	 * 控制更新进度条
	 */
	private static final int PROGRESS_CHANGED = 0;

	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Each run reposts itself after 100 ms, so the loop keeps running until onDestroy
			// removes it. Example: a position of 3725000 ms gives i=3725, minute=62, hour=1,
			// second=5, then minute=2, so the label shows "01:02:05".
			if (msg.what == PROGRESS_CHANGED) {
				// Pauses playback once and shows the play icon, while isPlay is true and the
				// resume point is 1000 ms or more.
				if (!isPlay || playTime < 1000) {
				} else {
					videoView.pause();
					video_start_btn.setImageResource(R.drawable.player_play);
					isPlay = false;
				}
				int i = videoView.getCurrentPosition();
				seekbar.setProgress(i);
				if (isOnline) {
					// A buffer percentage is scaled to the seek bar's millisecond range; for
					// example, 40 percent of a 200000 max gives 80000.
					int j = videoView.getBufferPercentage();
					seekbar.setSecondaryProgress(j * seekbar.getMax() / 100);
				} else {
					seekbar.setSecondaryProgress(0);
				}
				i /= 1000;
				int minute = i / 60;
				int hour = minute / 60;
				int second = i % 60;
				minute %= 60;
				play_time.setText(String.format("%02d:%02d:%02d", hour, minute, second));
				sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Runs on the Timer's thread and only posts what=1, so studentTime is changed on the main
	 * thread.
	 */
	TimerTask task = new TimerTask() {

		@Override
		public void run() {

			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// One message arrives per Timer tick of 1000 ms, so this counts seconds.
				studentTime++;
				break;

			}
			super.handleMessage(msg);
		}
	};
	private Timer timer;

	/**
	 * OnClickListener接口中重写判断控件p动作函数
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Toggles between pause and play; isPaused flips only after the branch has run on its old
		// value.
		if (id == R.id.video_start_btn) {
			cancelDelayHide();
			if (isPaused) {
				setMP3Logo(true);
				videoView.start();
				video_start_btn.setImageResource(R.drawable.player_off);
				hideControllerDelay();
			} else {
				setMP3Logo(false);
				videoView.pause();
				video_start_btn.setImageResource(R.drawable.player_play);
			}
			isPaused = !isPaused;
		} else if (id == R.id.media_back) {
			// Marks the exit first. When isFinishActivity() is true the activity finishes
			// directly; otherwise it goes through playBack.
			isExitActivity = true;
			if (isFinishActivity()) {
				ActivityUtils.finishActivity(this);
				return;
			}
			playBack();
		} else if (timePup != null && v == timePup.getRightBtn()) {
			timePup.dismiss();
			isPlay = false;
			setMP3Logo(true);
			againPlay(playTime);
		} else if (timePup != null && v == timePup.getLeftBtn()) {
			timePup.dismiss();
			isPlay = false;
			playTime = 0;
			setMP3Logo(true);
			againPlay(0);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		setMP3Logo(false);
		videoView.stopPlayback();
		isOnline = false;
		// The dialog is only shown when not leaving. It cannot be cancelled, so the user must pick
		// retry, which reopens the source, or exit.
		if (!isExitActivity) {
			new AlertDialog.Builder(this).setTitle(ResourceUtils.getString(R.string.common_center_popup_title_txt))
					.setMessage(ResourceUtils.getString(R.string.course_cannot_play_to_contact))
					.setNegativeButton(ResourceUtils.getString(R.string.course_retry), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							setMP3Logo(false);
							videoView.openVideo();
						}
					}).setPositiveButton(ResourceUtils.getString(R.string.course_exit), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							setMP3Logo(false);
							videoView.stopPlayback();
							dialog.cancel();
							MP3Activity.this.finish();
						}
					}).setCancelable(false).show();

		}
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		// Dismissed before the exit check, because onCreate showed it regardless of later exit.
		if (!isCarchLoad) {
			loadDialog.loadDialogDismiss();
		}
		if (isExitActivity)
			return;

		if (isControllerShow) {
			showController();
		}

		// The duration in ms becomes the seek bar max, so progress, position and seeks share one
		// unit. For example, 185000 ms shows "00:03:05".
		int i = videoView.getDuration();
		this.seekbar.setMax(i);
		i /= 1000;
		int minute = i / 60;
		int hour = minute / 60;
		int second = i % 60;
		minute %= 60;
		this.total_time.setText(String.format("%02d:%02d:%02d", hour, minute, second));

		videoView.start();
		video_start_btn.setImageResource(R.drawable.player_off);
		hideControllerDelay();
		// A resume point under 1000 ms plays from the start. Otherwise the popup appears only when
		// more than 3000 ms remain, measured from the duration truncated to whole seconds. For
		// example, 185 s with a resume point of 60000 gives 125000, so the popup is shown.
		if (playTime < 1000 || isExitActivity) {
			if (!isExitActivity) {
				// 播放不再进行操作
				isPlay = false;
				// 设置播放时长
				playTime = 0;
				againPlay(0);
			}
		} else {
			if ((i * 1000) - playTime > 3000) {
				try {
					showMediaPlayTime();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		if (isExitActivity) {
			return;
		}
		// Starts the progress loop, resets the study count and replaces any earlier Timer, so only
		// one counter ticks. The Timer is a daemon and fires every 1000 ms starting now.
		myHandler.sendEmptyMessage(PROGRESS_CHANGED);
		studentTime = 0;
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer(true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				task.run();
			}
		}, 0, 1000);
	}

	private void againPlay(int i) {
		videoView.seekTo(i);
		videoView.start();
		video_start_btn.setImageResource(R.drawable.player_off);
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		// Advances the static position to the next playlist entry. With an empty list, counts is
		// 0, so ++position cannot be below it and playback ends through playBack.
		int counts = playList.size();
		isOnline = false;
		if ((++position) < counts) {
			videoView.setVideoPath(playList.get(position).path);
		} else {
			videoView.stopPlayback();
			playBack();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only drags by the user seek; the handler's own setProgress calls pass fromUser false, so
		// they never seek.
		if (fromUser && isOnline) {
			videoView.seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		myHandler.removeMessages(HIDE_CONTROLER);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
	}

	/**
	 * Playlist entry read by onCompletion through path.
	 */
	public class MovieInfo {
		String path;
		String displayName;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same exit logic as the back button; false is returned on every path.
			isExitActivity = true;
			if (isFinishActivity()) {
				ActivityUtils.finishActivity(this);
				return false;
			}
			playBack();
		}
		return false;
	}

	/**
	 * 根据播放的时长进行，前段的展示
	 */
	private void showMediaPlayTime() {
		// Created once and reused. Both buttons route to onClick, which tells them apart by
		// reference.
		if (timePup == null) {
			timePup = new CenterPopupWindow(this, true);
		}
		timePup.showPopup(timePup.getContentView());
		timePup.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		timePup.getContent().setText(ResourceUtils.getString(R.string.offline_detail_course_play_continue_hint).replace("%s", mediaPlayTime));
		timePup.getLeftBtn().setText(ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
		timePup.getRightBtn().setText(ResourceUtils.getString(R.string.common_center_popup_continue_txt));
		timePup.getLeftBtn().setOnClickListener(this);
		timePup.getRightBtn().setOnClickListener(this);
	}

	/**
	 * <p>
	 * Description:图片效果的显示
	 * </p>
	 * 
	 * @param isPlay
	 *            是否显示播放状态的图片
	 */
	private void setMP3Logo(boolean isPlay) {
		if (isPlay) {
			this.playLogo.setVisibility(View.VISIBLE);
			this.stopLogo.setVisibility(View.GONE);
		} else {
			this.playLogo.setVisibility(View.GONE);
			this.stopLogo.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public MediaPlayBean getMediaPlayBean() {
		return mediaPlayBean;
	}

	/**
	 * 播放返回处理
	 */
	private void playBack() {
		// While playing, the simulated click runs onClick's pause branch before the hand-off.
		if (!isPaused && video_start_btn != null) {
			video_start_btn.performClick();
		}
		if (videoImpl != null) {
			videoImpl.playBack(this);
		} else {
			ActivityUtils.finishActivity(this);
		}
	}

	@Override
	public int getVideoViewCurrentPosition() {
		// Reported in whole seconds.
		return videoView.getCurrentPosition() / 1000;
	}

	@Override
	public long getInTime() {
		return inTime;
	}

	@Override
	public float getProgress() {
		// Fraction from 0 to 1; for example, progress 45000 with max 180000 gives 0.25. The check
		// on max avoids dividing by zero.
		if (seekbar != null && seekbar.getMax() > 0) {
			return seekbar.getProgress() / (float)seekbar.getMax();
		}
		return 0;
	}

	@Override
	public float getStudyProgress() {
		// Computes (totalTime + studentTime) / vedioTime and stops the Timer. For example, 120 +
		// 30 over 600 gives 0.25. Any exception, such as unparseable fields or a Timer already set
		// to null, returns 0. A vedioTime of 0 gives Infinity or NaN rather than an exception.
		float totalTime = 0;
		float vedioTime = 0;
		try {
			vedioTime = Float.parseFloat(mediaPlayBean.getVedioTime());
			totalTime = Float.parseFloat(mediaPlayBean.getTotalTime());
			timer.cancel();
			timer = null;
			return (totalTime + studentTime) / vedioTime;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	@Override
	public long getStudyTime() {
		// Seconds counted since the last onPrepared; the count stops rising once getStudyProgress
		// cancels the Timer.
		return studentTime;
	}

	@Override
	public String getVedioTime() {
		return mediaPlayBean.getVedioTime();
	}
}
