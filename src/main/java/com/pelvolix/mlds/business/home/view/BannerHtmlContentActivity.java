/*
 * Displays a banner's HTML body, taken from the "info" extra, in a WebView after enlarging each px
 * font size in it by 2.2. The text is split on the "font-size:" marker, the leading px number of
 * each following part is multiplied, and the parts are joined back with the marker. The result is
 * loaded as data with no base URL. A ProgressBar follows the load, and the action bar shows the
 * "title" extra.
 */
package com.pelvolix.mlds.business.home.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 点击轮播图 跳转界面
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class BannerHtmlContentActivity extends BaseActionbarActivity {
	private WebView load_html_webview;
	private ProgressBar load_progress;
	private String info;
	private View baseView;
	private String title;
	/**
	 * Scale factor for px font sizes. The rewritten number keeps Double's text form, so 10 becomes
	 * 22.0.
	 */
	private double beishu=2.2;
	private String tag="font-size:";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle bundle = this.getIntent().getExtras();
		String  originalInfo = bundle.getString("info");
		title = bundle.getString("title");
		// 按倍数放大内容中的字体像素大小
		String [] infos=originalInfo.split(tag);
		if(infos.length>1){
			// Part 0 is the text before the first marker and is never scaled.
			for (int i = 1; i < infos.length; i++) {
				// Parts after a "font-size:" marker that do not contain "px" or do not begin
				// with a number are left unscaled.
				int pxIndex=infos[i].indexOf("px");
				if(pxIndex<0){
					continue;
				}
				// Everything before the first "px" must parse as a number. In "10px;color:red" it
				// is "10", which gives "22.0px;color:red". In "1em;width:3px" it is "1em;width:3",
				// which fails to parse, so the part stays as it is.
				String sizeStr=infos[i].substring(0,pxIndex);
				try {
					infos[i]=Double.parseDouble(sizeStr)*beishu+""+infos[i].substring(sizeStr.length());
				} catch (NumberFormatException e) {
					// size is not in px; keep the part as it is
				}
			}
		}
		// Rejoins the parts, putting the marker back before each part after the first, so text
		// without any marker comes out unchanged.
		StringBuilder builder=new StringBuilder();
		for (int i = 0; i < infos.length; i++) {
			if(i==0){
				builder.append(infos[i]);
			}else{
				builder.append(tag+infos[i]);
			}
		}
		info=builder.toString();
		// Inflated before super.onCreate so that getBaseView can already return it.
		baseView = InflaterUtils.inflater(this, R.layout.common_activity_html);
		super.onCreate(savedInstanceState);
		setContentView(baseView);
		initWidget();
		initWebView();
		
	}

	private void initWidget() {
		findViewById(R.id.send_btn).setVisibility(View.INVISIBLE);
		load_html_webview = (WebView) findViewById(R.id.webview);
		load_progress = (ProgressBar) findViewById(R.id.load_progress);
	}

	private void initWebView() {
		webViewProperty();
		webViewClient();
		startLoadHTML();
	}

	private void webViewProperty() {
		load_html_webview.setVerticalScrollBarEnabled(false);
		load_html_webview.setHorizontalScrollBarEnabled(false);
		load_html_webview.getSettings().setJavaScriptEnabled(true);
		load_html_webview.getSettings().setSupportZoom(false);
		load_html_webview.getSettings().setBuiltInZoomControls(true);
		load_html_webview.getSettings().setUseWideViewPort(true);
		load_html_webview.requestFocus();
		// 作用：让网页根据webview的大小自适应
		load_html_webview.getSettings().setLoadWithOverviewMode(true);
		// Applies only to text that has no font size of its own.
		load_html_webview.getSettings().setDefaultFontSize(40);
		load_html_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}
	
	
	private void webViewClient() {
		load_html_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				load_progress.setProgress(0);
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
				LogUtils.getLogger().e("errorCode", errorCode+"");
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		load_html_webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// At 100 the bar is hidden; any lower value shows it again, as happens when a
				// followed link starts loading.
				if (newProgress == 100) {
					load_progress.setVisibility(View.GONE);
				} else {
					if (load_progress.getVisibility() == View.GONE) {
						load_progress.setVisibility(View.VISIBLE);
					}
					load_progress.setProgress(newProgress);
				}
			}
		});
	}

	private void startLoadHTML() {
		// With a null base URL, relative links and resources in the HTML have no base address to
		// resolve against.
		load_html_webview.loadDataWithBaseURL(null, info, "text/html", "utf-8",
				null);
	}
	
	@Override
	protected void onDestroy() {
		load_html_webview.clearCache(true);
		// Empties the page before the activity is torn down.
		load_html_webview.loadDataWithBaseURL(null, "","text/html","utf-8",null);
		super.onDestroy();
	}

	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public String actionBarTitle() {
		// A null or empty title becomes an empty string.
		return StringUtils.isEmpty(title) ? "" : title;
	}
}
