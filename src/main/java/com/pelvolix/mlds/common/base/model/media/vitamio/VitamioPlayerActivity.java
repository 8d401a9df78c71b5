/*
 * Plays one audio or video stream with a Vitamio VideoView. The stream is described by a
 * MediaPlayBean passed in the starting intent. Two popup windows sit over the view: a bottom bar
 * with play and seek controls and a top bar with a back button and the title. Gestures and a
 * delayed message hide or show these bars. A handler message loop repeats every 100 ms to update
 * the seek bar and clock and to hold playback paused until the resume prompt is answered. Once the
 * media is prepared, a Timer counts watched seconds, which the study-progress getters report to
 * the surrounding VideoActivity code.
 */
package com.pelvolix.mlds.common.base.model.media.vitamio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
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
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.VideoActivity;
import com.pelvolix.mlds.common.base.model.media.VideoImpl;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.myview.view.RotateTextView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtil;
import com.pelvolix.mlds.component.http.HttpURLConnectionUtils;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MySizeChangeLinstener;
import io.vov.vitamio.widget.VideoView;

import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.crud.DataSupport;

public class VitamioPlayerActivity extends VideoActivity implements android.view.View.OnClickListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		SeekBar.OnSeekBarChangeListener {
	/**
	 * When set, playBack hands control to it; when null, playBack just finishes the activity.
	 */
	public static VideoImpl videoImpl;
	public static final int DISCONNECT_NET = 0;
	public static final int CONNECT_NET = 1;
	/**
	 * Set true once a URI is given to the view and cleared on error or completion; it gates user
	 * seeking and the buffered secondary progress.
	 */
	private boolean isOnline = false;
	/**
	 * When true, the next onResume skips the seek and resume and clears the flag.
	 */
	private boolean isChangedVideo = false;
	/**
	 * Static index into playList, so it carries over to later instances; onCompletion increments
	 * it before each lookup.
	 */
	private static int position;
	/**
	 * When false, a load dialog is shown in onCreate and dismissed in onPrepared.
	 */
	private boolean isCarchLoad;
	/**
	 * Static queue of follow-on items for onCompletion; onDestroy empties it.
	 */
	public static LinkedList<MovieInfo> playList = new LinkedList<>();
	/**
	 * Set by back, the back button or onDestroy; onPrepared stops early once it is true.
	 */
	private boolean isExitActivity;
	private static final int SCREEN_FULL = 0;
	private static final int SCREEN_DEFAULT = 1;

	private VideoView videoView = null;
	private SeekBar seekbar = null;
	private TextView total_time = null;
	private TextView play_time = null;
	private GestureDetector mGestureDetector = null;
	private ImageButton video_start_btn = null;
	private View controlView = null;
	private View openFullScreenBtn = null;
	private boolean activityPause;
	private PopupWindow controler = null;
	private View mediaBackView = null;
	private PopupWindow mediaBackWindow = null;
	/**
	 * Starts true so that onPrepared shows the bars the first time.
	 */
	private boolean isControllerShow = true;
	/**
	 * Flipped by the start button and by a long press; playBack reads it to decide whether to
	 * pause first.
	 */
	private boolean isPaused = false;
	/**
	 * Toggled by double tap and reset to false in onPrepared; onConfigurationChanged passes the
	 * matching scale flag.
	 */
	private boolean isFullScreen = false;
	private RelativeLayout mp3View;
	private GifView playLogo, playLogoStop;
	private int playedTime;//保存当前的播放位置
	
	/**
	 * Delay in milliseconds before the bars hide themselves.
	 */
	private static final int TIME = 6868;
	/**
	 * In landscape, getScreenSize stores these with width and height swapped, so screenWidth holds
	 * the short side.
	 */
	private static int screenWidth;
	private static int screenHeight;
	private static int controlWidth;
	private static int controlHeight;
	
