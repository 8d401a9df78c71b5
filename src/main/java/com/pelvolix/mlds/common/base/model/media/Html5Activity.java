/*
 * Shows web course content in a WebView inside an activity, with full-screen video support. The
 * URL and title come from a MediaPlayBean passed in the launching Intent. Playback is reported
 * through the MediaBaseActivity overrides. A custom WebChromeClient swaps the page for the page's
 * full-screen video view and back again. A WebViewClient dismisses the loading dialog once a page
 * finishes. Leaving through the back key or the back button blanks the page, clears the client,
 * and then hands off to the static html5Impl hook before finishing.
 */
package com.pelvolix.mlds.common.base.model.media;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.Hashtable;
import java.util.Map;

public class Html5Activity extends MediaBaseActivity {

	public static final String MEDIA_PALY_BEAN = "mediaPlayBean";

	/**
	 * 查看视频webView
	 */
	private WebView videowebview;
	/**
	 * 点击视频时候弹出的window
	 */
	private View xCustomView;
	/**
	 * 点击按钮时出来 的视屏播放
	 */
	private xWebChromeClient xwebchromeclient;
	/**
	 * 点击视频view
	 */
	private FrameLayout videoview;
	/**
	 * 全屏展示视频
	 */
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	/**
	 * html5视频
	 */
	private Intent HTML5Intent;
	/**
	 * Placeholder only: initwidget overwrites this with the bean's URL before onCreate loads it.
	 */
	private String url = "http://media.example:81/SCORM-20140822204044752/index.html";
	private Boolean islandport = true;
	private ProgressDialog processDialog; // 等待webview页面加载时候的dialog
	private TextView title_textview; // title
	private ImageView back_btn; // 返回键
	private MediaPlayBean mediaPlayBean;
	private int netType;
	private long inTime = 0L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_activity_html5);
		// Must run before loadUrl, because initwidget is what replaces url with the bean's
		// address.
		initwidget();
		// Hashtable rejects null keys and values, so only non-null headers can be added here.
		Map<String, String> extraHeaders = new Hashtable<String, String>();
		extraHeaders.put("referer", "http://portal.example/student-web/");
		videowebview.loadUrl(url, extraHeaders);
	}

	/**
	 * 初始化控件
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void initwidget() {
		videoview = (FrameLayout) findViewById(R.id.video_view);
		videowebview = (WebView) findViewById(R.id.video_webview);
		back_btn = (ImageView) findViewById(R.id.back_btn);
		title_textview = (TextView) findViewById(R.id.title_textview);
		HTML5Intent = getIntent();
		// The Intent must carry a MediaPlayBean under "serializeEntity". Without it, the next line
		// throws during onCreate.
		mediaPlayBean = (MediaPlayBean) HTML5Intent.getSerializableExtra("serializeEntity");
		url = mediaPlayBean.getMideaUrl();
		title_textview.setText(mediaPlayBean.getMediaTitle());
		// Entry time in whole seconds; the integer division drops the milliseconds.
		inTime = System.currentTimeMillis() / 1000;
		WebSettings webSettings = videowebview.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSavePassword(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setDomStorageEnabled(true);
		// 加入这句，使不用用户点击就自动播放
		webSettings.setMediaPlaybackRequiresUserGesture(false);
		xwebchromeclient = new xWebChromeClient();
		videowebview.setWebChromeClient(xwebchromeclient);
		videowebview.setWebViewClient(new xWebViewClientent());
		// Stays on screen until onPageFinished dismisses it; pressing back while it shows stops
		// loading and closes the activity.
		processDialog = ProgressDialog.show(this, null, ResourceUtils.getString(R.string.main_login_loading_txt));
		processDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
				if (i == KeyEvent.KEYCODE_BACK) {
					videowebview.stopLoading();
					ActivityUtils.finishActivity(Html5Activity.this);
					return true;
				}
				return false;
			}
		});

		back_btn.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blanks and stops the page, then detaches the client so no further page callbacks
				// reach this activity before playBack finishes it.
				videowebview.loadUrl("about:blank");
				videowebview.stopLoading();
				videowebview.setWebViewClient(null);
				playBack();
			}
		});

	}

	/**
	 * 按返回键，播放停止重新加载其他界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//进行按键的判断：
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While a full-screen video is shown, back only leaves full screen and consumes the
			// key; the page stays open.
			if (inCustomView()) {
				hideCustomView();
				return true;
			}
			videowebview.loadUrl("about:blank");
			videowebview.stopLoading();
			videowebview.setWebViewClient(null);
			playBack();
		}
		return false;
	}

	/**
	 * A non-null xCustomView is the only marker of full-screen mode; onShowCustomView sets it and
	 * onHideCustomView clears it.
	 */
	public boolean inCustomView() {
		return (xCustomView != null);
	}

	public void hideCustomView() {
		xwebchromeclient.onHideCustomView();
	}

	/**
	 * 视屏播放全屏
	 */
	public class xWebChromeClient extends WebChromeClient {
		private View xprogressvideo;
		private Bitmap xdefaltvideo;

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Activity.setProgress uses a 0 to 10000 scale, so WebView's 0 to 100 value is
			// multiplied by 100; for example, 50 percent becomes 5000.
			Html5Activity.this.setProgress(newProgress * 100);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// 切换为横屏、
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			videowebview.setVisibility(View.GONE);
			// 如果一个视图已经存在，那么立刻终止
			if (xCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			videoview.addView(view);
			xCustomView = view;
			xCustomViewCallback = callback;
			videoview.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHideCustomView() {
			if (xCustomView == null) {// 不是全屏播放状态
				return;
			}
			// 还原参数、
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			xCustomView.setVisibility(View.GONE);
			videoview.removeView(xCustomView);
			xCustomView = null;
			videoview.setVisibility(View.GONE);
			xCustomViewCallback.onCustomViewHidden();
			videowebview.setVisibility(View.VISIBLE);
		}

		/**
		 * 视频加载时进程loading
		 */
		@Override
		public View getVideoLoadingProgressView() {
			// Inflated on first use and then reused for every later video load.
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater.from(Html5Activity.this);
				xprogressvideo = inflater.inflate(R.layout.html_video_loading_progress, null);
			}
			return xprogressvideo;
		}

		/**
		 * 视频加载添加默认图标
		 */
		@Override
		public Bitmap getDefaultVideoPoster() {
			// Decoded once and cached, so later calls return the same Bitmap.
			if (xdefaltvideo == null) {
				xdefaltvideo = BitmapFactory.decodeResource(getResources(), R.drawable.applogo);
			}
			return xdefaltvideo;
		}

		/**
		 * 设置网页标题
		 */
		@Override
		public void onReceivedTitle(WebView view, String title) {
			Html5Activity.this.setTitle(title);
		}
	}

	/**
	 * 加载完成页面转圈结束
	 * 
	 */
	public class xWebViewClientent extends WebViewClient {
		// 加载完页面处理事件
		@Override
		public void onPageFinished(WebView view, String url) {
			// Checked because onPageFinished can fire for every page load, after the dialog is
			// already gone.
			if (processDialog.isShowing())
				processDialog.dismiss();

			super.onPageFinished(view, url);
		}

		// 不使用系统自带浏览器
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false keeps every link inside this WebView instead of passing it to
			// another app.
			return false;
		}
	}

	/**
	 * 销毁时候回收WEBvIEW的缓存
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing true also deletes cached files on disk, not only in memory.
		videowebview.clearCache(true);
	}

	/**
	 * 设置手机横屏竖屏进行适配
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only landscape and portrait change the flag; any other orientation value leaves it as it
		// was.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			islandport = false;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			islandport = true;
		}
	}

	@Override
	public MediaPlayBean getMediaPlayBean() {
		return mediaPlayBean;
	}

	public int getNetType() {
		return netType;
	}

	@Override
	public long getInTime() {
		return inTime;
	}

	/**
	 * The page has no native player to query, so the position and progress overrides both report
	 * 0.
	 */
	@Override
	public int getVideoViewCurrentPosition() {
		return 0;
	}

	@Override
	public float getProgress() {
		return 0;
	}

	/**
	 * Order: notify the static hook if one is set, then call the page's onUnloadEvent script, then
	 * finish the activity.
	 */
	private void playBack() {
		if (html5Impl != null) {
			html5Impl.playBack(this);
		}
		if (videowebview != null) {
			videowebview.loadUrl("javascript:onUnloadEvent()");
		}
		ActivityUtils.finishActivity(this);
	}
	
	/**
	 * Static, so one hook is shared by every instance; when it is null, playBack skips straight to
	 * the script call and finishing.
	 */
	public static Html5Impl html5Impl;
}
