/*
 * A HiddenKeyBookLayout root for the path detail screen. When hosted by PathDetailActivity, it
 * adds a touch listener that consumes nothing and a resize listener for the soft keyboard. When
 * the resize listener reports the keyboard open while the video is not full screen, it closes the
 * comment input panel.
 */
package com.pelvolix.mlds.business.path.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelvolix.mlds.common.myview.layout.HiddenKeyBookLayout;

@SuppressLint("ClickableViewAccessibility")
public class DetailLayoutView extends HiddenKeyBookLayout {

    private PathDetailActivity activity;

    public DetailLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!(context instanceof PathDetailActivity)) {
            return;
        }
        activity = (PathDetailActivity) context;
        setOnTouchListener(new MyOnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false leaves each touch unconsumed, so other handling still receives
                // it.
                return false;
            }
        });

        setOnResizeListener(new InputListener() {

            @Override
            public void OnInputListener(boolean isOpen) {
                if (!DetailVedioView.fullScreen && isOpen) {// 输入框弹出时如果是非全屏，关闭评论输入框
                    activity.getInputContentView().closeView();
                }
            }
        });

    }

}
