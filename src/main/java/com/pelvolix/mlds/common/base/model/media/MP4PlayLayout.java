/*
 * A FrameLayout that plays one course item, audio or video, through an MP4View and draws its own
 * overlay controls: a play/pause button, a seek bar, elapsed and total time, a back/title bar and
 * a fullscreen button. startViewPlay sets the background, parses the saved position, sets the URI
 * and starts playback. onPrepared then fills in the duration, decides whether to offer resuming,
 * starts a 100 ms progress loop on myHandler, and starts a one-second timer that counts study
 * seconds through handler. Taps, gestures and a delayed HIDE_CONTROLER message show and hide the
 * controls, and orientation changes are passed in through onConfigurationChanged, which rescales
 * the video. The static playList, position and isPlayVedioNow are shared by every instance, and
 * isCanClickable gates most user input.
 */
package com.pelvolix.mlds.common.base.model.media;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ImageViewUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtil;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The view registers itself as the click, error, prepared, completion and seek-bar listener, so a
 * single onClick dispatches on view id for its own buttons and the resume popup's buttons.
 */
public class MP4PlayLayout extends FrameLayout implements View.OnClickListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Receives user actions while clicks are disabled: taps on playViewImg go to clickPlayView,
	 * and the end of the play list calls nextPlayVedio. It may be null; both call sites check.
	 */
	public ClickPlayViewImpl clickPlayViewImpl;
	/**
	 * Set true once a URI is given in startViewPlay, and false on error or completion; while
	 * false, no buffer progress is shown and user seeks are ignored.
	 */
	private boolean isOnline;
	/**
	 * Shared by all instances; onCompletion walks it with the static position, and onDestroy
	 * clears it.
	 */
	public static LinkedList<MovieInfo> playList = new LinkedList<MovieInfo>();
	/** 课程播放列表 **/
	public static boolean isPlayVedioNow;
	/** 正在播放课程 **/
	private static int position;
	/** 课程播放位置 **/
	private MP4View videoView;
	/** 视频播放View类 自定义View **/
	private View controlView,mediaBackView;
	/** 视频播放按钮控制栏 **/
	public static final String MP4TYPE = "mp4";
	public static final String MP3TYPE = "mp3";
	private RelativeLayout mp3View;
	/** 音频播放背景view **/
	private View playViewImg;
	/** 暂停view **/
	/** 竖屏模式下视频宽度 **/
	private int poritVideoWidth;
	/** 竖屏模式下视频高度 **/
	private int poritVideoHeight;
	/** 标题 **/
	private TextView media_title;
	private ImageButton video_start_btn;
	/** 播放按钮 **/
	private View openFullScreenBtn;
	private SeekBar seekbar;
	/** 音频进度条 **/
	private TextView total_time, play_time;
	/** 音频总时长 **/
	private boolean isControllerShow = true;
	private boolean isFullScreen;
	/**
	 * Starts true; a PROGRESS_CHANGED tick that sees it true pauses playback and then clears it,
	 * which is how the video waits for the resume popup.
	 */
	private boolean isPlay = true;
	private boolean isExitActivity;
	/**
	 * Saved resume position in milliseconds, parsed from the bean; it is reset to 0 once playback
	 * restarts from the beginning or resumes.
	 */
	private int playTime = 0;
	/** 播放时长 **/
	private final static int PROGRESS_CHANGED = 0;
	private final static int HIDE_CONTROLER = 1;
	/** 取消点击屏幕，控制器显示 **/
	private static final int TIME = 6868;
	/**
	 * Created in onPrepared and cancelled in getStudyProgress or before the next prepare.
	 */
	private Timer timer;
	private TimerTask task;
	/**
	 * Toggled by the play button and by setStopOrPlay; onResume resets it to false.
	 */
	private boolean isPaused;
	/**
	 * Follows the orientation passed to onConfigurationChanged (true for landscape) and chooses
	 * the branch in setVideoScale.
	 */
	private boolean isChangeScreen = false;
	private SimpleActivity activity;
	/**
	 * Wall-clock seconds at the moment startViewPlay ran.
	 */
	private long inTime = 0;
	/**
	 * Position in milliseconds captured by onPause, and the target of the seek in onResume and
	 * startPlay.
	 */
	private int playedTime;
	/** 播放进度 **/
	private long studentTime;
	/** 本次学习时长（秒） **/
	private MediaPlayBean mediaPlayBean;
	/**
	 * When true, the next startPlay or onResume skips its seek and start and resets the flag.
	 */
	private boolean isChangedVideo;
	/** 是否切换视频 **/
	private GifView playLogo, playLogoStop;
	private CenterPopupWindow timePup;
	/**
	 * Formatted resume time, substituted into the resume popup text.
	 */
	private String mediaPlayTime;
	/**
	 * Copied from the bean; when false, onPrepared dismisses the activity's loading dialog.
	 */
	private boolean isCarchLoad;
	private GestureDetector mGestureDetector;
	/**
	 * Defaults to false; gates gesture handling, most onClick cases, seek-bar tracking and the
	 * hiding of the control bar.
	 */
	private boolean isCanClickable;
	private LayoutInflater mInflater;
	private LinearLayout ll_pop_view,ll_pop_view_open;
	private ImageView iamge;
	public static final int CONNECT_NET = 1;
	public static final int DISCONNECT_NET = 0;

	public MP4PlayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Layout inflation and view lookup happen only inside a SimpleActivity; any other context
		// leaves every view field unset.
		if (!(context instanceof SimpleActivity))
			return;
		activity = (SimpleActivity) context;
		this.mInflater = LayoutInflater.from(context);
		// attachToRoot is true, so the inflated children belong to this layout and initView can
		// find them with findViewById.
		this.mInflater.inflate(R.layout.media_palyview_mp4, this, true);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		iamge = (ImageView) findViewById(R.id.iamge);
		ll_pop_view = (LinearLayout) findViewById(R.id.ll_pop_view);
		ll_pop_view_open = (LinearLayout) findViewById(R.id.ll_pop_view_open);
		videoView = (MP4View) findViewById(R.id.video_view);
		mp3View = (RelativeLayout) findViewById(R.id.mp3View);
		playLogo = (GifView) findViewById(R.id.playLogo);
		playLogoStop = (GifView) findViewById(R.id.playLogoStop);
		playViewImg = findViewById(R.id.playViewImg);
		controlView = findViewById(R.id.controlView);

		mediaBackView=findViewById(R.id.mediaBackView);
		mediaBackView.findViewById(R.id.media_back).setOnClickListener(this);
		media_title=(TextView)mediaBackView.findViewById(R.id.media_title);
		total_time = (TextView) controlView.findViewById(R.id.total_time);
		play_time = (TextView) controlView.findViewById(R.id.play_time);
		video_start_btn = (ImageButton) controlView
				.findViewById(R.id.video_start_btn);
		openFullScreenBtn = controlView
				.findViewById(R.id.video_fullscreen_btn);
		seekbar = (SeekBar) controlView.findViewById(R.id.seekbar);
		playLogo.setGifImage(R.drawable.mp3logo_play);
		playLogoStop.setGifImage(R.drawable.mp3logo_stop);
		playViewImg.setOnClickListener(this);
		video_start_btn.setOnClickListener(this);
		openFullScreenBtn.setOnClickListener(this);
		videoView.setOnErrorListener(this);
		videoView.setMySizeChangeLinstener(new MP4View.MySizeChangeLinstener() {
			
			@Override
			public void doMyThings() {
				setVideoScale();
			}
		});
		seekbar.setOnSeekBarChangeListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		// 单击或双击的Listenter
		mGestureDetector = new GestureDetector(
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						// Showing the controls schedules a hide after TIME ms; hiding them first
						// removes any pending hide.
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
					public boolean onDoubleTap(MotionEvent e) {
						// Rescales using the current isChangeScreen, then reasserts the controls
						// if they are shown.
						setVideoScale();
						if (isControllerShow) {
							showController();
						}
						return true;
					}

					@Override
					public void onLongPress(MotionEvent e) {
						// If shown, restarts the hide countdown; otherwise shows the controls
						// without scheduling a hide.
						if (isControllerShow) {
							cancelDelayHide();
							hideControllerDelay();

						} else {
							cancelDelayHide();
							showController();
						}
					}
				});
		// The default portrait size is screen width by 16:9 height; for example, a width of 1080
		// gives 1080*9/16 = 607.5, truncated to 607.
		if (poritVideoWidth == 0 || poritVideoHeight == 0) {
			poritVideoWidth = PhoneUtils.getScreenWidth(activity);
			poritVideoHeight = (int) ((poritVideoWidth * 9.0f) / 16.0f);
		}
		videoView.setVideoScale(poritVideoWidth, poritVideoHeight);

		// Giving the bar a click listener makes it clickable, so taps on it are consumed there and
		// do not reach this layout's gesture handling.
		controlView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		
		// The popup area is 5/7 of the screen width and as tall as the video; a 1080-wide screen
		// gives 771 by 607.
		FrameLayout.LayoutParams layoutParams_p = (FrameLayout.LayoutParams) ll_pop_view.getLayoutParams();
		layoutParams_p.width = PhoneUtils.getScreenWidth(activity)*5/7;
		layoutParams_p.height = poritVideoHeight;
		ll_pop_view.setLayoutParams(layoutParams_p);
	}

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:
				// After the user has chosen, or when there is no resume position, isPlay is false
				// and playTime is below 1000, so a tick only refreshes the icons. While isPlay is
				// still true (resume popup open), the tick pauses playback and shows the play
				// overlay instead.
				if (!isPlay && playTime < 1000) {
					if (videoView.isPlaying()) {
						video_start_btn.setImageResource(R.drawable.player_off);
						playViewImg.setVisibility(View.GONE);
					}
				} else {
					videoView.pause();
					video_start_btn.setImageResource(R.drawable.player_play);
					playViewImg.setVisibility(View.VISIBLE);
					isPlay = false;
				}
				// This local variable shadows the static list index of the same name.
				int position = videoView.getCurrentPosition();
				seekbar.setProgress(position);
				if (isOnline) {
					@SuppressWarnings("deprecation")
					int percent = videoView.getBufferPercentage();
					// The seek-bar max is the duration in ms, so the buffer percentage is scaled
					// onto it; for example, 40% of 600000 gives 240000.
					seekbar.setSecondaryProgress(percent
							* seekbar.getMax() / 100);
				} else {
					seekbar.setSecondaryProgress(0);
				}
				// For example, 3725000 ms gives 3725 s, minute 62, hour 1, second 5, then minute
				// 2, shown as 01:02:05.
				int time = position / 1000;
				int minute = time / 60;
				int hour = minute / 60;
				int second = time % 60;
				minute %= 60;
				play_time.setText(String.format("%02d:%02d:%02d", hour, minute,
						second));
				sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
				break;
			case HIDE_CONTROLER:
				hideController();
				break;
			}
			super.handleMessage(msg);
		};
	};

	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				studentTime++;

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 设置默认背景图
	 * 
	 */
	public void setDefaultImg(String url) {
		Bitmap btp;
		if (!StringUtils.isEmpty(url)) {
			try {
				videoView.setBackgroundDrawable(ImageViewUtils.setBackground(url));
			} catch (Exception e) {
				e.printStackTrace();
				btp = BitmapFactory.decodeResource(getResources(), R.drawable.course_bg_play_default);
				videoView.setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(btp));
			}
		}else{
			btp = BitmapFactory.decodeResource(getResources(), R.drawable.course_bg_play_default);
			videoView.setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(btp));
		}
		iamge.setVisibility(View.INVISIBLE);
	}

	/**
	 * 开始播放视频
	 *
	 * @param vedioBean
	 * @param fileType
	 */
	public void startViewPlay(VedioDatasBean vedioBean, String fileType, String imgUrl) {
		controlView.setVisibility(View.VISIBLE);
		iamge.setVisibility(View.VISIBLE);
		// Audio shows mp3View with the animated playing logo and hides the fullscreen button;
		// video uses a transparent background instead.
		if (fileType.equals(MP3TYPE)) {
			Bitmap btp;
			if (!StringUtils.isEmpty(imgUrl)) {
				try {
					videoView.setBackgroundDrawable(ImageViewUtils.setBackground(imgUrl));
				} catch (Exception e) {
					e.printStackTrace();
					btp = BitmapFactory.decodeResource(getResources(), R.drawable.course_bg_play_default);
					videoView.setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(btp));
				}
				
			}else{
				btp = BitmapFactory.decodeResource(getResources(), R.drawable.course_bg_play_default);
				videoView.setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(btp));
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
		mediaPlayBean = vedioBean.getMediaPlayBean();
		media_title.setText(mediaPlayBean.getMediaTitle());
		// The suspend data holds seconds as a decimal string and is converted to a millisecond
		// string, so "12.5" becomes "12500". Null or unparsable text becomes "0".
		String playTime = mediaPlayBean.getSuspenddata();
		double d;
		try {
			d = Double.parseDouble(playTime);
			playTime = (long) (d * 1000) + "";
		} catch (Exception e) {
			playTime = "0";
			e.printStackTrace();
		}
		mediaPlayTime = TimeUtil.switchTime(playTime);
		this.playTime = (int) Double.parseDouble(playTime);
		Uri myUri = Uri.parse(mediaPlayBean.getMideaUrl());
		if (myUri != null) {
			// Any current playback is stopped before the new URI is set.
			videoView.stopPlayback();
			videoView.setVideoURI(myUri);
			isOnline = true;
		} else {
			video_start_btn.setImageResource(R.drawable.player_play);
			playViewImg.setVisibility(View.VISIBLE);
		}
		this.isCarchLoad = vedioBean.isCarchLoad();
		inTime = System.currentTimeMillis() / 1000;
		startPlay();

		// For video, the fullscreen click is simulated; it requests landscape only while
		// isCanClickable is true, because startPlay has just reset isFullScreen.
		if (!fileType.equals(MP3TYPE)) {
			openFullScreenBtn.performClick();
		}

	}

	/**
	 * Does nothing unless the static isPlayVedioNow is set; it resumes from the position onPause
	 * saved.
	 */
	public void onResume() {
		this.isPaused = false;
		if (!isPlayVedioNow) {
			return;
		}
		if (!isChangedVideo) {
			videoView.seekTo(playedTime);
			videoView.start();
		} else {
			isChangedVideo = false;
		}
		if (videoView.isPlaying()) {
			video_start_btn.setImageResource(R.drawable.player_off);
			hideControllerDelay();
		}

	}

	/**
	 * Resets isFullScreen, then seeks to playedTime and starts. The icons are updated immediately
	 * as well as after the isPlaying check.
	 */
	private void startPlay() {
		this.isFullScreen = false;
		if (!isChangedVideo) {
			videoView.seekTo(playedTime);
			videoView.start();
			playViewImg.setVisibility(View.GONE);
			video_start_btn.setImageResource(R.drawable.player_off);
		} else {
			isChangedVideo = false;
		}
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
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 屏幕方向改变时调整播放界面
	 */
	public void onConfigurationChanged(int orentation) {
		if (orentation == Configuration.ORIENTATION_PORTRAIT) {
			isChangeScreen = false;
		}
		if (orentation == Configuration.ORIENTATION_LANDSCAPE) {
			isChangeScreen = true;
		}
		isFullScreen = !isFullScreen;
		setVideoScale();
		cancelDelayHide();
		showController();
		hideControllerDelay();
	}

	/**
	 * Saves the position in ms so that onResume can seek back to it.
	 */
	public void onPause() {
		playedTime = videoView.getCurrentPosition();
		videoView.pause();
		video_start_btn.setImageResource(R.drawable.player_play);
		playViewImg.setVisibility(View.VISIBLE);
	}

	/**
	 * isExitActivity makes a late onPrepared return early. Clearing playList affects every
	 * instance, because the list is static.
	 */
	public void onDestroy() {
		this.isExitActivity = true;
		myHandler.removeMessages(PROGRESS_CHANGED);
		myHandler.removeMessages(HIDE_CONTROLER);
		videoView.stopPlayback();
		playList.clear();
	}

	/**
	 * 显示控制器
	 */
	private void showController() {
		controlView.setVisibility(VISIBLE);
		// The back/title bar is shown only in fullscreen.
		mediaBackView.setVisibility(isFullScreen?VISIBLE:GONE);
		isControllerShow = true;
	}

	/**
	 * 取消延时隐藏控制器
	 */
	private void cancelDelayHide() {
		myHandler.removeMessages(HIDE_CONTROLER);
	}

	/**
	 * 延时隐藏控制器
	 */
	private void hideControllerDelay() {
		// Posts without removing any pending HIDE_CONTROLER, so several can be queued unless
		// cancelDelayHide runs first.
		myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
	}

	/**
	 * 隐藏控制器
	 */
	private void hideController() {
		// In portrait the control bar stays visible even when "hidden"; only fullscreen removes
		// it, and while not clickable its visibility is left as is.
		if (isCanClickable) {
			if (isFullScreen) {
				controlView.setVisibility(GONE);
			} else {
				controlView.setVisibility(VISIBLE);
			}
		}
		mediaBackView.setVisibility(GONE);
		isControllerShow = false;
	}

	/**
	 * 设置视频比例
	 */
	private void setVideoScale() {
		// Portrait leaves fullscreen and uses the stored 16:9 size; landscape enters fullscreen
		// and fits the video into the display.
		if (!isChangeScreen) {
			changeNoFullScreen();
			if (poritVideoWidth == 0 || poritVideoHeight == 0) {
				poritVideoWidth = PhoneUtils.getScreenWidth(activity);
				poritVideoHeight = (int) ((poritVideoWidth * 9.0f) / 16.0f);
			}
			videoView.setVideoScale(poritVideoWidth, poritVideoHeight);
			
			FrameLayout.LayoutParams layoutParams_p = (FrameLayout.LayoutParams) ll_pop_view.getLayoutParams();
			layoutParams_p.width = PhoneUtils.getScreenWidth(activity)*5/7;
			layoutParams_p.height = poritVideoHeight;
			ll_pop_view.setLayoutParams(layoutParams_p);
			
		} else {
			changeFullScreen();
			int vwidth = videoView.getVideoWidth();// 获取原视频宽度
			int vheight = videoView.getVideoHeight();// 获取原视频高度
			Display disp = activity.getWindowManager().getDefaultDisplay();
			@SuppressWarnings("deprecation")
			int width = disp.getWidth();
			@SuppressWarnings("deprecation")
			int height = disp.getHeight();
			
			// Letterbox fit: for a 1280x720 video on a 1920x1200 display, 1280*1200 > 1920*720, so
			// height becomes 1920*720/1280 = 1080 and width stays 1920. An unknown video size
			// fills the whole display.
			if (vwidth > 0 && vheight > 0) {
				if (vwidth * height > width * vheight) {
					height = width * vheight / vwidth;
					
				} else if (vwidth * height < width * vheight) {
					width = height * vwidth / vheight;
				}
			}
			videoView.setVideoScale(width, height);
			
			
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ll_pop_view.getLayoutParams();
			// In landscape the popup area is 5/7 of the display width and takes the fitted video
			// height.
			layoutParams.width = activity.getWindowManager().getDefaultDisplay().getWidth()*5/7;
			layoutParams.height = height;
			ll_pop_view.setLayoutParams(layoutParams);
			
		}
	}
	
	private void setPopScale(int width, int height) {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ll_pop_view.getLayoutParams();
		layoutParams.width = width / 2;
		layoutParams.height = height;
		ll_pop_view.setLayoutParams(layoutParams);
	}

	/**
	 * 切换全屏
	 */
	private void changeFullScreen() {
		WindowManager.LayoutParams params = activity.getWindow()
				.getAttributes();
		// FLAG_FULLSCREEN hides the status bar, and FLAG_LAYOUT_NO_LIMITS lets the window extend
		// beyond the screen decorations.
		params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		activity.getWindow().setAttributes(params);
		activity.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	/**
	 * 切换非全屏
	 */
	private void changeNoFullScreen() {
		WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
		// Both flags are cleared so that the portrait layout gets the status bar back.
		attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().setAttributes(attr);
		activity.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	@Override
	public void onClick(View v) {
		// playViewImg is handled before the clickable check: while disabled it notifies the
		// callback, and while enabled it toggles playback.
		if (v.getId() == R.id.playViewImg) {

			if (!isCanClickable) {
				if (clickPlayViewImpl != null)
					clickPlayViewImpl.clickPlayView();
			} else {
				setStopOrPlay();
			}
		}
		if (!isCanClickable) {
			return;
		}
		switch (v.getId()) {
		case R.id.video_start_btn: // 播放和暂停
			cancelDelayHide();
			if (isPaused) {
				setMP3ViewStart();
				videoView.start();
				video_start_btn.setImageResource(R.drawable.player_off);
				playViewImg.setVisibility(View.GONE);
				hideControllerDelay();
				/*
				 * 开始播放视频
				 */

			} else {
				setMP3ViewStop();
				videoView.pause();
				video_start_btn.setImageResource(R.drawable.player_play);
				playViewImg.setVisibility(View.VISIBLE);
				/*
				 * 暂停播放
				 */
			}
			isPaused = !isPaused;
			break;
		case R.id.media_back:
			isExitActivity=true;
			playBack();
			break;
		// Cancel on the resume popup restarts from 0. The continue button seeks to the saved
		// playTime before clearing it. Both post a tick with isPlay false, so the loop shows the
		// playing state.
		case R.id.leftBtn:
			isPlay = false;
			playTime = 0;
			againPlay(playTime);
			myHandler.sendEmptyMessage(PROGRESS_CHANGED);
			timePup.dismiss();
			break;
		case R.id.rightBtn:
			againPlay(playTime);
			isPlay = false;
			playTime = 0;
			myHandler.sendEmptyMessage(PROGRESS_CHANGED);
			timePup.dismiss();
			break;
		// This only requests an orientation; the layout itself changes when onConfigurationChanged
		// is called.
		case R.id.video_fullscreen_btn: // 切换全屏
			if (!isFullScreen) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		videoView.stopPlayback();
		isOnline = false;
		if (isPlayVedioNow) {
			new AlertDialog.Builder(activity)
					.setTitle(ResourceUtils.getString(R.string.common_center_popup_title_txt))
					.setMessage(ResourceUtils.getString(R.string.offline_detail_course_play_fail_hint))
					.setNegativeButton(ResourceUtils.getString(R.string.offline_detail_course_play_fail_try),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									videoView.openVideo();
								}
							})
					.setPositiveButton(ResourceUtils.getString(R.string.offline_detail_course_play_fail_exit),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									videoView.stopPlayback();
									dialog.cancel();
								}
							})
					.setCancelable(false).show();
		}
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer arg0) {
		// Returns without any setup unless the static playing flag is set or when the activity is
		// exiting. The load dialog is dismissed before the exit check.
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
		// The seek-bar max is the duration in ms, so progress and seekTo share one unit; the bean
		// stores whole seconds.
		int totalTime = videoView.getDuration();
		seekbar.setMax(totalTime);
		int time = totalTime / 1000;
		mediaPlayBean.setVedioTime(time + "");
		int minute = time / 60;
		int hour = minute / 60;
		int second = time % 60;
		minute %= 60;
		total_time.setText(String.format("%02d:%02d:%02d", hour, minute,
				second));
		hideControllerDelay();
		// A saved position under one second is treated as none, and playback starts from 0. The
		// resume prompt is shown only when more than 3 s remain; otherwise playback restarts
		// from 0.
		if (playTime < 1000 || isExitActivity) {
			if (isExitActivity) {
				return;
			}
			isPlay = false;
			playTime = 0;
			againPlay(playTime);
		} else {
			int endTime = time * 1000;
			// For example, with a duration of 600 s, a saved position of 598000 leaves 2000 ms and
			// restarts from 0, while 120000 shows the popup.
			if (endTime - playTime > 3000) {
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

		}
		if (isExitActivity) {
			return;
		}
		myHandler.sendEmptyMessage(PROGRESS_CHANGED);
		// Study time restarts at zero on each prepare, and a new Timer is created each time after
		// any previous one is cancelled; getStudyProgress cancels it.
		studentTime = 0;
		try {
			if (timer != null) {
				timer.cancel();
			}
			// A daemon timer that posts one message right away and then one every 1000 ms.
			timer = new Timer(true);
			task = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			};
			timer.schedule(task, 0, 1000);
		} catch (Exception p) {
			p.printStackTrace();
		}
	}

	public long getStudyTime() {
		return studentTime;
	}

	/**
	 * Seeks, starts, and switches the icons to the playing state.
	 */
	private void againPlay(int playTime) {
		videoView.seekTo(playTime);
		videoView.start();
		video_start_btn.setImageResource(R.drawable.player_off);
		playViewImg.setVisibility(View.GONE);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// position is static and is incremented before the comparison; with an empty list, 0
		// becomes 1 and the end branch runs.
		int count = playList.size();
		isOnline=false;
		if (++position < count) {
			
			videoView.setVideoPath(playList.get(position).path);
		} else {
			// Once the list is done, clicks are disabled and the callback is asked for the next
			// item; playback then stops in a resumable way and portrait is requested.
			if(clickPlayViewImpl!=null){
				this.isCanClickable = false;
				clickPlayViewImpl.nextPlayVedio();
			}
			stopPlaybackAndCanCoutinue();
			playBack();
		}
	}

	/**
	 * 使vitamio播放器停止，并可以继续
	 */
	public void stopPlaybackAndCanCoutinue() {
		videoView.stopPlaybackAndCanCoutinue();
	}

	/**
	 * A non-static holder whose path is what onCompletion plays next.
	 */
	public class MovieInfo {

		String path;

		String displayName;
	}

	/**
	 * Returns the view to an idle state: playback is stopped, the background is reset in the same
	 * way as setDefaultImg, the controls and audio logos are hidden, and the big play overlay is
	 * shown.
	 */
	public void resetVedioView(String url) {
		stopPlaybackAndCanCoutinue();
		Bitmap btp;
		if (!StringUtils.isEmpty(url)) {
			try {
				videoView.setBackgroundDrawable(ImageViewUtils.setBackground(url));
			} catch (Exception e) {
				e.printStackTrace();
				btp = BitmapFactory.decodeResource(getResources(), R.drawable.course_bg_play_default);
				videoView.setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(btp));
			}
		}else{
			btp = BitmapFactory.decodeResource(getResources(), R.drawable.course_bg_play_default);
			videoView.setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(btp));
		}
		playLogo.setVisibility(View.GONE);
		playLogoStop.setVisibility(View.GONE);
		mp3View.setVisibility(View.GONE);
		controlView.setVisibility(View.GONE);
		playViewImg.setVisibility(View.VISIBLE);
		iamge.setVisibility(View.GONE);
	}

	/**
	 * SeekBar 拖动监听方法
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only drags by the user seek, and only while isOnline; progress is in ms because the max
		// is the duration.
		if (fromUser) {
			if (isOnline) {
				videoView.seekTo(progress);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (!isCanClickable) {
			return;
		}
		// Keeps the controls visible while the user drags the seek bar.
		myHandler.removeMessages(HIDE_CONTROLER);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (!isCanClickable) {
			return;
		}
		// Restarts the hide countdown once dragging ends.
		myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
		if (videoView.isPlaying()) {
			video_start_btn.setImageResource(R.drawable.player_off);
			playViewImg.setVisibility(View.GONE);
		}
	}



	private void showMediaPlayTime() {
		// The popup is created once and reused; its button clicks come back to this class's
		// onClick.
		if (timePup == null)
			timePup = new CenterPopupWindow(activity, true);
		timePup.showPopup(timePup.getContentView());
		timePup.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		// The "%s" placeholder is replaced literally with the formatted resume time.
		timePup.getContent().setText(ResourceUtils.getString(R.string.offline_detail_course_play_continue_hint).replace("%s", mediaPlayTime));
		timePup.getLeftBtn().setText(ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
		timePup.getRightBtn().setText(ResourceUtils.getString(R.string.common_center_popup_continue_txt));
		timePup.getLeftBtn().setOnClickListener(this);
		timePup.getRightBtn().setOnClickListener(this);
	}

	/**
	 * 获取媒体播放基本信息
	 * 
	 * @return
	 */
	public MediaPlayBean getMediaPlayBean() {
		return mediaPlayBean;
	}

	/**
	 * 设置View是否可以点击
	 * 
	 * @param isCanClickable
	 */
	public void setCanClickable(boolean isCanClickable) {
		this.isCanClickable = isCanClickable;
	}

	private void playBack() {
		// Only requests portrait; the actual switch happens through onConfigurationChanged.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * 获取开始播放的时间（秒）
	 * 
	 * @return
	 */
	public long getInTime() {
		return inTime;
	}

	/**
	 * 获取视频播放进度 秒
	 * 
	 * @return 播放进度 秒
	 */
	public int getVideoViewCurrentPosition() {
		// Milliseconds to whole seconds, truncated; for example, 65999 gives 65.
		return videoView.getCurrentPosition()/1000;

	}

	public static interface ClickPlayViewImpl {
		public void clickPlayView();
		public void nextPlayVedio();
	}

	public void setClickPlayViewImpl(ClickPlayViewImpl clickPlayViewImpl) {
		this.clickPlayViewImpl = clickPlayViewImpl;
	}

	/**
	 * 获取播放进度
	 */
	public float getVideoProgress() {
		// The fraction played is progress over max, as a float; a max of 0 gives NaN from the
		// float division.
		int progress = seekbar.getProgress();
		float max = seekbar.getMax();
		float play = progress / max;
		return play;
	}

	/**
	 * 获取学习进度
	 */
	public float getStudyProgress() {
		// Returns (earlier study seconds + seconds counted since prepare) / duration seconds; for
		// example, 120 + 60 over 600 gives 0.3. Counting stops because the timer is cancelled and
		// cleared. Any exception, including a parse failure or a timer that is already null,
		// returns 0.
		try {
			float totalTime = Float.parseFloat(mediaPlayBean.getVedioTime());
			float studyTime = Float.parseFloat(mediaPlayBean.getTotalTime());
			timer.cancel();
			timer = null;
			return (studyTime + studentTime) / totalTime;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 暂停播放
	 */
	public void setStopOrPlay() {
		// Resuming schedules a hide of the controls; pausing shows them and cancels any pending
		// hide.
		if (isPaused) {
			setMP3ViewStart();
			videoView.start();
			video_start_btn.setImageResource(R.drawable.player_off);
			playViewImg.setVisibility(View.GONE);
			cancelDelayHide();
			hideControllerDelay();
			/*
			 * 开始播放视频
			 */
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

	private void setMP3ViewStart() {
		// Acts only in audio mode, when mp3View is visible; the same holds for setMP3ViewStop.
		if(mp3View.getVisibility() == View.VISIBLE){
			playLogo.setVisibility(View.VISIBLE);
			playLogoStop.setVisibility(View.GONE);
		}
	}

	private void setMP3ViewStop() {
		if(mp3View.getVisibility() == View.VISIBLE){
			playLogo.setVisibility(View.GONE);
			playLogoStop.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The inner popup container, sized by initView and setVideoScale.
	 */
	public LinearLayout getPopView() {
		return ll_pop_view;
	}
	
	public LinearLayout getPopViewOpen() {
		return ll_pop_view_open;
	}
	
}
