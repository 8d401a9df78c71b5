/*
 * Handles the Gensee Player for the live screens. It measures the screen once when constructed,
 * builds InitParam objects for live or on-demand rooms from a LiveBean and the last stored user,
 * joins and releases the player, and resizes the player layouts for portrait or landscape.
 * setOrientationView reads the sizes stored at construction and treats screenWidth as the short
 * side, so its landscape branch swaps them. releasePlayer depends on the bean's joinSuccess flag,
 * so leaving happens once per successful join.
 */
package com.pelvolix.mlds.business.live.controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.gensee.entity.InitParam;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.utils.LogUtils;

import org.litepal.crud.DataSupport;

/**
 * 直播播放器视频管理
 */
public class PlayerManage {

    private Activity activity;
    private DisplayMetrics displayMetrics;
    /**
     * These defaults matter only when a getter gets a null context; the constructor overwrites
     * both.
     */
    private int screenWidth = 780;//屏幕宽像素
    private int screenHeight = 1280;//屏幕高像素

    public PlayerManage(Activity activity) {
        this.activity = activity;
        // Both getters reuse this single DisplayMetrics, refilling it on each call.
        displayMetrics = new DisplayMetrics();
        screenWidth = getScreenWidth(activity);
        screenHeight = getScreenHeight(activity);
    }

    /**
     * 得到屏幕宽度
     */

    public Integer getScreenWidth(Context context) {
        // With a null context, the current field value is returned; during construction that is
        // the 780 or 1280 default.
        if (context == null) {
            LogUtils.getLogger().e(" Context is null ");
            return screenWidth;
        }
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * 得到屏幕高度
     */

    public Integer getScreenHeight(Context context) {
        if (context == null) {
            LogUtils.getLogger().e(" Context is null ");
            return screenHeight;
        }
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // This local shadows the field; the field is set only when the constructor stores the
        // return value.
        Integer screenHeight = displayMetrics.heightPixels;
        LogUtils.getLogger().d(" Integer screenHeight = " + screenHeight);
        return screenHeight;
    }

    /**
     * 初始化直播参数
     */
    public InitParam initLiveParam(LiveBean bean) {

        InitParam o = new InitParam();
        o.setDomain(bean.getGensee_domain());// 设置域名:如numberd.gensee.com
        o.setNumber(bean.getRoom_number());
        // A stored UserBean row must exist. Live rooms use its name, while on-demand rooms use
        // login_name.
        o.setNickName("" + DataSupport.findLast(UserBean.class).getName());// 设置昵称
        o.setJoinPwd(bean.getToken());// 设置参会密码
        o.setServiceType(bean.getServiceType());// 设置第三方帐号和普通帐号（ServiceType.THIRD//ServiceType.GENERAL）
        return o;
    }

    /**
     * 初始化点播参数
     */
    public static InitParam initVodParam(LiveBean bean) {

        InitParam o = new InitParam();
        o.setDomain(bean.getGensee_domain());// 设置域名:如numberd.gensee.com
        o.setServiceType(bean.getServiceType());// 设置第三方帐号和普通帐号（ServiceType.THIRD//ServiceType.GENERAL）
        o.setNickName("" + DataSupport.findLast(UserBean.class).getLogin_name());// 设置昵称
        o.setVodPwd(bean.getToken());// 点播用户密码
        // For on-demand playback, the number field carries room_command rather than room_number,
        // and the token is set as the vod password instead of the join password.
        o.setNumber(bean.getRoom_command());// 点播：设置记录编号

        return o;
    }

    /**
     * 登陆点播、直播
     */
    public void initPlayer(Activity activity, Player mPlayer, InitParam initparam, OnPlayListener onPlayListener) {

        // Only the application context of the activity argument is passed to join.
        mPlayer.join(activity.getApplicationContext(), initparam, onPlayListener);
    }

    /**
     * 释放退出
     */
    public void releasePlayer(Player mPlayer, LiveBean bean) {
        // Acts only after a successful join: leave runs before release, and clearing the flag
        // makes any later call do nothing.
        if (mPlayer != null && bean.isJoinSuccess()) {
            mPlayer.leave();
            mPlayer.release(activity);
            bean.setJoinSuccess(false);
        }
    }

    /**
     * 设置视频播放是横屏还是竖屏
     */
    public void setRequestedOrientation() {

        int nowOritation = activity.getRequestedOrientation();// 这个变量用于判断当前界面是否为竖屏
        // Portrait or sensor portrait switches to sensor landscape; any other value, unspecified
        // included, switches to sensor portrait.
        if (nowOritation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || nowOritation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            //当前界面为竖屏时，切换为传感横屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            //否则切换为传感竖屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * 设置横屏与竖屏
     */
    public void setOrientationView(RelativeLayout mPlayerLayout, RelativeLayout mVideoViewLayout, RelativeLayout mSmallLayout, boolean isLand) {
        if (isLand) {//横屏
            // With the 780x1280 defaults, the landscape player is 1280 wide and 780 high, and the
            // small window is 320 by 195. The divisions by 1 leave values unchanged.
            mPlayerLayout.getLayoutParams().height = screenWidth / 1;
            mPlayerLayout.getLayoutParams().width = screenHeight / 1;
            mVideoViewLayout.getLayoutParams().height = screenWidth / 1;
            mVideoViewLayout.getLayoutParams().width = screenHeight / 1;

            mSmallLayout.getLayoutParams().width = screenHeight / 4;
            mSmallLayout.getLayoutParams().height = screenWidth / 4;
        } else {//竖屏

            // Portrait gives a full-width player a third of the screen high: 780 by 426 with the
            // defaults. The small window is 195 wide and 142 high (1280 / 9).
            mPlayerLayout.getLayoutParams().height = screenHeight / 3;
            mPlayerLayout.getLayoutParams().width = screenWidth / 1;

            mVideoViewLayout.getLayoutParams().height = screenHeight / 3;
            mVideoViewLayout.getLayoutParams().width = screenWidth / 1;

            mSmallLayout.getLayoutParams().width = screenWidth / 4;
            mSmallLayout.getLayoutParams().height = screenHeight / 9;
        }
    }
}
