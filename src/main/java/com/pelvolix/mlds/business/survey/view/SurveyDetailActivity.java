/*
 * Shows one survey in a WebView, loading the url handed over in the intent along with the type,
 * id, title and description extras set by SurveyBFragment. When the page finishes loading on the
 * wait tab, the description is shown once in a popup. The back key, a back_btn click and the title
 * bar's back image all lead to returnBack. For type "0", returnBack asks SurveyDetailController
 * whether the survey is finished; the answer comes back through finishSurveySuccess or
 * finishSurveyFail and may prompt before leaving. Leaving from the wait tab returns RESULT_OK with
 * the survey id so the list can reload.
 */
package com.pelvolix.mlds.business.survey.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.survey.controller.SurveyDetailController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

@SuppressLint("SetJavaScriptEnabled")
public class SurveyDetailActivity extends SimpleActivity  {

	private WebView surVeyWeb;
	private ImageView backBtn;
	private TextView titleTv;
	private ProgressBar loadProgress;
	private String surveyType;
	private String survey_id;
	private CenterPopupWindow popupWindow;
	private SurveyDetailController controller;
	/**
	 * 本身的 标题
	 */
	private TextView titleView;
	/**
	 * 卷首语内容
	 */
	private String juanShouStr;
	
	/**
	 * Set when the description popup is shown, so reaching 100% again on later in-page navigation
	 * doesn't show it a second time.
	 */
	private boolean isShowJuanshou;


	public SimpleControllerImpl getController()
	{
		return null;
	}
	/**
	 * backCallBack is a field initializer, so it already holds its value by the time it is
	 * registered here.
	 */
	protected void initView() {
		surVeyWeb = (WebView) findViewById(R.id.surVeyWeb);
		loadProgress = (ProgressBar) findViewById(R.id.loadProgress);
		((NewTitileView) findViewById(R.id.title_bar_layout)).setBackCallBack(backCallBack);
				
		titleTv = (TextView) findViewById(R.id.common_activity_title_textview); // 中间标题
	}
	
	protected void initEvent() {
		controller = new SurveyDetailController(this);
		// The extra keys match those put by SurveyBFragment.startSurveyActivity.
		final Intent intent = getIntent();
		surveyType = intent.getStringExtra("surveyType");
		survey_id = intent.getStringExtra("survey_id");
		juanShouStr = intent.getStringExtra("juanShouStr");
		
		((NewTitileView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(intent.getStringExtra("titleName"));
		// 初始化webviewview
		setWebView();

		if (intent != null)

			surVeyWeb.loadUrl(intent.getStringExtra("url"));
		
		((NewTitileView) findViewById(R.id.title_bar_layout)).getViewTreeObserver().
			addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				@Override
				public void onGlobalLayout() {
					
				}
			});
		
	}

	

	

