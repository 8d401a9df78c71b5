/*
 * Shows an exam page in a WebView with a title and a back button, taking title, examId, url and
 * isRequestFinishExam from the intent extras. Leaving, by the back button or the hardware back
 * key, goes through returnBack. When isRequestFinishExam is set, WebViewExamController checks
 * whether the exam is finished and answers through finishExamSuccess or finishExamFail; otherwise
 * the screen closes at once. An unfinished exam or a missing network shows a centered popup whose
 * right button closes the screen and whose left button only dismisses it. Each close path sets
 * RESULT_OK first.
 */
package com.pelvolix.mlds.common.base.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.controller.WebViewExamController;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * @Description	模拟考试页面
 */

public class WebViewExamActivity extends BaseActivity implements View.OnClickListener{
	private String view_url;
	private ImageView backBtn;
	
	private ProgressBar loadProgress;
	private WebView examWebView;
	/**
	 * initEvent overwrites this with the extra, and a missing key gives false.
	 */
	private boolean isRequestFinishExam=true;
	 private WebViewExamController controller;
	 private String exam_id;
	 
    /**
     * Created on the first popup and reused after that; the leftBtn case in onClick relies on it,
     * which holds because those buttons are only wired in showExamUnOverPup.
     */
    private CenterPopupWindow popupWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_exam_webview_page);
		initView();
		initEvent();
	}
	
	private void initView() {
		backBtn = (ImageView) findViewById(R.id.back_btn);
		loadProgress = (ProgressBar) findViewById(R.id.load_progress);
		examWebView = (WebView) findViewById(R.id.preview_doc_webview);
		
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initEvent() {
		controller = new WebViewExamController(this);
		Bundle bundle=getIntent().getExtras();
	    String tile =  bundle.getString("title"); 
	    exam_id =bundle.getString("examId"); 
	    view_url=bundle.getString("url");
	    isRequestFinishExam = bundle.getBoolean("isRequestFinishExam");
		TextView titleTextView = (TextView) findViewById(R.id.title_textview);
		titleTextView.setText(tile);
		backBtn.setOnClickListener(this);
		
		examWebView.setVerticalScrollBarEnabled(false);
		examWebView.setHorizontalScrollBarEnabled(false);
		examWebView.getSettings().setJavaScriptEnabled(true);
		examWebView.getSettings().setSupportZoom(false);
		examWebView.getSettings().setBuiltInZoomControls(false);
		examWebView.getSettings().setUseWideViewPort(true);
		examWebView.getSettings().setDisplayZoomControls(false);
		examWebView.getSettings().setLoadWithOverviewMode(true);
		examWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		examWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadProgress.setProgress(0);
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		examWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if (newProgress == 100) {
					loadProgress.setVisibility(View.GONE);
				} else {
					if (loadProgress.getVisibility() == View.GONE)
						loadProgress.setVisibility(View.VISIBLE);
					
					loadProgress.setProgress(newProgress);
				}
			}
		});
		examWebView.loadUrl(view_url);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			 this.returnBack();
			break;
		// Reloads the URL from the intent rather than the page currently shown.
		case R.id.refresh_btn:
			examWebView.loadUrl(view_url);
			break;
			
		// rightBtn and leftBtn belong to the popup, which has this activity as its listener.
		case R.id.rightBtn:
			this.finishActivity();
			break;
			
		case R.id.leftBtn:
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key is consumed so it follows the same path as the back button instead
		// of closing right away.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			returnBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void returnBack() {
		if (isRequestFinishExam) {
			// With a network, the answer arrives later through finishExamSuccess or
			// finishExamFail; without one, the popup shows the no-network text and its right
			// button still lets the user leave.
			if(PhoneUtils.isNetworkOk(this)){
				controller.requestExamIsFinish(exam_id);
			}else{
				showExamUnOverPup(ResourceUtils
						.getString(R.string.exam_detail_bottom_exam_start_network));
			}
			
		} else{
			this.finishActivity();
		}
		
	}
	
	private void showExamUnOverPup(String title) {
		if(popupWindow==null){
			popupWindow= new CenterPopupWindow(this,true);
		}
		// The popup is shown first, then the same instance gets its texts and listeners each time.
		popupWindow.showPopup(popupWindow.getContentView());
		popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		popupWindow.getContent().setText(title);
		popupWindow.getLeftBtn().setText(ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
		popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.common_center_popup_sure_txt));
		
		popupWindow.getLeftBtn().setOnClickListener(this);
		popupWindow.getRightBtn().setOnClickListener(this);
	}
	
	/**
	 * @Description 检查考试状态成功的返回
	 * @param result 是否有完成考试																								
	 */
	public void finishExamSuccess(String result) {
		// "0" means not finished and shows the popup; any other value, such as "1", closes the
		// screen with RESULT_OK.
		if(result.equals("0")){
			showExamUnOverPup(ResourceUtils
					.getString(R.string.exam_detail_bottom_exam_start_noOver));
		}else{
			this.finishActivity();
		}
	
	}
	
	/**
	 * @Description 检查考试状态非成功的返回
	 */
	public void finishExamFail() {
		this.finishActivity();
	}

	
	private void finishActivity() {
		this.setResult(RESULT_OK);
		ActivityUtils.finishActivity(this);
	}
}
