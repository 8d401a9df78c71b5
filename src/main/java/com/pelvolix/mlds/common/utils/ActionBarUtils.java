/*
 * Small helpers that show, hide or fetch child views of a title bar by resource id, always through
 * findViewById on the view passed in. isHaveDisplayBtn reports whether any of the three right-side
 * buttons is visible, and displaySend, displayEdit and displayFriend each make one of them visible
 * through the shared three-argument displayView.
 */
package com.pelvolix.mlds.common.utils;

import android.view.View;
import android.widget.Button;

import com.hqft.mlds.business.main.R;

public class ActionBarUtils {
    
    /**
     * ActionBar 的右侧按钮是否有显示
     */
    public static boolean isHaveDisplayBtn(View view) {
        // Checks run in the order send, edit, friend and stop at the first visible one; INVISIBLE
        // and GONE both count as not shown. All three ids must exist under view, since
        // findViewById returns null otherwise and getVisibility throws.
        if (view.findViewById(R.id.send_btn).getVisibility() == View.VISIBLE) { //发送
            return true;
        }
        if (view.findViewById(R.id.iv_edit).getVisibility() == View.VISIBLE) { //发布
            return true;
        }
        if (view.findViewById(R.id.iv_friend).getVisibility() == View.VISIBLE) { //好友
            return true;
        }
        return false;
    }
    
    /**
     * 显示标题栏中的指定控件
     */
    public static void displayView(View view, int resId) {
        displayView(view, resId, View.VISIBLE);
    }
    
    /**
     * 隐藏标题栏中的指定控件
     */
    public static void goneView(View view, int resId) {
        displayView(view, resId, View.GONE);
    }

    /**
     * visible goes straight to setVisibility, so callers pass View.VISIBLE, View.INVISIBLE or
     * View.GONE.
     */
    public static void displayView(View view, int resId, int visible){
        view.findViewById(resId).setVisibility(visible);
    }
    
    public static View getView(View view, int resId) {
    	return view.findViewById(resId);
    }

    /**
     * 希望框架的右侧按钮能够设置显示  用这个吧
     */
    public static void displaySend(View view) {
        displayView(view, R.id.send_btn);
    }

    /**
     * The cast is unchecked, so the view with id send_btn must be a Button.
     */
    public static Button getSendView(View view) {
        return (Button) view.findViewById(R.id.send_btn);
    }
    /**
     * 希望框架的右侧按钮能够设置显示
     */
    public static void displayEdit(View view) {
        displayView(view, R.id.iv_edit);
    }
    /**
     * 希望框架的右侧按钮能够设置显示
     */
    public static void displayFriend(View view) {
        displayView(view, R.id.iv_friend);
    }
}
