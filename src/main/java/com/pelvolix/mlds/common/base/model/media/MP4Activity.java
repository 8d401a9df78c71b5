/*
 * Plays one audio or video item described by the MediaPlayBean in the launching intent, in a
 * full-screen window with two popup bars anchored to the video view: a bottom control bar with
 * play/pause, seek bar and times, and a top bar with back button and title. onCreate builds the
 * views and sets the URI. onPrepared fills in the duration, starts playback, may offer to resume
 * from the saved point, and then starts two loops. One is a 100 ms progress refresh on myHandler;
 * the other is a one-second timer that counts studied seconds through handler. Taps, long presses
 * and the seek bar drive the bars and pausing. Back leaves directly or through playBack, which
 * hands off to the static videoImpl.
 */
package com.pelvolix.mlds.common.base.model.media;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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

/**
 * 音视频播放插件
 * 
 * @description MP4Activity
 */
public class MP4Activity extends VideoActivity implements View.OnClickListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		SeekBar.OnSeekBarChangeListener {
	/**
	 * Entry of the shared playList; onCompletion plays the next entry by its path.
	 */
	public class MovieInfo {
		String displayName;
		String path;
	}

	public static final int DISCONNECT_NET = 0;
	public static final int CONNECT_NET = 1;
	private static final int SCREEN_FULL = 0;
	private static final int SCREEN_DEFAULT = 1;
	/**
	 * Message codes for myHandler; PROGRESS_CHANGED (0) drives the repeating progress refresh and
	 * HIDE_CONTROLER (1) hides both bars.
	 */
	private static final int HIDE_CONTROLER = 0x1;
	/**
	 * Static index into playList, advanced by onCompletion, so it is shared by every instance of
	 * this activity.
	 */
	private static int position = 0;
	private MP4View videoView = null;
	private SeekBar seekbar = null;
	private TextView total_time = null;
	private TextView play_time = null;
	private GestureDetector mGestureDetector = null;
	private static final int PROGRESS_CHANGED = 0;
	/**
	 * Delay in milliseconds before the bars hide themselves after being shown or after a seek-bar
	 * drag ends.
	 */
	private static final int TIME = 6868;
	private Timer timer;
	private ImageButton video_start_btn;
	private GifView playLogo;
	private GifView playLogoStop;
	private RelativeLayout mp3View;
	/**
	 * When false, a loading dialog is shown in onCreate and dismissed in onPrepared.
	 */
	private boolean isCarchLoad;
	private boolean isOnline = false;
	/**
	 * When true, onResume skips its seek-and-start once and clears the flag.
	 */
	private boolean isChangedVideo = false;
	/**
	 * Position in milliseconds saved by onPause and restored by onResume.
	 */
	private int playedTime;
	private Uri uri;
	private View controlView = null;
	private View mediaBackView = null;
	private CenterPopupWindow timePup;
	private PopupWindow mediaBackWindow = null;
	private PopupWindow controler = null;
	private boolean isControllerShow = true;
	private boolean isPaused = false;
	private boolean isFullScreen = false;
	/**
	 * Together with playTime, decides whether each progress tick pauses playback, which holds the
	 * video still while the resume popup is open.
	 */
	private boolean isPlay = true;
	/**
	 * Resume point in milliseconds; any value of 1000 or more keeps the progress loop pausing
	 * playback until a popup button sets it back to 0.
	 */
	private int playTime = 0;
	private MediaPlayBean mediaPlayBean;
	/**
	 * Entry time in whole seconds since the epoch, reported through getInTime.
	 */
	private long inTime = 0;
	private View openFullScreenBtn;
	/**
	 * True after the device turns to landscape; getScreenSize and setVideoScale swap width and
	 * height while it is set.
	 */
	private boolean isChangeScreen = false;
	private long studentTime;
	private String mediaPlayTime;
	public static VideoImpl videoImpl;
	/**
	 * Static list shared across instances and cleared in onDestroy.
	 */
	public static LinkedList<MovieInfo> playList = new LinkedList<MP4Activity.MovieInfo>();
	private static int screenHeight;
	private static int screenWidth;
	private static int controlWidth;
	private static int controlHeight;
	private boolean isExitActivity;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.media_activity_mp4);
		Intent intent = getIntent();
		// The bars are anchored to videoView, so showing them waits until the main queue first
		// goes idle after setup; returning false removes this handler after that one run.
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {

			@Override
			public boolean queueIdle() {
				if (controler != null && videoView.isShown()) {
					controler
							.showAtLocation(videoView, Gravity.BOTTOM, 0, 0);
					controler.update(0, 0, screenWidth, controlHeight);
				}
				if (mediaBackWindow != null && videoView.isShown()) {
					mediaBackWindow
							.showAtLocation(videoView, Gravity.TOP, 0, 0);
					mediaBackWindow.update(0, 0, screenWidth, controlHeight);
				}
				return false;
			}
		});
		videoView = (MP4View) findViewById(R.id.video_view);
		mp3View = (RelativeLayout) findViewById(R.id.mp3View);
		playLogo = (GifView) findViewById(R.id.playLogo);
		playLogoStop = (GifView) findViewById(R.id.playLogoStop);
		controlView = getLayoutInflater().inflate(R.layout.video_view_page,
				null);
		openFullScreenBtn = controlView.findViewById(R.id.video_fullscreen_btn);
		openFullScreenBtn.setVisibility(View.INVISIBLE);
		controler = new PopupWindow(controlView);
		mediaBackView = getLayoutInflater().inflate(
				R.layout.media_play_back_page, null);
		mediaBackWindow = new PopupWindow(mediaBackView);
		ImageButton backButton = (ImageButton) mediaBackView
				.findViewById(R.id.media_back);
		TextView mediaTitle = (TextView) mediaBackView
				.findViewById(R.id.media_title);
		backButton.setOnClickListener(this);
		total_time = (TextView) controlView.findViewById(R.id.total_time);
		play_time = (TextView) controlView.findViewById(R.id.play_time);
		video_start_btn = (ImageButton) controlView
				.findViewById(R.id.video_start_btn);
		seekbar = (SeekBar) controlView.findViewById(R.id.seekbar);
		video_start_btn.setOnClickListener(this);
		videoView.setOnErrorListener(this);
		// 多媒体播放信息
		mediaPlayBean = (MediaPlayBean) intent
				.getSerializableExtra("serializeEntity");
		mediaTitle.setText(mediaPlayBean.getMediaTitle());
		String playTime = mediaPlayBean.getSuspenddata();
		try {
			// The resume point in suspenddata is taken as seconds and turned into milliseconds.
			// For example, "12.5" becomes 12500.0, which is stored as 12500. If parsing fails, "0"
			// is used.
			double dt = Double.parseDouble(playTime);
			dt = dt * 1000;
			playTime = dt + "";
		} catch (Exception e) {
			e.printStackTrace();
			playTime = "0";
		}
		mediaPlayTime = TimeUtil.switchTime(playTime);
		// "12500.0" parses to 12500, the resume point in milliseconds used by onPrepared and the
		// popup buttons.
		this.playTime = (int) Double.parseDouble(playTime);
		// Audio items get a background and an animated logo in place of a picture, and the screen
		// is locked to portrait.
		if (mediaPlayBean.getUrlType().equals("mp3")) {
			videoView.setBackgroundDrawable(ResourceUtils
					.getDrawable(R.drawable.nav_left_bg));
			mp3View.setVisibility(View.VISIBLE);
			playLogo.setVisibility(View.VISIBLE);
			playLogoStop.setVisibility(View.GONE);
			playLogo.setGifImage(R.drawable.mp3logo_play);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			mp3View.setVisibility(View.GONE);
			videoView.setBackgroundColor(ResourceUtils
					.getColor(io.vov.vitamio.R.color.transparent));
		}
		uri = Uri.parse(mediaPlayBean.getMideaUrl());
		if (uri != null) {
			videoView.stopPlayback();
			videoView.setVideoURI(uri);
			isOnline = true;
			video_start_btn.setImageResource(R.drawable.player_off);
		} else {
			video_start_btn.setImageResource(R.drawable.player_play);
		}
		// Passed in by the caller; true skips the loading dialog.
		isCarchLoad = intent.getBooleanExtra(
				"isCarchLoad", false);
		if (!isCarchLoad) {
			// 加载层
			loadDialog.loadDialogShow();
		}
		// Whenever the video view reports a size change, the picture is refitted to the current
		// screen area.
		videoView.setMySizeChangeLinstener(new MP4View.MySizeChangeLinstener() {

			@Override
			public void doMyThings() {
				setVideoScale(SCREEN_DEFAULT);

			}
		});
		video_start_btn.setOnClickListener(this);

		seekbar.setOnSeekBarChangeListener(this);
		getScreenSize();
		// Double tap rescales the picture, single tap shows or hides the bars, and long press
		// pauses or resumes.
		mGestureDetector = new GestureDetector(
				new GestureDetector.SimpleOnGestureListener() {
					// 双击
					@Override
					public boolean onDoubleTap(MotionEvent e) {
						if (isFullScreen) {
							setVideoScale(SCREEN_DEFAULT);
						} else {
							setVideoScale(SCREEN_FULL);
						}
						isFullScreen = !isFullScreen;
						// The bars are shown again only if they were visible, so they are re-laid
						// out after the rescale.
						if (isControllerShow) {
							showController();
						}
						return true;
					}

					// 单击
					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						// When showing, a delayed hide is queued; when hiding, any pending hide is
						// dropped first.
						if (!isControllerShow) {
							showController();
							hideControllerDelay();
						} else {
							cancelDelayHide();
							hideController();
						}
						return true;
					}

					@Override
					public void onLongPress(MotionEvent e) {
						// Same toggle as the play button, but pausing also cancels the pending
						// hide and keeps the bars on screen.
						if (isPaused) {
							setMP3ViewStart();
							videoView.start();
							video_start_btn
									.setImageResource(R.drawable.player_off);
							cancelDelayHide();
							hideControllerDelay();
						} else {
							setMP3ViewStop();
							if (mp3View.getVisibility() == View.VISIBLE) {
								playLogo.setVisibility(View.GONE);
								playLogoStop.setVisibility(View.VISIBLE);
								playLogoStop.setGifImage(R.drawable.mp3logo_stop);
							}
							videoView.pause();
							video_start_btn.setImageResource(R.drawable.player_play);
							cancelDelayHide();
							showController();
						}
						isPaused = !isPaused;
					}
				});

		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		inTime = System.currentTimeMillis() / 1000;
	}

	/**
	 * Runs on the main thread, where it refreshes progress and hides the bars.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:
				int i = 0;
				// While the resume popup is pending, every tick pauses playback; once a popup
				// button sets isPlay false and playTime to 0, ticks stop pausing.
				if (isPlay || playTime >= 1000) {
					videoView.pause();
					video_start_btn.setImageResource(R.drawable.player_play);
					isPlay = false;
				}
				// 获取当前进度
				i = videoView.getCurrentPosition();
				seekbar.setProgress(i);
				if (isOnline) {
					int j = videoView.getBufferPercentage();
					// Buffer percent is scaled to the seek-bar range, which onPrepared sets to the
					// duration in ms: 40% of 200000 gives 80000.
					seekbar.setSecondaryProgress(j * seekbar.getMax() / 100);
				} else {
					seekbar.setSecondaryProgress(0);
				}
				// 3725000 ms becomes 3725 s, so minute is 62, hour is 1, second is 5 and minute
				// then 2, shown as 01:02:05.
				i /= 1000;
				int minute = i / 60;
				int hour = minute / 60;
				int second = i % 60;
				minute %= 60;

				play_time.setText(String.format("%02d:%02d:%02d", hour, minute,
						second));
				// Re-posts itself, so the refresh repeats every 100 ms until onDestroy removes the
				// message.
				sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
				break;
			case HIDE_CONTROLER:
				hideController();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Gestures get the first chance at each touch; unhandled touches fall back to the default
		// handling.
		boolean result = mGestureDetector.onTouchEvent(event);
		if (!result) {
			result = super.onTouchEvent(event);
		}
		return result;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			isChangeScreen = false;
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isChangeScreen = true;
		}
		// Sizes are re-read for the new orientation before rescaling, and the bars are hidden and
		// re-shown so they take the new control size, then hidden after the usual delay.
		getScreenSize();
		if (isFullScreen) {
			setVideoScale(SCREEN_FULL);
		} else {
			setVideoScale(SCREEN_DEFAULT);
		}
		cancelDelayHide();
		hideController();
		showController();
		hideControllerDelay();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPause() {
		// The position is kept so onResume can seek back to it.
		playedTime = videoView.getCurrentPosition();
		videoView.pause();
		video_start_btn.setImageResource(R.drawable.player_play);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Resuming always seeks to the saved position and restarts, unless a video change was
		// flagged.
		if (!isChangedVideo) {
			videoView.seekTo(playedTime);
			videoView.start();
		} else {
			isChangedVideo = false;
		}
		if(videoView.isPlaying()){
			video_start_btn.setImageResource(R.drawable.player_off);
			hideControllerDelay();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		isExitActivity = true;
		// The top bar is dismissed only together with the bottom bar, since the two are shown and
		// hidden as a pair.
		if (controler.isShowing()) {
			controler.dismiss();
			mediaBackWindow.dismiss();
		}
		// Stopping both message loops keeps queued ticks from touching the player after it is
		// stopped.
		myHandler.removeMessages(PROGRESS_CHANGED);
		myHandler.removeMessages(HIDE_CONTROLER);
		videoView.stopPlayback();
		playList.clear();
		super.onDestroy();
	}

	private void showController() {
		controler.showAtLocation(videoView, Gravity.BOTTOM, 0, 0);
		mediaBackWindow.showAtLocation(videoView, Gravity.TOP, 0, 0);
		// Both bars get the control size computed by getScreenSize.
		mediaBackWindow.update(0, 0, controlWidth, controlHeight);
		controler.update(0, 0, controlWidth, controlHeight);
		isControllerShow = true;
	}

	@SuppressWarnings("deprecation")
	private void getScreenSize() {
		// With 1080x1920 portrait, controls are 1080 wide and 192 high. In landscape with a
		// 1920x1080 display the fields swap to 1080 and 1920, so screenWidth and screenHeight keep
		// portrait values, controls are 1920 wide and 1080/7 = 154 high.
		Display display = getWindowManager().getDefaultDisplay();
		if (!isChangeScreen) {
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
			controlWidth = screenWidth;
			controlHeight = screenHeight / 10;
		} else {
			screenWidth = display.getHeight();
			screenHeight = display.getWidth();
			controlWidth = screenHeight;
			controlHeight = screenWidth / 7;
		}

	}

	private void cancelDelayHide() {
		myHandler.removeMessages(HIDE_CONTROLER);
	}

	private void hideControllerDelay() {
		myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
	}

	private void hideController() {
		if (controler.isShowing()) {
			controler.dismiss();
			mediaBackWindow.dismiss();
			isControllerShow = false;
		}
	}

	/**
	 * Fits the video inside the screen area keeping its aspect ratio; flag does not affect the
	 * result. With unknown video size (0) the whole area is used.
	 */
	private void setVideoScale(int flag) {
		if (!isChangeScreen) {
			int cWidth = videoView.getVideoWidth();
			int cHeight = videoView.getVideoHeight();

			int wWidth = screenWidth;
			int wHeight = screenHeight;

			// 根据视频的属性调整播放比例
			if (cWidth > 0 && cHeight > 0) {
				// Portrait 1080x1920 with 1280x720 video: 1280*1920 exceeds 1080*720, so height
				// becomes 1080*720/1280 = 607 and the picture is 1080x607.
				if (cWidth * wHeight > wWidth * cHeight) {
					wHeight = (wWidth * cHeight) / cWidth;
				} else if (cWidth * wHeight < wWidth * cHeight) {
					wWidth = (wHeight * cWidth) / cHeight;
				}
			}
			videoView.setVideoScale(wWidth, wHeight);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			int cWidth = videoView.getVideoWidth();
			int cHeight = videoView.getVideoHeight();

			// In landscape the area is swapped back to 1920x1080; for 1280x720 video both products
			// equal 1382400, so the size stays 1920x1080.
			int wWidth = screenHeight;
			int wHeight = screenWidth;

			// 根据视频的属性调整播放比例
			if (cWidth > 0 && cHeight > 0) {
				if (cWidth * wHeight > wWidth * cHeight) {
					wHeight = (wWidth * cHeight) / cWidth;
				} else if (cWidth * wHeight < wWidth * cHeight) {
					wWidth = (wHeight * cWidth) / cHeight;
				}
			}
			videoView.setVideoScale(wWidth, wHeight);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggles playback; resuming queues a delayed hide, pausing leaves the bars up.
		case R.id.video_start_btn:
			cancelDelayHide();
			if (isPaused) {
				setMP3ViewStart();
				videoView.start();
				video_start_btn.setImageResource(R.drawable.player_off);
				hideControllerDelay();
			} else {
				setMP3ViewStop();
				videoView.pause();
				video_start_btn.setImageResource(R.drawable.player_play);
			}
			isPaused = !isPaused;
			break;
		case R.id.media_back:
			isExitActivity = true;
			if(isFinishActivity()){
				ActivityUtils.finishActivity(MP4Activity.this);
			}else{
				playBack();
			}
			break;
		// Popup left button: start over from 0. Clearing isPlay and playTime stops the progress
		// loop from pausing playback.
		case R.id.leftBtn:
			isPlay = false;
			playTime = 0;
			againPlay(playTime);
			myHandler.sendEmptyMessage(PROGRESS_CHANGED);
			timePup.dismiss();
			break;
		case R.id.rightBtn:
			// Popup right button: resume from the saved point, then clear playTime so progress
			// ticks stop pausing.
			againPlay(playTime);
			isPlay = false;
			playTime = 0;
			myHandler.sendEmptyMessage(PROGRESS_CHANGED);
			timePup.dismiss();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		videoView.stopPlayback();
		isOnline = false;
		new AlertDialog.Builder(this).setTitle(ResourceUtils.getString(R.string.common_center_popup_title_txt)).setMessage(ResourceUtils.getString(R.string.offline_detail_course_play_fail_hint))
		.setNegativeButton(ResourceUtils.getString(R.string.offline_detail_course_play_fail_try), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Retries by reopening the same source in the view.
				videoView.openVideo();
			}
		}).setPositiveButton(ResourceUtils.getString(R.string.offline_detail_course_play_fail_exit), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				videoView.stopPlayback();
				dialog.cancel();
				ActivityUtils.finishActivity(MP4Activity.this);
			}
		}).setCancelable(false).show();
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (!isCarchLoad) {
			loadDialog.loadDialogDismiss();
		}
		// If the user is already leaving, nothing starts and no loops or timers are created.
		if (isExitActivity) {
			return;
		}
		isFullScreen = false;
		if (isControllerShow) {
			showController();
		}
		// The seek bar runs in milliseconds, while the bean stores the duration in whole seconds.
		int i = videoView.getDuration();
		seekbar.setMax(i);
		i /= 1000;
		mediaPlayBean.setVedioTime(i + "");
		int minute = i / 60;
		int hour = minute / 60;
		int second = i % 60;
		minute %= 60;
		total_time
				.setText(String.format("%02d:%02d:%02d", hour, minute, second));
		videoView.start();
		video_start_btn.setImageResource(R.drawable.player_off);
		hideControllerDelay();
		// The resume popup appears only when the saved point is at least 1 s and more than 3 s
		// before the end. With a 600 s item and playTime 598500, only 1500 ms remain, so playback
		// restarts from 0.
		if (playTime >= 1000 && !isExitActivity) {
			int totalTime = i * 1000;
			if (totalTime - playTime > 3000) {
				try {
					showMediaPlayTime();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				isPlay = false;
				playTime = 0;
				againPlay(playTime);
			}
		} else if (!isExitActivity) {
			isPlay = false;
			playTime = 0;
			againPlay(playTime);
		}
		if (isExitActivity) {
			return;
		}
		myHandler.sendEmptyMessage(PROGRESS_CHANGED);
		studentTime = 0;
		if (timer != null) {
			timer.cancel();
		}
		// A fresh daemon timer replaces any earlier one and ticks every second, posting to handler
		// so studentTime counts seconds since this preparation.
		timer = new Timer(true);
		timer.schedule(new TimerTask() {
			public void run() {
				task.run();
			}
		}, 0, 1000);
	}

	private void againPlay(int playTime) {
		videoView.seekTo(playTime);
		videoView.start();
		video_start_btn.setImageResource(R.drawable.player_off);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Each completion moves to the next list entry by path. With an empty list or past the
		// last entry, playback stops and playBack runs.
		int total = playList.size();
		isOnline = false;
		position++;
		if (position < total) {
			videoView.setVideoPath(playList.get(position).path);
		} else {
			videoView.stopPlayback();
			playBack();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// 如果是用户手动拖动控件
		if (fromUser) {
			// 设置当前播放的位置
			if (isOnline) {
				videoView.seekTo(progress);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Dragging the seek bar keeps the bars visible; releasing queues the usual delayed hide.
		myHandler.removeMessages(HIDE_CONTROLER);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back either finishes directly or goes through playBack; false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isExitActivity = true;
			if(isFinishActivity()){
				ActivityUtils.finishActivity(MP4Activity.this);
			}else{
				playBack();
			}
		}
		return false;
	}

	@Override
	public long getInTime() {
		return inTime;
	}

	@Override
	public int getVideoViewCurrentPosition() {
		// Position in whole seconds.
		return videoView.getCurrentPosition() / 1000;
	}

	private void showMediaPlayTime() {
		// The popup is built once and reused; both buttons route to onClick as leftBtn and
		// rightBtn.
		if (timePup == null) {
			timePup = new CenterPopupWindow(this, true);
		}
		timePup.showPopup(timePup.getContentView());
		timePup.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		timePup.getContent().setText(
				ResourceUtils.getString(R.string.offline_detail_course_play_continue_hint).replace("%s",
						mediaPlayTime));
		timePup.getLeftBtn().setText(ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
		timePup.getRightBtn().setText(
				ResourceUtils.getString(R.string.common_center_popup_continue_txt));
		timePup.getLeftBtn().setOnClickListener(this);
		timePup.getRightBtn().setOnClickListener(this);
	}

	@Override
	public MediaPlayBean getMediaPlayBean() {
		return mediaPlayBean;
	}

	private void playBack() {
		// Playback still running is paused through the play button, which also flips isPaused,
		// before handing over.
		if (!isPaused && video_start_btn != null) {
			video_start_btn.performClick();
		}
		if (videoImpl != null) {
			videoImpl.playBack(this);
		} else {
			ActivityUtils.finishActivity(MP4Activity.this);
		}
	}

	@Override
	public float getProgress() {
		// Fraction of the seek range from 0 to 1; 0 before onPrepared sets the maximum.
		if (seekbar != null && seekbar.getMax() > 0) {
			return (float) seekbar.getProgress() / (float) seekbar.getMax();
		}
		return 0;
	}

	private void setMP3ViewStart() {
		if (mp3View.getVisibility() == View.VISIBLE) {
			playLogo.setVisibility(View.VISIBLE);
			playLogoStop.setVisibility(View.GONE);
			playLogo.setGifImage(R.drawable.mp3logo_play);
		}
	}

	private void setMP3ViewStop() {
		if (mp3View.getVisibility() == View.VISIBLE) {
			playLogo.setVisibility(View.GONE);
			playLogoStop.setVisibility(View.VISIBLE);
			playLogoStop.setGifImage(R.drawable.mp3logo_stop);
		}
	}

	@Override
	public float getStudyProgress() {
		// Earlier study seconds plus this session's count, over the duration: 120 earlier, 60 now
		// and 600 total give 0.3. The timer is cancelled so counting stops, and any parse or other
		// exception yields 0.
		try {
			float vedioTime = Float.parseFloat(mediaPlayBean.getVedioTime());
			float studyTime = Float.parseFloat(mediaPlayBean.getTotalTime());
			timer.cancel();
			timer = null;
			return (studyTime + studentTime) / vedioTime;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * This is a single TimerTask instance, so it can be scheduled only once. onPrepared therefore
	 * schedules a new TimerTask that runs it each time.
	 */
	private TimerTask task = new TimerTask() {
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Each timer tick adds one second on the main thread.
			if (msg.what == 1) {
				studentTime++;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public long getStudyTime() {
		// Seconds counted since the last onPrepared.
		return studentTime;
	}
	
	@Override
	public String getVedioTime(){
		return mediaPlayBean.getVedioTime();
	}
}
