/*
 * Loads a banner's web page, whose address arrives in the "info" extra, into a JavaScript-enabled
 * WebView, and titles the screen from the "title" extra. A progress dialog opens before loading
 * starts, and the WebViewClient dismisses it when the page finishes. The WebChromeClient moves a
 * full-screen video into a separate FrameLayout and back, tracking it in xCustomView and
 * xCustomViewCallback, and the back key checks these first. Leaving the page blanks and stops the
 * WebView before finishing, and every finish runs the static WebViewCallBack if one is set.
 */
package com.pelvolix.mlds.business.home.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

@SuppressLint("SetJavaScriptEnabled")
public class BannerDetailActivity extends Activity{
    String TAG=BannerDetailActivity.class.getSimpleName();
    /**
     * Container that a full-screen video view is added to; its visibility follows whether such a
     * view is attached.
     */
    private FrameLayout videoview;
    private WebView videowebview;
    private String view_url;
    private TextView title_textview;
    private ImageView back_btn;
    /**
     * Non-null exactly while a full-screen view is attached to videoview; inCustomView reads it to
     * route the back key.
     */
    private View xCustomView;
    /**
     * Callback the WebView supplied with the current custom view; it must be notified when that
     * view is dismissed.
     */
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    private xWebChromeClient xwebchromeclient;
    /**
     * 加载进度去
     */
    private ProgressDialog processDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_view_banner_html_page);
        initwidget();
        // Must run after initwidget, because it writes to the title view and starts loading in the
        // WebView bound there.
        getBundle();
    }

    private void getBundle() {
        Bundle bundle = this.getIntent().getExtras();
        view_url=bundle.getString("info");
        String title=bundle.getString("title");
        title_textview.setText(title);
        videowebview.loadUrl(view_url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initwidget() {
        videoview=(FrameLayout)findViewById(R.id.video_view);
        videowebview=(WebView)findViewById(R.id.video_webview);
        back_btn=(ImageView)findViewById(R.id.common_activity_backImage);
        title_textview=(TextView)findViewById(R.id.common_activity_title_textview);
        // 设置WebView属性，能够执行Javascript脚本
        videowebview.getSettings().setBuiltInZoomControls(false);// 设置是否支持缩放  
        videowebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //自适应大小
        videowebview.getSettings().setUseWideViewPort(true); //适应手机屏幕的大小
        videowebview.getSettings().setLoadWithOverviewMode(true);
        videowebview.getSettings().setSavePassword(true);  
        videowebview.getSettings().setJavaScriptEnabled(true);// 设置是否可以执行javascript脚本类似电脑
        xwebchromeclient = new xWebChromeClient();   
        videowebview.setWebChromeClient(xwebchromeclient);
        videowebview.setWebViewClient(new xWebViewClientent());
        // The dialog is shown before any page is requested and stays up until onPageFinished
        // dismisses it.
        processDialog=ProgressDialog.show(this, null,ResourceUtils.getString( R.string.main_login_loading_txt));
        processDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Back pressed while the dialog is up stops the load and closes the activity at
                // once, without going through backKeyListener.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    videowebview.stopLoading();
                    ActivityUtils.finishActivity(BannerDetailActivity.this);
                    return true;
                } else {
                    return false;
                }
            }
        });
        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backKeyListener();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // With a full-screen video showing, back only leaves full screen; otherwise it leaves the
        // page. Every key, back or not, is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inCustomView()) {
                hideCustomView();
                return true;
            }else{
                backKeyListener();
            }
        }
        return true;
    }

    public boolean inCustomView() {
        return (xCustomView != null);
    }


    public void hideCustomView() {
        xwebchromeclient.onHideCustomView();
    }
    public class xWebViewClientent extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            // Returning false lets the WebView follow each link itself, inside this activity.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if(processDialog!=null&&processDialog.isShowing()){
                processDialog.dismiss();
            }
        }
    }
    public class xWebChromeClient extends WebChromeClient{
        private Bitmap xdefaltvideo;
        private View xprogressvideo;
        /**
         * Activity progress runs from 0 to 10000, so the WebView's 0–100 value is scaled by 100;
         * for example, 37 becomes 3700.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress){
            // Activity和Webview根据加载程度决定进度条的进度大小
            BannerDetailActivity.this.setProgress(newProgress * 100);  
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback){
            // Only one custom view is allowed, so a second request is answered by hiding it
            // straight away through its own callback.
            if(xCustomView != null){  
                callback.onCustomViewHidden();  
                return;
            }
            videoview.addView(view);  
            xCustomView = view;  
            xCustomViewCallback = callback;  
            videoview.setVisibility(View.VISIBLE);
        }

        @Override  
        public void onHideCustomView(){
            if(xCustomView == null)  
                return;
            // Leaving full screen forces portrait. The field is cleared before the callback runs,
            // so inCustomView is already false by then.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
            xCustomView.setVisibility(View.GONE);  
            videoview.removeView(xCustomView);  
            xCustomView = null;  
            videoview.setVisibility(View.GONE);  
            xCustomViewCallback.onCustomViewHidden();
            videowebview.setVisibility(View.VISIBLE);
        }
        /**
         * 视频加载添加默认图标 *
         */
        @Override
        public Bitmap getDefaultVideoPoster(){
            // The poster bitmap is decoded once and reused for every video.
            if(xdefaltvideo == null){  
                xdefaltvideo = BitmapFactory.decodeResource(getResources(), R.drawable.applogo);  
            }
            return xdefaltvideo;
        }

        /**
         * 视频加载时进程loading *
         */
        @SuppressLint("InflateParams")
        @Override  
        public View getVideoLoadingProgressView(){
            // Inflated once without a parent and returned again on later calls.
            if(xprogressvideo == null){  
                LayoutInflater inflater = LayoutInflater.from(BannerDetailActivity.this);  
                xprogressvideo = inflater.inflate(R.layout.html_video_loading_progress, null);  
            }
            return xprogressvideo;
        }
        /**
         * The page's own title goes to the activity title, not to title_textview, which keeps the
         * title from the intent.
         */
        @Override
        public void onReceivedTitle(WebView view, String title){
            (BannerDetailActivity.this).setTitle(title);
        }
    }  

    /**
     * Blanks the page and stops loading before detaching the client, so no later page callbacks
     * reach this activity, and then finishes.
     */
    private void backKeyListener() {  
        videowebview.loadUrl("about:blank");  
        videowebview.stopLoading();  
        videowebview.setWebViewClient(null);  
        ActivityUtils.finishActivity(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing true removes the disk cache files as well as the in-memory cache.
        videowebview.clearCache(true);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish, whichever path closed the screen.
        if(callBack!=null){
            callBack.operate();
        }
    }

    /**
     * Static, so a single callback is shared by all instances and stays set until a caller
     * replaces it.
     */
    public static WebViewCallBack callBack;

    public interface WebViewCallBack{
        public void operate();
    }

}
