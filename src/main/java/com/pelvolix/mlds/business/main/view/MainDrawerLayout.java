/*
 * Extends the skinnable drawer layout with no scrim and, once initDrawerLayout is called, animates
 * its children while a drawer slides. Child 0 is a background that fades out and child 1 is the
 * main content, which shifts aside and shrinks to 70% as a drawer opens. A drawer tagged "LEFT"
 * also grows and fades in itself, while any other drawer only pushes the content left.
 * initDrawerLayout must be called after the children exist, since the listener reads child 0 when
 * it is built.
 */
package com.pelvolix.mlds.business.main.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.pelvolix.mlds.common.base.model.skin.view.SkinMainDrawerLayout;
import com.nineoldandroids.view.ViewHelper;

/**
 * 描述 ：主页面抽屉布局
 */
public class MainDrawerLayout extends SkinMainDrawerLayout {

    public MainDrawerLayout(Context context) {
        this(context,null);
    }
    public MainDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public MainDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        // Color 0 is fully transparent, so no dimming layer is drawn over the content.
        this.setScrimColor(0);
        viewSkinChange();

    }

    public void initDrawerLayout(){
        this.setDrawerListener(new DrawerLayout.DrawerListener() {
            // Read once when the listener is created, so it stays bound to whatever view was child
            // 0 at that moment.
            View backGroundBg = MainDrawerLayout.this.getChildAt(0);
            @Override
            public void onDrawerSlide(View view, float v) {
                View firstContent = MainDrawerLayout.this.getChildAt(1);

                // v is the open fraction: v=0 gives scale 1.0, v=0.5 gives 0.85 and v=1 gives 0.7.
                float scale = 0.7f+0.3f*(1-v);
                // Every drawer view must carry a tag, or this call throws; the left drawer's tag
                // must be "LEFT".
                if(view.getTag().equals("LEFT")){
                    // The left drawer grows from 0.5 at v=0 to 1.0 at v=1, and its alpha equals v
                    // while the background fades to 1-v.
                    float leftScale = 1 -0.5f*(1-v);
                    ViewHelper.setScaleX(view, leftScale);
                    ViewHelper.setScaleY(view, leftScale);

                    float leftAlpha = 1 -(1-v);
                    ViewHelper.setAlpha(view, leftAlpha);
                    ViewHelper.setAlpha(backGroundBg, 1-leftAlpha);

                    // The content moves right by the drawer width times v and scales about its
                    // left edge at mid-height.
                    ViewHelper.setTranslationX(firstContent, view.getMeasuredWidth() * (leftAlpha));
                    ViewHelper.setPivotX(firstContent, 0);
                    ViewHelper.setPivotY(firstContent, firstContent.getMeasuredHeight() / 2);
                    firstContent.invalidate();
                    ViewHelper.setScaleX(firstContent, scale);
                    ViewHelper.setScaleY(firstContent, scale);
                }else{
                    // For the other drawer the content moves left by its width times v and scales
                    // about its right edge.
                    ViewHelper.setTranslationX(firstContent, -view.getMeasuredWidth() * v);
                    ViewHelper.setPivotX(firstContent, firstContent.getMeasuredWidth());
                    ViewHelper.setPivotY(firstContent, firstContent.getMeasuredHeight() / 2);
                    firstContent.invalidate();
                    ViewHelper.setScaleX(firstContent, scale);
                    ViewHelper.setScaleY(firstContent, scale);
                }
            }


            @Override
            public void onDrawerOpened(View view) {
                backGroundBg.setVisibility(View.GONE);
            }

            @Override
            public void onDrawerClosed(View view) {
               backGroundBg.setVisibility(View.VISIBLE);
                // Each close locks the right drawer shut, so it cannot be swiped open again until
                // it is unlocked.
                MainDrawerLayout.this.setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
            }

            @Override
            public void onDrawerStateChanged(int i) {
            }
        });
    }

}
