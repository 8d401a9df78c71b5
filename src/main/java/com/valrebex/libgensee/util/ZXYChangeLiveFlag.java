/*
 * Holds a mutable live-stream open/closed flag string and a live ID, read and replaced through
 * plain getters and setters.
 */
package com.valrebex.libgensee.util;

/**
 * 用来管理状态改变，和当前是否正在直播的标识
 */

public class ZXYChangeLiveFlag {

    // 用来标识当前是否打开了直播的app
    public static final String FLAG_APP_OPEN = "1";
    public static final String FLAG_APP_CLOASE = "0";
    
    // 具体是打开还是关闭
    private String mFlag = FLAG_APP_CLOASE;

    // 用来标记那场直播的 id
    private String mLiveId = "";

    /**
     * This sole constructor always overwrites both field defaults, so null arguments leave the
     * fields null.
     */
    public ZXYChangeLiveFlag(String flag, String liveId) {
        mFlag = flag;
        mLiveId = liveId;
    }

    /**
     * Any string is stored; nothing checks it against the two flag constants.
     */
    public void setFlag(String s) {
        mFlag = s;
    }

    public String getFlag() {
        return mFlag;
    }

    public String getLiveId() {
        return mLiveId;
    }

    public void setLiveId(String liveId) {
        mLiveId = liveId;
    }
}