	@SuppressLint("JavascriptInterface")
	private void setWebView() {
		surVeyWeb.setVerticalScrollBarEnabled(false);
		surVeyWeb.setHorizontalScrollBarEnabled(false);// 水平不显示
		surVeyWeb.getSettings().setJavaScriptEnabled(true);// 启用js
		surVeyWeb.getSettings().setSupportZoom(false); // 缩放
		surVeyWeb.getSettings().setBuiltInZoomControls(true); // 显示放大缩小
																// 按钮
		surVeyWeb.getSettings().setUseWideViewPort(true); // 支持双击变焦
		surVeyWeb.requestFocus();
		surVeyWeb.getSettings().setLoadWithOverviewMode(true);
		// With LOAD_NO_CACHE, each open fetches the survey page from the network instead of
		// reusing a cached copy.
		surVeyWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		surVeyWeb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links open inside this WebView rather than an external browser, and the bar
				// restarts from 0; returning true tells the WebView the load was handled here.
				loadProgress.setProgress(0);
				view.loadUrl(url); // 在当前的webview中跳转到新的url
				return true;
			}
		});
		surVeyWeb.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);

				// At 100% the bar is hidden and the one-time description check runs; any lower
				// value shows the bar with the current percentage.
				if (newProgress == 100) {
					loadProgress.setVisibility(View.GONE);
					
					if(surveyType.equals(preStr(R.string.survey_fragment_tag_wait))){
						if(!isShowJuanshou){
							//是否是未完成
							//有数据则显示 问卷调查卷首语
							if(!StringUtils.isEmpty(juanShouStr)&&!juanShouStr.equals("null")){
								//弹框显示
								isShowJuanshou = true;
								// The flag is set before showing, and a description that is empty
								// or the literal text "null" is never shown.
								showJuanShouYu();
							}
						}
					}
					
				} else {
					loadProgress.setVisibility(View.VISIBLE);
					loadProgress.setProgress(newProgress);
				}
			}
		});
		/**
		 * 设置是否可以调试
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Remote debugging of web content is enabled on API 19 and later, for debuggable builds only.
			WebView.setWebContentsDebuggingEnabled(0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
		}
		// This runs after the WebView took focus above, so initial focus ends up on the title
		// text.
		titleTv.requestFocus();
	}

	
	/**
	 * Lets the title bar's back image follow the same exit path as the back key and back_btn.
	 */
	private NewTitileView.BackCallBack backCallBack = new NewTitileView.BackCallBack() {
		
		@Override
		public void callBack() {
			returnBack();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			returnBack();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key is consumed, so the default finish never runs; returnBack decides whether
		// and how to leave.
		case KeyEvent.KEYCODE_BACK:
			returnBack();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event); // 事件向上传递
	}

	/**
	 * Description：点击了 返回 按钮
	 * 
	 */
	private void returnBack() {
		// Only type "0" checks completion before leaving. Without a network, the user gets a
		// confirm popup instead of the check; every other type leaves straight away.
		if ("0".equals(surveyType)) {
			if(PhoneUtils.isNetworkOk(SurveyDetailActivity.this)){
				//请求该问卷是否已完成
				controller.requestSurveyIsFinish(survey_id);
			}else{
				showSurveyUnOverPup(ResourceUtils.getString(R.string.survey_fragment_detail_isfinish_hint));
			}
			
		} else {
			finishActivity();
		}
	}

	/**
	 * Description：请求该问卷是否已完成 接口 成功返回值
	 * 
	 * 
	 */
	public void finishSurveySuccess(String result) {
		// "0" means unfinished, so the user is asked to confirm; any other value leaves at once.
		if(result.equals("0")){  //问卷未完成
			//判断是否已完成，弹出提示
			showSurveyUnOverPup(ResourceUtils.getString(R.string.survey_fragment_detail_isover_hint));
		}else{//已完成
			finishActivity();
		}
		
	}

	/**
	 * Description：请求该问卷是否已完成 接口 失败
	 * 
	 * 
	 */
	public void finishSurveyFail() {
		// 弹框 继续
		showSurveyUnOverPup(ResourceUtils.getString(R.string.survey_fragment_detail_isfinish_hint));
		
	}

	/**
	 * Description：返回当前页面
	 */
	private void finishActivity() {
		// The result is set only for the wait tab, matching SurveyBFragment, which waits for 50010
		// only from its wait and not-completed tabs.
		if(surveyType.equals(preStr(R.string.survey_fragment_tag_wait))){
			Intent intent  = new Intent();
			intent.putExtra("survey_id", survey_id);
			setResult(Activity.RESULT_OK, intent);
		}
		// This is reached directly or from the confirm popup's right button, so the result is set
		// before either path closes the page.
		ActivityUtils.finishActivity(SurveyDetailActivity.this);
	}

	/**
	 * Description：当问卷点击返回时，是否应该弹窗提示 “ 该问卷还未完成，确定退出？”
	 * 
	 * 
	 */
	private void showSurveyUnOverPup(String hint) {
		try {
			// popupWindow is shared with the description popup, so the listeners act on whichever
			// popup was created last. Exceptions while building it are printed so the back action
			// cannot crash the page.
			popupWindow = new CenterPopupWindow(SurveyDetailActivity.this,true); 
			popupWindow.showPopup(popupWindow.getContentView());    
	   
	        popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
	        popupWindow.getContent().setText(hint);
	        popupWindow.getLeftBtn().setVisibility(View.VISIBLE);
	        popupWindow.getLeftBtn().setText(ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
	        popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.common_center_popup_sure_txt));
			
			// The left button keeps the user on the survey; the right button leaves through
			// finishActivity.
			popupWindow.getLeftBtn().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			
			popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finishActivity();
				}
			});
		} catch (Exception e) {
			
			e.printStackTrace();
		}

	}

	/**
	 * Description：页面加载完成后弹出 卷首语
	 * 
	 * 
	 */
	private void showJuanShouYu() {

		try {
			// This is a single-button popup; its right button only dismisses it, so the user can
			// begin answering.
			popupWindow = new CenterPopupWindow(SurveyDetailActivity.this,true,true); 
			popupWindow.showPopup(popupWindow.getContentView());    
	   
	        popupWindow.getTitle().setText(ResourceUtils.getString(R.string.survey_fragment_detail_juanshouyu));
	        popupWindow.getContent().setText(juanShouStr);
	        popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.survey_fragment_detail_juanshouyu_start));
			
			popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
	}
	@Override
	protected void onDestroy() {
		// The WebView's cache is cleared and a blank page loaded before super.onDestroy, so the
		// survey page is not left loaded.
		surVeyWeb.clearCache(true);
		surVeyWeb.loadDataWithBaseURL(null, "", "text/html", "utf-8",null);
		super.onDestroy();
	}

	@Override
	public int getLayout() {
		return R.layout.survery_activity_detail;
	}
}
