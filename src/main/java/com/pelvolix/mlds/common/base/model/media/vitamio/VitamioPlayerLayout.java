/*
 * Plays one video or audio stream inside a FrameLayout, using a Vitamio VideoView under inflated
 * overlays: a control bar, a title bar, a play image and an animated audio logo. startViewPlay
 * swaps in a fresh VideoView, reads the saved resume point, sets the URI with optional headers and
 * starts playback. onPrepared then reads the duration, may offer to resume, starts a 100 ms
 * progress loop on myHandler and starts a one-second Timer that counts study seconds through a
 * second handler. Fullscreen works by requesting an orientation, and the host must forward the new
 * orientation to onConfigurationChanged. The host must also forward onResume, onPause and
 * onDestroy. isCanClickable gates touches and most buttons, and the static isPlayVedioNow flag
 * gates resume, error and prepared handling.
 */
package com.pelvolix.mlds.common.base.model.media.vitamio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.VedioDatasBean;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ImageViewUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtil;
import com.pelvolix.mlds.component.http.HttpURLConnectionUtils;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MySizeChangeLinstener;
import io.vov.vitamio.widget.VideoView;

import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * FrameLayout 视频,音频播放
 */
public class VitamioPlayerLayout extends FrameLayout implements View.OnClickListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
	public static final int CONNECT_NET = 1;
	public static final int DISCONNECT_NET = 0;
	/**
	 * Milliseconds that must remain after the saved position for onPrepared to offer resuming.
	 */
	public static final int finishTime = 3000;
	/**
	 * Shared by every instance and checked in onResume, onError and onPrepared, each of which
	 * returns early when it is false.
	 */
	public static boolean isPlayVedioNow;

	private View mediaBackView;

	private MediaPlayBean mediaPlayBean;
	private String mediaPlayTime;
	/**
	 * Position in milliseconds saved by onPause; startPlay and onResume seek back to it.
	 */
	private int playedTime;
	private FrameLayout.LayoutParams videoViewParams;
	private TextView media_title;

	private View controlView;
	/**
	 * activityPause makes onPrepared return at once, isPaused drives the play/pause toggle, and
	 * isOnline enables user seeking and buffer display.
	 */
	private boolean activityPause, isFullScreen, isPaused, isOnline;
	private boolean isChangedVideo;
	/**
	 * Read once in the constructor and subtracted from the display width when laid out in
	 * landscape.
	 */
	private int virtualBarHeigh;
	private View openFullScreenBtn;
	private SeekBar seekbar;
	private TextView play_time, total_time;
	private ImageButton video_start_btn;
	private static int position;
	/**
	 * Portrait video size: screen width with a 16:9 height, so a 1080 px screen gives 607 px.
	 */
	private int poritVideoWidth;
	private int poritVideoHeight;

	private View playViewImg;
	private RelativeLayout mp3View;
	private GifView playLogo;
	private GifView playLogoStop;

	private boolean isExitActivity;

	private LinearLayout ll_pop_view;
	private LinearLayout ll_pop_view_open;
	/** 是否横向全屏 */
	private boolean isChangeScreen = false;
	/**
	 * Delay in milliseconds before a pending HIDE_CONTROLER message hides the controls.
	 */
	private static final int TIME = 6868;
	/**
	 * 控制条是否显示
	 */
	private boolean isControllerShow = true;
	private static final int PROGRESS_CHANGED = 0;
	private static final int HIDE_CONTROLER = 1;
	/**
	 * While true and the saved position is at least 1000 ms, the first progress tick pauses
	 * playback so the resume prompt can be answered.
	 */
	private boolean isPlay = true;
	/**
	 * Saved resume position in milliseconds, parsed from the bean's suspend data in startViewPlay.
	 */
	private int playTime = 0;
	/**
	 * Epoch seconds at which startViewPlay was last called.
	 */
	private long inTime = 0;
	private LayoutInflater mInflater;
	/**
	 * 用于播放完成后回调
	 */
	public ClickPlayViewImpl clickPlayViewImpl;
	private CenterPopupWindow timePup;
	private VideoView videoView;
	/**
	 * The popup buttons clear this before dismissing, so the dismiss callback only restarts from
	 * zero when the popup closes some other way.
	 */
	private boolean isPressBackDiss = true;
	/**
	 * While true, every progress tick pauses playback and shows the play image.
	 */
	private boolean isShowLastTime;
	public static final String MP4TYPE = "mp4";
	public static final String MP3TYPE = "mp3";
	private String imageType;
	/**
	 * 进度条
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int currentPosition;
			switch (msg.what) {
			case PROGRESS_CHANGED:
				// The pause happens only once, because isPlay is set to false here.
				if (isPlay && playTime >= 1000) {
					videoView.pause();
					video_start_btn.setImageResource(R.drawable.player_play);
					playViewImg.setVisibility(View.VISIBLE);
					isPlay = false;
				} else if (isShowLastTime) {
					videoView.pause();
					video_start_btn.setImageResource(R.drawable.player_play);
					playViewImg.setVisibility(View.VISIBLE);
					isPlay = false;
				} else {
					if (videoView.isPlaying()) {
						video_start_btn.setImageResource(R.drawable.player_off);
						playViewImg.setVisibility(View.GONE);
					}
				}
				// Position is in milliseconds, the same unit as the seekbar maximum set in
				// onPrepared.
				currentPosition = (int) videoView.getCurrentPosition();
				seekbar.setProgress(currentPosition);
				if (isOnline) {
					int bufferPercent = videoView.getBufferPercentage();
					// Scales the buffer percentage to the seekbar range; for example, 40 percent
					// of a max of 120000 gives 48000.
					seekbar.setSecondaryProgress(bufferPercent * seekbar.getMax() / 100);
				} else {
					seekbar.setSecondaryProgress(0);
				}
				int minute, hour, second;
				// For example, 3725000 ms becomes 3725 s, then 62 min and 1 h; taking the
				// remainders gives 5 s and 2 min, shown as 01:02:05.
				second = currentPosition / 1000;
				minute = second / 60;
				hour = minute / 60;
				second = second % 60;
				minute = minute % 60;
				play_time.setText(String.format("%02d:%02d:%02d", hour, minute, second));
				// The loop stops re-posting itself once the position reaches the duration and
				// hands off to compleContrl. Otherwise it polls again in 100 ms.
				if (videoView.getDuration() > 0 && videoView.getCurrentPosition() >= videoView.getDuration()) {// 播放结束
					compleContrl();
				} else {
					myHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
				}
				break;
			case HIDE_CONTROLER:
				hideController();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 添加点击播放时间计时
	private TimerTask task;
	private Timer timer;
	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				studentTime++;
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Seconds counted since the last onPrepared, read by getStudyTime and getStudyProgress.
	 */
	private long studentTime;
	/**
	 * When false, onPrepared dismisses the hosting activity's loading dialog.
	 */
	private boolean isCarchLoad;
	private GestureDetector mGestureDetector;
	/**
	 * When false, gestures, seekbar hide timing and every button except the play image are
	 * ignored.
	 */
	private boolean isCanClickable;
	private SimpleActivity activity;

	public VitamioPlayerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout must be hosted by a SimpleActivity; otherwise nothing is inflated and every
		// view field stays null.
		if (!(context instanceof SimpleActivity))
			return;
		activity = (SimpleActivity) context;
		mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.media_palyview_mp4_new, this, true);
		virtualBarHeigh = PhoneUtils.getVirtualBarHeigh(activity);
		initView();
	}

	private void initView() {
		this.ll_pop_view = (LinearLayout) findViewById(R.id.ll_pop_view);
		this.ll_pop_view_open = (LinearLayout) findViewById(R.id.ll_pop_view_open);
		// The VideoView is built in code and added at index 0, so the inflated overlays draw above
		// it.
		videoView = new VideoView(activity);
		videoView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_bg_play_default));
		// Initial height of 203 dp, converted to pixels. setVideoScale later sets the actual video
		// size.
		videoViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(activity, 203));
		videoViewParams.gravity = Gravity.CENTER;
		videoView.setLayoutParams(videoViewParams);
		addView(videoView, 0);

		mp3View = (RelativeLayout) findViewById(R.id.mp3View);
		playLogo = (GifView) findViewById(R.id.playLogo);
		playLogoStop = (GifView) findViewById(R.id.playLogoStop);

		playViewImg = findViewById(R.id.playViewImg);
		controlView = findViewById(R.id.controlView);
		mediaBackView = findViewById(R.id.mediaBackView);
		mediaBackView.findViewById(R.id.media_back).setOnClickListener(this);
		media_title = (TextView) mediaBackView.findViewById(R.id.media_title);

		total_time = (TextView) controlView.findViewById(R.id.total_time);
		play_time = (TextView) controlView.findViewById(R.id.play_time);
		video_start_btn = (ImageButton) controlView.findViewById(R.id.video_start_btn);
		openFullScreenBtn = controlView.findViewById(R.id.video_fullscreen_btn);
		seekbar = (SeekBar) controlView.findViewById(R.id.seekbar);
		playLogo.setGifImage(R.drawable.mp3logo_play);
		playLogoStop.setGifImage(R.drawable.mp3logo_stop);

		playViewImg.setOnClickListener(this);
		video_start_btn.setOnClickListener(this);
		openFullScreenBtn.setOnClickListener(this);
		seekbar.setOnSeekBarChangeListener(this);

		/** 手势检测 */
		mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Re-applies the size for the current orientation and, if the controls are up,
				// shows them again.
				setVideoScale();
				if (isControllerShow) {
					showController();
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Toggles the controls. Showing them also schedules the delayed hide, and hiding
				// them cancels any pending hide first.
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
			public void onLongPress(MotionEvent event) {
				// When shown, the long press restarts the hide countdown. When hidden, it shows
				// the controls with no auto-hide.
				if (isControllerShow) {
					cancelDelayHide();
					hideControllerDelay();
				} else {
					cancelDelayHide();
					showController();
				}
			}
		});
		if (poritVideoWidth == 0 || poritVideoHeight == 0) {
			poritVideoWidth = PhoneUtils.getScreenWidth(activity);
			poritVideoHeight = (int) ((float) (9f * poritVideoWidth / 16f));
		}
		// The empty listener makes the control bar clickable, so taps on it are consumed there.
		controlView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		initVideoView();
		FrameLayout.LayoutParams layoutParams = (LayoutParams) ll_pop_view.getLayoutParams();
		// Popup width is five sevenths of the screen width, so 1080 px gives 771. Its height
		// matches the portrait video height.
		layoutParams.width = PhoneUtils.getScreenWidth(activity) * 5 / 7;
		layoutParams.height = poritVideoHeight;
		ll_pop_view.setLayoutParams(layoutParams);
	}

	/**
	 * Must run for every new VideoView, as startViewPlay does, or errors, preparation, completion
	 * and size changes would not reach this class.
	 */
	private void initVideoView() {
		videoView.setOnErrorListener(this);
		videoView.setMySizeChangeLinstener(new MySizeChangeLinstener() {

			@Override
			public void doMyThings() {
				setVideoScale();
			}
		});
		videoView.setOnPreparedListener(VitamioPlayerLayout.this);
		videoView.setOnCompletionListener(VitamioPlayerLayout.this);
		videoView.setVideoScale(poritVideoWidth, poritVideoHeight);
	}

	/**
	 * Stores imageType, which picks the fallback image for every later background: "course", in
	 * any case, uses default_course and anything else uses default_route. The fallback is blurred
	 * and is used when the URL is empty or loading it throws.
	 */
	public void setDefaultImg(String imgUrl, String imageType) {
		this.imageType = imageType;
		if (!StringUtils.isEmpty(imgUrl)) {
			try {
				ImageViewUtils.setBackground(imgUrl, videoView);
			} catch (Exception e) {
				e.printStackTrace();
				Bitmap bmp = BitmapFactory
						.decodeResource(getResources(),
								"course".equalsIgnoreCase(imageType) ? R.drawable.default_course : R.drawable.default_route);
				videoView.setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(bmp));
			}
		} else {
			Bitmap bmp = BitmapFactory
					.decodeResource(getResources(),
							"course".equalsIgnoreCase(imageType) ? R.drawable.default_course : R.drawable.default_route);
			videoView.setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(bmp));
		}

	}

	/**
	 * 开始播放
	 * 
	 * @param vedioData
	 *            资源数据
	 * @param vedioType
	 *            资源类
	 * @param bgUrl
	 *            背景图片
	 */
	public void startViewPlay(VedioDatasBean vedioData, String vedioType, String bgUrl) {
		activityPause = false;
		controlView.setVisibility(View.VISIBLE);
		// A new VideoView replaces the old one so listeners and scale are set up fresh for each
		// item.
		this.removeView(videoView);
		videoView = new VideoView(activity);
		videoView.setLayoutParams(videoViewParams);
		this.addView(videoView, 0);
		initVideoView();
		// Audio shows the background image and the running logo, and hides the fullscreen button
		// with INVISIBLE so it keeps its space.
		if (vedioType.equals(MP3TYPE)) {
			if (!StringUtils.isEmpty(bgUrl)) {
				try {
					videoView.setBackgroundDrawable(ImageViewUtils.setBackground(bgUrl));
				} catch (Exception e) {
					e.printStackTrace();
					Bitmap bmp = BitmapFactory.decodeResource(getResources(),
							"course".equalsIgnoreCase(imageType) ? R.drawable.default_course : R.drawable.default_route);
					videoView.setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(bmp));
				}
			} else {
				Bitmap bmp = BitmapFactory
						.decodeResource(getResources(),
								"course".equalsIgnoreCase(imageType) ? R.drawable.default_course : R.drawable.default_route);
				videoView.setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(bmp));
			}
			mp3View.setVisibility(View.VISIBLE);
			playLogo.setVisibility(View.VISIBLE);
			playLogoStop.setVisibility(View.GONE);
			openFullScreenBtn.setVisibility(View.INVISIBLE);
		} else {
			videoView.setBackgroundColor(ResourceUtils.getColor(io.vov.vitamio.R.color.transparent));
			mp3View.setVisibility(View.GONE);
			openFullScreenBtn.setVisibility(View.VISIBLE);
		}
		mediaPlayBean = vedioData.getMediaPlayBean();
		// 封装始播放时间
		media_title.setText(mediaPlayBean.getMediaTitle());
		// Suspend data is parsed as seconds and turned into a millisecond string, so "12.5"
		// becomes "12500". If that parse fails, the raw string is kept and the next parse may
		// leave playTime at 0.
		String smallPlayTime = mediaPlayBean.getSuspenddata();

		try {
			smallPlayTime = (long) (Double.parseDouble(smallPlayTime) * 1000) + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		// mediaPlayTime is shown in the resume prompt and compared with the total time text in
		// onPrepared.
		mediaPlayTime = TimeUtil.switchTime(smallPlayTime);
		double playTime = 0;
		try {
			playTime = Double.parseDouble(smallPlayTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.playTime = (int) playTime;
		Uri uri = Uri.parse(mediaPlayBean.getMideaUrl());
		if (uri != null) {
			Map<String, String> headers = HttpURLConnectionUtils.addHeaderMediaPlay();
			if (headers != null) {
				videoView.setVideoURI(uri, headers);
			} else {
				videoView.setVideoURI(uri);
			}
			// Marks the stream online, which enables user seeking and buffer display until
			// completion or an error clears it.
			isOnline = true;
		} else {
			video_start_btn.setImageResource(R.drawable.player_play);
			playViewImg.setVisibility(View.VISIBLE);
		}
		isCarchLoad = vedioData.isCarchLoad();
		inTime = System.currentTimeMillis() / 1000;
		startPlay();
		// For video, this requests landscape through onClick, which only acts while isCanClickable
		// is true.
		if (!vedioType.equals(MP3TYPE))
			openFullScreenBtn.performClick();
	}

	/**
	 * Seeks back to the position saved by onPause unless isChangedVideo is set, in which case the
	 * seek is skipped once and the flag is cleared.
	 */
	public void onResume() {
		isPaused = false;
		if (!isPlayVedioNow) {
			return;
		}
		if (!isChangedVideo) {
			videoView.seekTo(playedTime);
			videoView.resume();
			setMP3ViewStart();
		} else {
			isChangedVideo = false;
		}
		if (videoView.isPlaying()) {
			video_start_btn.setImageResource(R.drawable.player_off);
			hideControllerDelay();
		}
	}

	/**
	 * 开始播放
	 */
	private void startPlay() {
		// Resets fullscreen state before playback starts again.
		isFullScreen = false;
		if (!isChangedVideo) {
			videoView.seekTo(playedTime);
			videoView.start();
			playViewImg.setVisibility(View.GONE);
			video_start_btn.setImageResource(R.drawable.player_off);
		} else {
			isChangedVideo = false;
		}
		// The button icon and the auto-hide are applied only if the player already reports that it
		// is playing.
		if (videoView.isPlaying()) {
			video_start_btn.setImageResource(R.drawable.player_off);
			playViewImg.setVisibility(View.GONE);
			hideControllerDelay();
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isCanClickable) {
			boolean result = mGestureDetector.onTouchEvent(event);
			if (!result) {
				result = activity.onTouchEvent(event);
			}
			return result;
		} else {
			return super.onTouchEvent(event);
		}
	}

	/**
	 * isChangeScreen follows the orientation passed in, but isFullScreen flips on every call, so
	 * calls must alternate between portrait and landscape to stay in step.
	 */
	public void onConfigurationChanged(int screen) {
		if (screen == Configuration.ORIENTATION_PORTRAIT) {
			isChangeScreen = false;
		}
		if (screen == Configuration.ORIENTATION_LANDSCAPE) {
			isChangeScreen = true;
		}
		isFullScreen = !isFullScreen;
		setVideoScale();
		cancelDelayHide();
		showController();
		hideControllerDelay();
	}

	/**
	 * Saves the position before pausing so onResume can seek back to it.
	 */
	public void onPause() {
		activityPause = true;
		playedTime = (int) videoView.getCurrentPosition();
		videoView.pause();
		video_start_btn.setImageResource(R.drawable.player_play);
		playViewImg.setVisibility(View.VISIBLE);
	}

	public void onDestroy() {
		isExitActivity = true;
		// Removing both message types stops the progress loop and any pending hide.
		myHandler.removeMessages(PROGRESS_CHANGED);
		myHandler.removeMessages(HIDE_CONTROLER);
		videoView.stopPlayback();
		// playList is static, so this clears it for every instance.
		playList.clear();
		if (timer != null) {
			timer.cancel();
		}
	}

	// ************************************视频播放******************************************************
	/**
	 * 显示控制条
	 */
	private void showController() {
		controlView.setVisibility(View.VISIBLE);
		// The title and back bar is shown only in fullscreen.
		mediaBackView.setVisibility(isFullScreen ? View.VISIBLE : View.GONE);
		isControllerShow = true;
	}

	/**
	 * 取消延迟隐藏控制条
	 */
	private void cancelDelayHide() {
		myHandler.removeMessages(HIDE_CONTROLER);
	}

	/**
	 * 延迟隐藏控制条 每次点击屏幕后 进行该操作应先移除消息队列
	 */
	private void hideControllerDelay() {
		myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
	}

	/**
	 * 隐藏控制条
	 */
	private void hideController() {
		// In portrait the control bar stays visible, so only fullscreen hides it, and only while
		// clickable. The title bar and the shown flag are updated in every case.
		if (isCanClickable) {
			if (isFullScreen) {
				controlView.setVisibility(View.GONE);
			} else {
				controlView.setVisibility(View.VISIBLE);
			}
		}
		mediaBackView.setVisibility(View.GONE);
		isControllerShow = false;
	}

	/**
	 * 设置视频比例还原
	 */
	private void setVideoScale() {
		// Portrait clears the window fullscreen flags and uses the 16:9 portrait size. Landscape
		// sets the flags and fills the display minus the virtual bar, so a 2340 px wide display
		// with a 132 px bar gives 2208.
		if (!isChangeScreen) {
			changeNoFullScreen();
			if (poritVideoWidth == 0 || poritVideoHeight == 0) {
				poritVideoWidth = PhoneUtils.getScreenWidth(activity);
				poritVideoHeight = (int) ((float) (9f * poritVideoWidth / 16f));
			}
			videoView.setVideoScale(poritVideoWidth, poritVideoHeight);
			// 设置popWindow
			FrameLayout.LayoutParams layoutParams = (LayoutParams) ll_pop_view.getLayoutParams();
			layoutParams.width = PhoneUtils.getScreenWidth(activity) * 5 / 7;
			layoutParams.height = poritVideoHeight;
			ll_pop_view.setLayoutParams(layoutParams);
		} else {
			changeFullScreen();
			videoView.getVideoWidth();
			videoView.getVideoHeight();
			Display disp = activity.getWindowManager().getDefaultDisplay();
			int windowWidth = disp.getWidth() - virtualBarHeigh;
			int windowHeight = disp.getHeight();
			videoView.setVideoScale(windowWidth, windowHeight);
			// 设置popWindow
			FrameLayout.LayoutParams layoutParams = (LayoutParams) ll_pop_view.getLayoutParams();
			// The landscape popup width uses the full display width, including the virtual bar,
			// and its height is the window height.
			layoutParams.width = activity.getWindowManager().getDefaultDisplay().getWidth() * 5 / 7;
			layoutParams.height = windowHeight;
			ll_pop_view.setLayoutParams(layoutParams);
		}

	}

	/**
	 * Sizes the popup to half the given width and the full given height.
	 */
	private void setPopScale(int width, int height) {
		FrameLayout.LayoutParams layoutParams = (LayoutParams) ll_pop_view.getLayoutParams();
		layoutParams.width = (width / 2);
		layoutParams.height = height;
		ll_pop_view.setLayoutParams(layoutParams);
	}

	/**
	 * Adds FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS, which changeNoFullScreen removes again.
	 */
	private void changeFullScreen() {
		WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		activity.getWindow().setAttributes(attrs);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	private void changeNoFullScreen() {
		WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().setAttributes(attrs);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	@Override
	public void onClick(View v) {
		// The play image is handled before the clickable check. While not clickable, it only
		// notifies the callback, and every other id is ignored.
		if (v.getId() == R.id.playViewImg) {
			if (!isCanClickable) {
				if (null != clickPlayViewImpl) {
					clickPlayViewImpl.clickPlayView();
				}
			} else {
				setStopOrPlay();
			}

		}
		if (!isCanClickable) {
			return;
		}
		switch (v.getId()) {
		case R.id.media_back:
			// In portrait, pressing back marks the activity as exiting, so a later onPrepared
			// stops early. In fullscreen, it only returns to portrait.
			if (!isFullScreen) {
				isExitActivity = true;
			}
			playBack();
			break;
		// Declines the resume prompt: plays from zero and restarts the progress loop, with
		// isShowLastTime cleared so ticks no longer pause playback.
		case R.id.leftBtn:
			isPressBackDiss = false;
			isShowLastTime = false;
			isPlay = false;
			playTime = 0;
			againPlay(0);
			myHandler.sendEmptyMessage(PROGRESS_CHANGED);
			timePup.dismiss();
			break;
		case R.id.rightBtn:
			isPressBackDiss = false;
			isShowLastTime = false;
			// Accepts the resume prompt: seeks to the saved position, then clears it so later
			// ticks do not pause again.
			againPlay(playTime);
			isPlay = false;
			playTime = 0;
			myHandler.sendEmptyMessage(PROGRESS_CHANGED);
			timePup.dismiss();
			break;
		case R.id.video_fullscreen_btn: // 全屏
			// Only requests an orientation; the layout and isFullScreen change when the host calls
			// onConfigurationChanged.
			if (!isFullScreen) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			break;
		case R.id.video_start_btn: // 开始/暂停
			cancelDelayHide();
			// Same toggle as setStopOrPlay, except that pausing here leaves the controls as they
			// are.
			if (isPaused) {
				setMP3ViewStart();
				videoView.start();
				video_start_btn.setImageResource(R.drawable.player_off);
				playViewImg.setVisibility(View.GONE);
				hideControllerDelay();
			} else {
				setMP3ViewStop();
				videoView.pause();
				video_start_btn.setImageResource(R.drawable.player_play);
				playViewImg.setVisibility(View.VISIBLE);
			}
			isPaused = !isPaused;
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Clearing isOnline disables user seeking, and the progress loop shows no buffer. The
		// dialog appears only while isPlayVedioNow is set.
		videoView.stopPlayback();
		isOnline = false;
		if (!isPlayVedioNow) {
			return false;
		}
		new AlertDialog.Builder(activity)
				.setTitle(ResourceUtils.getString(R.string.common_center_popup_title_txt))
				.setMessage(ResourceUtils.getString(R.string.offline_detail_course_play_fail_hint))
				.setNegativeButton(ResourceUtils.getString(R.string.offline_detail_course_play_fail_try),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
							}
						})
				.setPositiveButton(ResourceUtils.getString(R.string.offline_detail_course_play_fail_exit),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								videoView.stopPlayback();
								dialog.cancel();
							}
						}).setCancelable(false).show();
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The order of checks matters: the loading dialog is dismissed before the exit check, so
		// it closes even when the activity is leaving.
		if (activityPause) {
			return;
		}
		if (!isPlayVedioNow) {
			return;
		}
		if (!isCarchLoad) {
			((SimpleActivity) activity).loadDialog.loadDialogDismiss();
		}
		if (isExitActivity) {
			return;
		}
		if (isControllerShow) {
			showController();
		}
		int time = (int) videoView.getDuration();
		// The seekbar maximum is the duration in milliseconds, so progress, seekTo and
		// getCurrentPosition share one unit.
		seekbar.setMax(time);
		time /= 1000; // 获得秒
		mediaPlayBean.setVedioTime(time + "");
		int minute = time / 60;
		int hour = minute / 60;
		int second = time % 60;
		minute = minute % 60;
		total_time.setText(String.format("%02d:%02d:%02d", hour, minute, second));
		hideControllerDelay();
		// Offers to resume when at least 1000 ms were saved, the saved time differs from the
		// total, and more than finishTime remains. For example, 600 s with 30000 ms saved leaves
		// 570000 ms, so the prompt appears. Less than 1000 ms saved, or a saved time equal to the
		// total, restarts from zero.
		if (playTime >= 1000 && !isExitActivity && !total_time.getText().toString().equals(mediaPlayTime)) {
			if (time * 1000 - playTime > finishTime) {
				try {
					showMediaPlayTime();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (!isExitActivity) {
				isPlay = false;
				playTime = 0;
				againPlay(0);
			}
		}
		if (isExitActivity) {
			return;
		}
		myHandler.sendEmptyMessage(PROGRESS_CHANGED);
		// Any earlier timer is cancelled and a daemon Timer ticks every 1000 ms from 0, posting
		// what == 1 to the counting handler.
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

	/**
	 * Seeks to a millisecond position, starts playback and sets the playing icons.
	 */
	private void againPlay(int playTime) {
		videoView.seekTo(playTime);
		videoView.start();
		video_start_btn.setImageResource(R.drawable.player_off);
		playViewImg.setVisibility(View.GONE);
	}

	/**
	 * 播放完成后调用
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		playList.size();
		seekbar.setProgress(seekbar.getMax());
		compleContrl();
	}

	/**
	 * 播放完成后的处理
	 */
	private void compleContrl() {
		try {
			isOnline = false;
			if (null != clickPlayViewImpl) {
				isCanClickable = false;
				clickPlayViewImpl.nextPlayVedio();
			}
			stopPlaybackAndCanCoutinue();
			playBack();
		} catch (Exception e) {

		}
	}

	public void stopPlaybackAndCanCoutinue() {
		videoView.stopPlayback();
	}

	/**
	 * @Description 刷新播放视窗
	 */
	public void resetVedioView(String bgUrl) {
		stopPlaybackAndCanCoutinue();
		if (!StringUtils.isEmpty(bgUrl)) {
			try {
				videoView.setBackgroundDrawable(ImageViewUtils.setBackground(bgUrl));
			} catch (Exception e) {
				e.printStackTrace();
				Bitmap bmp = BitmapFactory.decodeResource(getResources(),
						"course".equalsIgnoreCase(imageType) ? R.drawable.default_course : R.drawable.default_route);
				videoView.setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(bmp));
			}
		} else {
			Bitmap bmp = BitmapFactory
					.decodeResource(getResources(),
							"course".equalsIgnoreCase(imageType) ? R.drawable.default_course : R.drawable.default_route);
			videoView.setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(bmp));
		}
		playLogo.setVisibility(View.GONE);
		playLogoStop.setVisibility(View.GONE);
		mp3View.setVisibility(View.GONE);
		controlView.setVisibility(View.GONE);
		playViewImg.setVisibility(View.VISIBLE);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags seek, and only while the stream is marked online. Progress is in
		// milliseconds.
		if (fromUser && isOnline) {
			videoView.seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Holds the controls on screen while the user drags.
		if (isCanClickable) {
			myHandler.removeMessages(HIDE_CONTROLER);
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (isCanClickable) {
			// Restarts the hide countdown and restores the playing icons after a drag.
			myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
			if (videoView.isPlaying()) {
				video_start_btn.setImageResource(R.drawable.player_off);
				playViewImg.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Static list shared by all instances, cleared in onDestroy.
	 */
	public static LinkedList<MovieInfo> playList = new LinkedList<MovieInfo>();

	public class MovieInfo {
		String path;
		String displayName;
	}

	// ********************************进度计算*******************************

	/**
	 * 展示是否从上次退出的学习时间继续学习
	 */
	private void showMediaPlayTime() {
		// isShowLastTime keeps each progress tick pausing playback until a button or a dismissal
		// clears it. The popup is created once and reused.
		isShowLastTime = true;
		if (null == timePup) {
			timePup = new CenterPopupWindow(activity, true);
		}
		timePup.setDismissControll(new CenterPopupWindow.DismissControll() {

			@Override
			public void controllHandler() {
				if (isPressBackDiss) {
					isPressBackDiss = false;
					isShowLastTime = false;
					isPlay = false;
					playTime = 0;
					againPlay(0);
					myHandler.sendEmptyMessage(PROGRESS_CHANGED);
				}
			}
		});
		timePup.showPopup(timePup.getContentView());
		timePup.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		timePup.getContent().setText(
				ResourceUtils.getString(R.string.offline_detail_course_play_continue_hint).replace("%s", mediaPlayTime));
		timePup.getLeftBtn().setText(ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
		timePup.getRightBtn().setText(ResourceUtils.getString(R.string.common_center_popup_continue_txt));
		// Both buttons are routed to this class's onClick, where the leftBtn and rightBtn cases
		// handle them while isCanClickable is true.
		timePup.getLeftBtn().setOnClickListener(this);
		timePup.getRightBtn().setOnClickListener(this);
	}

	/*********************** 供外部类调用的方法 ****************************************/
	public MediaPlayBean getMediaPlayBean() {
		return mediaPlayBean;
	}

	/**
	 * 播放完成后回调
	 */
	public interface ClickPlayViewImpl {

		/**
		 * Called from compleContrl after interaction has been switched off.
		 */
		public void nextPlayVedio();

		/**
		 * Called when the play image is tapped while the layout is not clickable.
		 */
		public void clickPlayView();
	}

	public void setCanClickable(boolean isCanClickable) {
		this.isCanClickable = isCanClickable;
	}

	private void playBack() {
		// Requests portrait; with isFullScreen set, this also drives the layout back through
		// onConfigurationChanged.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public long getInTime() {
		// Epoch seconds recorded by startViewPlay.
		return inTime;
	}

	/**
	 * 当前播放位置(秒)
	 */
	public int getVideoViewCurrentPosition() {
		// Integer division truncates, so 12999 ms reports 12.
		return (int) (videoView.getCurrentPosition() / 1000);
	}

	public void setClickPlayViewImpl(ClickPlayViewImpl clickPlayViewImpl) {
		this.clickPlayViewImpl = clickPlayViewImpl;
	}

	public float getVideoProgress() {
		// Fraction of the seekbar range, where both values are in milliseconds once onPrepared has
		// set the maximum.
		return (float) seekbar.getProgress() / (float) seekbar.getMax();
	}

	/**
	 * @Description 获得视频学习进度
	 */
	public float getStudyProgress() {
		// Adds the stored total seconds to the seconds counted here and divides by the video
		// length, so 120 + 60 over 600 gives 0.3. The call also cancels and drops the timer, and
		// any failure, including having no timer, returns 0.
		try {
			float vedioTime = Float.parseFloat(mediaPlayBean.getVedioTime());
			float totalTime = Float.parseFloat(mediaPlayBean.getTotalTime());
			timer.cancel();
			timer = null;
			return (totalTime + studentTime) / vedioTime;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public long getStudyTime() {
		// Seconds counted by the one-second timer since the last preparation.
		return studentTime;
	}

	/**
	 * @Description 开始/停止播放
	 */
	public void setStopOrPlay() {
		// Resuming restarts the hide countdown. Pausing cancels it and shows the controls.
		if (isPaused) {
			setMP3ViewStart();
			videoView.start();
			video_start_btn.setImageResource(R.drawable.player_off);
			playViewImg.setVisibility(View.GONE);
			cancelDelayHide();
			hideControllerDelay();
		} else {
			setMP3ViewStop();
			videoView.pause();
			video_start_btn.setImageResource(R.drawable.player_play);
			playViewImg.setVisibility(View.VISIBLE);
			cancelDelayHide();
			showController();
		}
		isPaused = !isPaused;

	}

	/***
	 * MP3播放logo
	 */
	private void setMP3ViewStart() {

		// The logo is swapped only when the audio view is showing, so this does nothing for video.
		if (mp3View.getVisibility() == View.VISIBLE) {
			playLogo.setVisibility(View.VISIBLE);
			playLogoStop.setVisibility(View.GONE);
		}
	}

	private void setMP3ViewStop() {
		if (mp3View.getVisibility() == View.VISIBLE) {
			playLogo.setVisibility(View.GONE);
			playLogoStop.setVisibility(View.VISIBLE);
		}
	}

	public LinearLayout getPopView() {
		return this.ll_pop_view;
	}

	public LinearLayout getPopViewOpen() {
		return this.ll_pop_view_open;
	}

	public View getPlayViewImg() {
		return playViewImg;
	}

}
