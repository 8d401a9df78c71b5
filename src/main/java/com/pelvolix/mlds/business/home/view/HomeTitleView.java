/*
 * A custom title bar for the home page with scan, search and message buttons, plus a spacer at the
 * top sized to the status bar. The constructor inflates the bar's layout into this view, then
 * finds the children and sets the spacer height before attaching click handlers. All three buttons
 * share one listener, which launches the matching screen. The message button's background switches
 * between two bell icons to show or hide the unread mark.
 */
package com.pelvolix.mlds.business.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.message.view.MessageActivity;
import com.pelvolix.mlds.business.search.view.NSearchActivity;
import com.pelvolix.mlds.common.base.model.skin.view.SkinRelativeLayout;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.component.qr.MipcaActivityCapture;

public class HomeTitleView extends SkinRelativeLayout implements View.OnClickListener {
    //二维码按钮
    private View scanBtn;
    //搜索框按钮
    private View searchBtn;
    //消息按钮
    private View messageBtn;
    //状态栏高度
    private int statusBarHeight;
    //增加一个填充view，防止title被遮挡
    private View titleOutterLayout;
    /**
     * Kept from the constructor. It is cast to Activity when the scan screen is started for a
     * result.
     */
    private final Context mContext;

    public HomeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Passing this as the parent attaches the inflated children directly, so the findViewById
        // calls that follow can find them.
        LayoutInflater.from(context).inflate(R.layout.main_fragment_home_page_title, this);

        initView();
        initEvent();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        scanBtn = findViewById(R.id.scanBtn);
        searchBtn = findViewById(R.id.searchBtn);
        messageBtn = findViewById(R.id.messageBtn);
        titleOutterLayout = findViewById(R.id.title_outter_layout);
        initStatusHeight();
    }


    //设置填充view的高度，防止title被遮挡
    private void initStatusHeight() {
        int sdk = Build.VERSION.SDK_INT;
        // From API 21 up, the spacer takes the status-bar height, so a 72-pixel status bar gives a
        // 72-pixel spacer. On older versions its height is 0, which collapses it.
        if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarHeight = PhoneUtils.getStatusBarHeight(mContext);
            ViewGroup.LayoutParams layoutParams = titleOutterLayout.getLayoutParams();
            layoutParams.height = statusBarHeight;
            titleOutterLayout.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = titleOutterLayout.getLayoutParams();
            layoutParams.height = 0;
            titleOutterLayout.setLayoutParams(layoutParams);
        }
    }


    /**
     * 初始化事件
     */
    private void initEvent() {
        scanBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        messageBtn.setOnClickListener(this);
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scanBtn://扫码
                // The start is wrapped in a try block, so a failure, including a non-Activity
                // context in the cast, is only printed. Request code 1 identifies the scan result
                // to the activity.
                try {
                    Intent scanIntent = new Intent(mContext, MipcaActivityCapture.class);
                    scanIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ActivityUtils.startActivityForResult((Activity) mContext, scanIntent, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.searchBtn://搜索
                ActivityUtils.startActivity(mContext, NSearchActivity.class);// 进入搜索
                break;
            case R.id.messageBtn://消息
                ActivityUtils.startActivity(mContext, MessageActivity.class);
                break;
        }
    }

    public void setHitImageGone(int visibility) {
        // VISIBLE shows the bell with the message mark and INVISIBLE shows the plain bell. GONE or
        // any other value leaves the background unchanged.
        switch (visibility) {
            case View.VISIBLE:
                messageBtn.setBackgroundResource(R.drawable.new_nav_bell_message);
                break;
            case View.INVISIBLE:
                messageBtn.setBackgroundResource(R.drawable.new_nav_bell);
                break;
        }
    }
}