	/**
	 * While true, every progress tick pauses playback; it is cleared once the resume prompt is
	 * answered or is not needed.
	 */
	private boolean isPlay = true;
	/**
	 * Saved resume point in milliseconds; a value of 1000 or more also makes the progress tick
	 * pause playback.
	 */
	private int playTime = 0;
	private Uri uri;
	private MediaPlayBean mediaPlayBean;
	/**
	 * Seconds since the epoch, returned by getInTime.
	 */
	private long inTime = 0;//媒体进入时间
	private CenterPopupWindow timePup;
	private String mediaPlayTime;
	/**
	 * Stays true until a prompt button is pressed; if the prompt is dismissed while it is true,
	 * the activity finishes.
	 */
	private boolean isPressBackDiss = true;
	/**
	 * True in landscape; getScreenSize, showView and setVideoScale use it to choose which display
	 * side counts as width.
	 */
	private boolean isChangeScreen = false;
	/**
	 * Whole seconds counted by the timer since the last onPrepared.
	 */
	private long studentTime;
	/**
	 * Created in onPrepared; getStudyProgress cancels it and sets it to null, which stops the
	 * counting.
	 */
	private Timer timer;
	private RotateTextView mWatermark;
	
	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.media_activity_mp4_new);
		Intent intent = getIntent();
		// Runs once after the first idle pass, because returning false removes it. At that point
		// videoView is on screen, so the popups can anchor to it.
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {

			@Override
			public boolean queueIdle() {
				if (controler != null && videoView.isShown()) {
					showView();
				}
				if (mediaBackWindow != null && videoView.isShown()) {
					mediaBackWindow.showAtLocation(videoView, Gravity.TOP, 0, 0);
					mediaBackWindow.update(0, 0, screenWidth, controlHeight);
				}
				return false;
			}
		});
		activityPause = false;
		videoView = (VideoView) findViewById(R.id.video_view);
		mp3View = (RelativeLayout) findViewById(R.id.mp3View);
		playLogo = (GifView) findViewById(R.id.playLogo);
		playLogoStop = (GifView) findViewById(R.id.playLogoStop);
		controlView = getLayoutInflater().inflate(R.layout.video_view_page, null);
		openFullScreenBtn = controlView.findViewById(R.id.video_fullscreen_btn);
		// The full-screen button is never shown; full screen is toggled by double tap instead.
		openFullScreenBtn.setVisibility(View.INVISIBLE);
		controler = new PopupWindow(controlView);

		mediaBackView = getLayoutInflater().inflate(
				R.layout.media_play_back_page, null);
		mediaBackWindow = new PopupWindow(mediaBackView);

		ImageButton backButton = (ImageButton) mediaBackView
				.findViewById(R.id.media_back);
		TextView titleView = (TextView) mediaBackView
				.findViewById(R.id.media_title);
		
		backButton.setOnClickListener(this);
		total_time = (TextView) controlView.findViewById(R.id.total_time);
		play_time = (TextView) controlView.findViewById(R.id.play_time);
		video_start_btn = (ImageButton) controlView
				.findViewById(R.id.video_start_btn);
		seekbar = (SeekBar) controlView.findViewById(R.id.seekbar);
		video_start_btn.setOnClickListener(this);
		// 设置视频播放出错
		videoView.setOnErrorListener(this);
		// The bean is read without a null check, so the intent must carry it under this key.
		mediaPlayBean = (MediaPlayBean) intent.getSerializableExtra("serializeEntity");
		titleView.setText(mediaPlayBean.getMediaTitle());//获取媒体名称
		String suspenddata = mediaPlayBean.getSuspenddata();
		// The bean's suspend point is in seconds and is converted to milliseconds, so "12.5"
		// becomes "12500". If parsing fails, the suspend point is treated as "0".
		try {
			suspenddata = (long) (Double.parseDouble(suspenddata) * 1000.0) + "";
		} catch (Exception e) {
			e.printStackTrace();
			suspenddata = "0";
		}
		mWatermark = (RotateTextView) this.findViewById(R.id.watermark);
		// For private media, the last stored UserBean's login name and name are drawn diagonally
		// over the picture.
		if ("1".equalsIgnoreCase(mediaPlayBean.getIs_private())) {
			UserBean u = DataSupport.findLast(UserBean.class);
			mWatermark.setText(u.getLogin_name() + "  " + u.getName());//设置水印内容
			mWatermark.setVisibility(View.VISIBLE);
			mWatermark.setDegrees(315);
		} else {
			mWatermark.setVisibility(View.GONE);
		}
		
		// After the conversion above, suspenddata is always numeric, so this parse cannot fail;
		// playTime ends up in milliseconds.
		mediaPlayTime = TimeUtil.switchTime(suspenddata);
		playTime = (int) Double.parseDouble(suspenddata);//存进入时暂停时间数据
		// Audio streams show an animated logo over a background and lock the screen to portrait.
		if (mediaPlayBean.getUrlType().equals("mp3")) {

			videoView.setBackgroundDrawable(ResourceUtils.getDrawable(
					R.drawable.nav_left_bg));
			mp3View.setVisibility(View.VISIBLE);
			playLogo.setVisibility(View.VISIBLE);
			playLogoStop.setVisibility(View.GONE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			mp3View.setVisibility(View.GONE);
			videoView.setBackgroundColor(ResourceUtils.getColor(io.vov.vitamio.R.color.transparent));
		}
		
		uri = Uri.parse(mediaPlayBean.getMideaUrl());//获取媒体地址
		if (uri != null) {
			// Stops any earlier playback before the new URI is set. Extra request headers are
			// added only when the utility returns a map.
			videoView.stopPlayback();
			Map<String, String> headers = HttpURLConnectionUtils.addHeaderMediaPlay();
			if (headers != null) {
				videoView.setVideoURI(uri, headers);
			} else {
				videoView.setVideoURI(uri);
			}
			isOnline = true;//判断是否在线播放，true为在线播放
			video_start_btn.setImageResource(R.drawable.player_off);
		} else {
			video_start_btn.setImageResource(R.drawable.player_play);
		}
		isCarchLoad = intent.getBooleanExtra("isCarchLoad", false);//isCarchLoad为false时显示加载界面
		if (!isCarchLoad)//加载界面
			loadDialog.loadDialogShow();
		
		// Each size change of the video rescales it to fit the screen.
		videoView.setMySizeChangeLinstener(new MySizeChangeLinstener() {

			@Override
			public void doMyThings() {
				setVideoScale(VitamioPlayerActivity.SCREEN_DEFAULT);
			}
		});
		video_start_btn.setOnClickListener(this);
		seekbar.setOnSeekBarChangeListener(this);
		getScreenSize();
		// Double tap toggles the scale, a single tap toggles the bars, and a long press toggles
		// pause.
		mGestureDetector = new GestureDetector(
				new GestureDetector.SimpleOnGestureListener() {
					public boolean onDoubleTap(MotionEvent e) {
						if (isFullScreen) {
							setVideoScale(VitamioPlayerActivity.SCREEN_DEFAULT);
						} else {
							setVideoScale(VitamioPlayerActivity.SCREEN_FULL);
						}
						isFullScreen = !isFullScreen;
						if (isControllerShow)
							showController();

						return true;
					}

					public boolean onSingleTapConfirmed(MotionEvent e) {
						if (!isControllerShow) {
							showController();
							hideControllerDelay();
						} else {
							cancelDelayHide();
							hideController();
						}
						return true;
					}

					// Matches the start button, except that pausing also keeps the bars on screen
					// by cancelling the auto-hide.
					public void onLongPress(MotionEvent e) {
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
								playLogoStop
										.setGifImage(R.drawable.mp3logo_stop);
							}
							videoView.pause();
							video_start_btn
									.setImageResource(R.drawable.player_play);
							cancelDelayHide();
							showController();
						}
						isPaused = !isPaused;
					}
				});
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		// 开始计时
		inTime = System.currentTimeMillis() / 1000;
	}

	private static final int HIDE_CONTROLER = 1;

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HIDE_CONTROLER:
				hideController();
				break;
			case PROGRESS_CHANGED:
				// 满足条件时强制暂停
				if (isPlay || playTime >= 1000) {
					videoView.pause();
					video_start_btn.setImageResource(R.drawable.player_play);
					isPlay = false;
				}
				// 得到当前进度
				int currentPosition = (int) videoView.getCurrentPosition();
				// 设置进度条
				seekbar.setProgress(currentPosition);
				if (isOnline) {
					int bufferPercentage = videoView.getBufferPercentage();
					// The buffer percentage is scaled to the seek bar's millisecond range; for
					// example, 40 percent of a 600000 maximum gives 240000.
					int secondProgress = bufferPercentage * seekbar.getMax()
							/ 100;
					seekbar.setSecondaryProgress(secondProgress);
				} else
					seekbar.setSecondaryProgress(0);
				// Splits milliseconds into a clock; for example, 3725400 gives 3725 s, then 62 min
				// and 1 h, and finally "01:02:05".
				int second = (int) currentPosition / 1000;
				int minute = second / 60;
				int hour = minute / 60;
				second %= 60;
				minute %= 60;
				play_time.setText(String.format("%02d:%02d:%02d", hour, minute,
						second));
				// Reschedules itself; only onDestroy removes these messages.
				sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
				break;

			}
			super.handleMessage(msg);
		}
	};
	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				studentTime++;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Replaced in onPrepared, because a TimerTask that has been scheduled once cannot be scheduled
	 * again.
	 */
	private TimerTask task = new TimerTask() {
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	public boolean onTouchEvent(MotionEvent event) {
		// The gesture detector gets the touch first; the default handling runs only when it does
		// not consume it.
		boolean result = mGestureDetector.onTouchEvent(event);
		if (!result) {
			result = super.onTouchEvent(event);
		}
		return result;
	}

	/**
	 * Updates the orientation flag, then re-reads the screen size before rescaling. The bars are
	 * shown again with a fresh hide timer so their size matches the new orientation.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏模式下
			isChangeScreen = false;
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏模式下
			isChangeScreen = true;
		}
		getScreenSize();
		if (isFullScreen) {
			setVideoScale(VitamioPlayerActivity.SCREEN_FULL);
		} else {
			setVideoScale(VitamioPlayerActivity.SCREEN_DEFAULT);
		}
		cancelDelayHide();
		hideController();
		showController();
		hideControllerDelay();
		super.onConfigurationChanged(newConfig);
	}

	protected void onPause() {
		activityPause = true;
		// Stores the position in milliseconds so that onResume can seek back to it.
		playedTime = (int) videoView.getCurrentPosition();//存放暂停时视频的播放进度
		videoView.pause();
		video_start_btn.setImageResource(R.drawable.player_play);
		super.onPause();

	}

	protected void onResume() {
		if (!isChangedVideo) {
			// On the first resume after onCreate, playedTime is still 0.
			videoView.seekTo(playedTime);//视频播放位置
			videoView.resume();//恢复播放
			setMP3ViewStart();
		} else {
			isChangedVideo = false;
		}
		if (videoView.isPlaying()) {//视频正在播放中，点击按钮则停止
			video_start_btn.setImageResource(R.drawable.player_off);
			hideControllerDelay();
		}
		super.onResume();
	}

	protected void onDestroy() {
		isExitActivity = true;
		if (controler.isShowing()) {
			controler.dismiss();
			mediaBackWindow.dismiss();
		}
		myHandler.removeMessages(PROGRESS_CHANGED);
		myHandler.removeMessages(HIDE_CONTROLER);
		// Removing the messages first stops the tick from touching a view whose playback has
		// stopped.
		videoView.stopPlayback();
		playList.clear();
		super.onDestroy();
	}

	private static final int PROGRESS_CHANGED = 0;

	private void showController() {
		// The top bar is drawn at the screen's top edge with the same width as the bottom bar.
		showView();
		mediaBackWindow.showAtLocation(videoView, Gravity.TOP, 0, 0);
		mediaBackWindow.update(0, 0, controlWidth, controlHeight);
		isControllerShow = true;
	}

	private void showView() {
		int sdkVersion = Build.VERSION.SDK_INT;
		// On API 24 and later, the bottom bar is offset and sized from the screen height. For
		// example, 1920 gives 1920*2/12*11 = 3520, with integer division applied left to right.
		if (sdkVersion >= 24) {
			if (!isChangeScreen) {
				controler.showAtLocation(videoView, Gravity.BOTTOM, 0,
						(screenHeight) * 2 / 12 * 11);
				controler.update(0, 0, screenWidth, screenHeight * 2 / 12 * 11);
			} else {
				controler.showAtLocation(videoView, Gravity.BOTTOM, 0,
						(screenWidth) * 2 / 12 * 11);
				controler
						.update(0, 0, screenHeight, screenWidth * 2 / 12 * 11);
			}

		} else {
			controler.showAtLocation(videoView, Gravity.BOTTOM, 0, 0);
			controler.update(0, 0, controlWidth, controlHeight);
		}
	}

	private void getScreenSize() {
		// Portrait with a 1080x1920 display gives a bar height of 192. Landscape with a 1920x1080
		// display stores screenWidth 1080 and screenHeight 1920, with a 1920-wide bar of height
		// 1080/7 = 154.
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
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
		// Only one pending hide is expected, so callers cancel first where a hide may already be
		// queued.
		myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
	}

	private void hideController() {
		// Dismisses both bars together and only when the bottom bar is showing, so
		// isControllerShow stays in step.
		if (controler.isShowing()) {
			controler.dismiss();
			mediaBackWindow.dismiss();
			isControllerShow = false;
		}
	}

	private void setVideoScale(int flag) {
		// Fits the video inside the area while keeping its aspect ratio. For example, 1280x720 in
		// 1080x1920 compares 1280*1920 with 1080*720, so the height becomes 1080*720/1280 = 607.
		// If the video size is not yet known, the whole area is used.
		if (!isChangeScreen) {
			int cWidth = videoView.getVideoWidth();
			int cHeight = videoView.getVideoHeight();
			int mWidth = screenWidth;
			int mHeight = screenHeight;
			if (cWidth > 0 && cHeight > 0) {
				int vWidth = mWidth;
				int vHeight = mHeight;
				if (cWidth * mHeight > mWidth * cHeight) {
					vHeight = mWidth * cHeight / cWidth;
				} else if (cWidth * mHeight < mWidth * cHeight) {
					vWidth = mHeight * cWidth / cHeight;
				}
				mWidth = vWidth;
				mHeight = vHeight;
			}
			videoView.setVideoScale(mWidth, mHeight);
			mWatermark.setTextSize(28f);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			int cWidth = videoView.getVideoWidth();
			int cHeight = videoView.getVideoHeight();
			int mWidth = screenHeight;
			int mHeight = screenWidth;

			if (cWidth > 0 && cHeight > 0) {
				int vWidth = mWidth;
				int vHeight = mHeight;

				if (cWidth * mHeight > mWidth * cHeight) {
					vHeight = mWidth * cHeight / cWidth;
				} else if (cWidth * mHeight < mWidth * cHeight) {
					vWidth = mHeight * cWidth / cHeight;
				}

				mWidth = vWidth;
				mHeight = vHeight;
			}
			videoView.setVideoScale(mWidth, mHeight);
			mWatermark.setTextSize(35f);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Back exits at once when isFinishActivity allows it; otherwise playBack pauses and hands
		// off to the callback.
		case R.id.media_back:
			isExitActivity = true;
			if (isFinishActivity()) {
				ActivityUtils.finishActivity(this);
			} else {
				playBack();
			}
			break;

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
		// Seeks to the saved point before playTime is cleared, then restarts the tick that was
		// pausing playback.
		case R.id.rightBtn: //继续播放
			isPressBackDiss = false;
			againPlay(playTime);
			isPlay = false;
			playTime = 0;//保存的时间重置为0
			myHandler.sendEmptyMessage(PROGRESS_CHANGED);
			timePup.dismiss();
			break;
		// Discards the saved point and starts from the beginning.
		case R.id.leftBtn: //取消
			isPressBackDiss = false;
			isPlay = false;
			playTime = 0;
			againPlay(0);
			myHandler.sendEmptyMessage(PROGRESS_CHANGED);
			timePup.dismiss();
			break;

		default:
			break;
		}
	}

	public boolean onError(MediaPlayer player, int what, int extra) {
		// Stops playback and marks the stream offline, which disables seeking. The dialog cannot
		// be cancelled; its exit button finishes the activity and its other button only closes the
		// dialog.
		videoView.stopPlayback();
		isOnline = false;
		new AlertDialog.Builder(this)
				.setTitle(ResourceUtils.getString(R.string.common_center_popup_title_txt))
				.setMessage(
						ResourceUtils
								.getString(R.string.offline_detail_course_play_fail_hint))
				.setNegativeButton(
						ResourceUtils
								.getString(R.string.offline_detail_course_play_fail_try),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setPositiveButton(
						ResourceUtils
								.getString(R.string.offline_detail_course_play_fail_exit),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								videoView.stopPlayback();
								dialog.cancel();
								ActivityUtils.finishActivity(VitamioPlayerActivity.this);
							}
						})
				.setCancelable(false)
				.show();
		return false;
	}

	public void onPrepared(MediaPlayer player) {
		if (!isCarchLoad)
			loadDialog.loadDialogDismiss();
		if (isExitActivity)
			return;
		isFullScreen = false;
		if (isControllerShow) {
			showController();
		}

		// The duration is in milliseconds, so the seek bar range matches getCurrentPosition. The
		// bean keeps whole seconds as a string.
		int duration = (int) videoView.getDuration();
		seekbar.setMax(duration);// 设置进度条最大显示进度
		int second = duration / 1000;
		mediaPlayBean.setVedioTime(second + "");
		int minute = second / 60;
		int hour = minute / 60;
		// 播放长度时间
		total_time.setText(String.format("%02d:%02d:%02d", hour, minute % 60, second % 60));
		// Playback starts at once; any needed pause is applied by the progress tick started below.
		videoView.start();
		video_start_btn.setImageResource(R.drawable.player_off);
		hideControllerDelay();
		// The resume prompt only appears when the saved point is at least one second in and more
		// than three seconds before the end. For example, with a 600 second video, playTime 598000
		// leaves 2000 ms and gets no prompt. That case resets isPlay and playTime, so the
		// progress ticks do not pause playback.
		if (playTime >= 1000 && !isExitActivity) {//播放片头大于1000毫秒加载视频时间弹框
			if ((second * 1000 - playTime) > 3000) {//弹出框
				try {
					showMediaPlayTime();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				isPlay = false;
				playTime = 0;
			}
		} else {
			// With no saved point, playback starts from zero and the tick is told not to pause.
			if (!isExitActivity) {
				isPlay = false;
				playTime = 0;
				againPlay(0);
			}
		}
		if (isExitActivity)
			return;
		myHandler.sendEmptyMessage(PROGRESS_CHANGED);
		
		// 做记时用
		studentTime = 0;
		try {
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer(true);
			task = new TimerTask() {
				public void run() {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			};
			timer.schedule(task, 0, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void againPlay(int timeFlag) {
		// Position is in milliseconds.
		videoView.seekTo(timeFlag);
		videoView.start();
		video_start_btn.setImageResource(R.drawable.player_off);
	}

	public void onCompletion(MediaPlayer mp) {
		// Moves to the next playList item; when none is left, it stops and hands off through
		// playBack. For example, with an empty list, position becomes 1, which is not less than 0.
		int size = playList.size();
		isOnline = false;
		position++;
		if (position < size) {
			Uri uri = Uri.parse(playList.get(position).path);
			videoView.setVideoURI(uri);
		} else {
			videoView.stopPlayback();
			playBack();
		}
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only drags by the user seek, and only while the stream is marked online.
		if (fromUser) {
			if (isOnline) {
				videoView.seekTo(progress);
			}
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		// Keeps the bars visible while the thumb is held; releasing it queues the hide again.
		myHandler.removeMessages(HIDE_CONTROLER);
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
	}

	/**
	 * Entries of playList; onCompletion plays each one's path.
	 */
	public class MovieInfo {
		String displayName;
		String path;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back follows the same route as the back button in the top bar.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isExitActivity = true;
			if (isFinishActivity()) {
				ActivityUtils.finishActivity(this);
			} else {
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
		// Converts milliseconds to whole seconds.
		return (int) (videoView.getCurrentPosition()/1000);
	}

	private void showMediaPlayTime() {
		// Created on first use and then reused; the dismiss callback is set again on each call.
		if (timePup == null)
			timePup = new CenterPopupWindow(this, true);
		timePup.setDismissControll(new CenterPopupWindow.DismissControll() {

			@Override
			public void controllHandler() {
				if (isPressBackDiss)
					ActivityUtils.finishActivity(VitamioPlayerActivity.this);
			}
		});

		timePup.showPopup(timePup.getContentView());
		timePup.getTitle().setText(
				ResourceUtils
						.getString(R.string.common_center_popup_title_txt));
		// The prompt text gets the formatted resume point in place of its "%s".
		timePup.getContent().setText(
				ResourceUtils.getString(
						R.string.offline_detail_course_play_continue_hint)
						.replace("%s", mediaPlayTime));
		timePup.getLeftBtn().setText(
				ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
		timePup.getRightBtn().setText(
				ResourceUtils
						.getString(R.string.common_center_popup_continue_txt));
		// onClick tells the two buttons apart by view id.
		timePup.getLeftBtn().setOnClickListener(this);
		timePup.getRightBtn().setOnClickListener(this);

	}

	public MediaPlayBean getMediaPlayBean() {
		return mediaPlayBean;
	}

	/**
	 * 回调
	 */
	private void playBack() {
		// When playing, it pauses through the start button's click so that isPaused, the icon and
		// the logo stay in step.
		if (!isPaused) {//暂停
			if (video_start_btn != null)
				video_start_btn.performClick();
		}
		if (videoImpl != null) {
			videoImpl.playBack(this);
		} else {
			ActivityUtils.finishActivity(this);
		}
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
	public float getProgress() {
		float progress = 0;
		// Fraction from 0 to 1; for example, progress 150000 with max 600000 gives 0.25. It stays
		// 0 until a duration is known.
		if(seekbar != null && seekbar.getMax() > 0) progress = (float)seekbar.getProgress() /(float) seekbar.getMax();
		return progress;
	}

	@Override
	public float getStudyProgress() {
		float totalTime = 0;
		float vedioTime = 0;
		try {
			// Adds the stored total to the seconds counted here and divides by the duration in
			// seconds; for example, (120 + 60) / 600 = 0.3. Any exception in this block returns 0.
			vedioTime = Float.parseFloat(mediaPlayBean.getVedioTime());
			totalTime = Float.parseFloat(mediaPlayBean.getTotalTime());
			timer.cancel();
			timer = null;
			return (float) (totalTime + studentTime) / vedioTime;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public long getStudyTime() {
		// Seconds counted since the last onPrepared.
		return studentTime;
	}

	@Override
	public String getVedioTime() {
		// Whole seconds as a string, set in onPrepared.
		return mediaPlayBean.getVedioTime();
	}

}
