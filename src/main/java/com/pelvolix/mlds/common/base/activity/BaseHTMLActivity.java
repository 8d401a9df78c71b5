/*
 * Shows a web page in a WebView under the shared action bar, with the URL and title taken from an
 * HTMLParamsBean passed as the "serializeEntity" extra. onCreate reads the bean and inflates the
 * layout before super.onCreate, because BaseActionbarActivity.onCreate immediately calls
 * getBaseView and actionBarTitle. Afterwards the send button is hidden, the WebView is configured
 * and loading starts, while a progress bar follows the page's load progress.
 */
package com.pelvolix.mlds.common.base.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.bean.HTMLParamsBean;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 网页
 */
@SuppressLint("SetJavaScriptEnabled")
public class BaseHTMLActivity extends BaseActionbarActivity{
	
	private WebView load_html_webview;
	private ProgressBar load_progress;
	private View baseView;
	private HTMLParamsBean bean ;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// The bean must be present, since actionBarTitle and startLoadHTML both dereference it.
		bean = (HTMLParamsBean) getIntent().getSerializableExtra("serializeEntity");
		baseView = InflaterUtils.inflater(this, R.layout.common_activity_html);
		super.onCreate(savedInstanceState);
		setContentView(baseView);
		
		initWidget();
		initWebView();
	}
	
	/**
	 * 初始化控件
	 */
	private void initWidget() {
		findViewById(R.id.send_btn).setVisibility(View.INVISIBLE);
		load_html_webview = (WebView) findViewById(R.id.webview);
		load_progress = (ProgressBar) findViewById(R.id.load_progress);
	}
	
	/**
	 * 加载html
	 */
	private void initWebView() {
		webViewProperty();
		webViewClient();
		startLoadHTML();
	}
	/**
	 * webview基本属性
	 */
	private void webViewProperty(){
		load_html_webview.setVerticalScrollBarEnabled(false);
		load_html_webview.setHorizontalScrollBarEnabled(false);
		load_html_webview.getSettings().setJavaScriptEnabled(true);
		load_html_webview.getSettings().setSupportZoom(true);
		load_html_webview.getSettings().setBuiltInZoomControls(true);
		load_html_webview.getSettings().setUseWideViewPort(true);
		load_html_webview.requestFocus();
    	load_html_webview.getSettings().setLoadWithOverviewMode(true);
    	// LOAD_NO_CACHE makes every load fetch from the network instead of the cache.
    	load_html_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}
	/**
	 * 客户端
	 */
	private void webViewClient(){
		load_html_webview.setWebViewClient(new WebViewClient(){
			// Links open inside this same WebView; returning true tells WebView the app handled
			// the URL, and the bar is reset to 0 for the new load.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				load_progress.setProgress(0);
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				LogUtils.getLogger().e("errorCode",errorCode+"");
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		load_html_webview.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// At 100 the bar is hidden, and any lower value shows it again, so a later
				// navigation brings it back: 100 hides it, then 10 on the next page makes it
				// visible at 10.
				if(newProgress == 100){
					load_progress.setVisibility(View.GONE);
				}else{
					if(load_progress.getVisibility() == View.GONE){
						load_progress.setVisibility(View.VISIBLE);
					}
					load_progress.setProgress(newProgress);
				}
			}
		});
	}
	
	/**
	 * 开始载入页面
	 */
	private void startLoadHTML() {
		load_html_webview.loadUrl(bean.getURL());
	}
	
	@Override
	protected void onDestroy() {
		// Clears the cache, including disk files, and replaces the page with an empty document
		// before the activity is destroyed.
		load_html_webview.clearCache(true);
		load_html_webview.loadDataWithBaseURL(null,"","text/html","utf-8",null);
		super.onDestroy();
	}
	
	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public String actionBarTitle() {
		return StringUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle();
	}
}
