/*
 * A BitmapDrawable placeholder that paints whatever drawable it holds, initially a loading image
 * sized to the screen width.
 */
package com.pelvolix.mlds.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;

import com.hqft.mlds.business.main.R;

public class URLDrawable extends BitmapDrawable {
    /**
     * The drawable that draw paints. It is reassignable within the package or by subclasses.
     */
    protected Drawable drawable;

    public URLDrawable(Context context) {
        this.setBounds(getDefaultImageBounds(context));
        drawable = context.getResources().getDrawable(R.drawable.doc_tab_all_doc_nor);//这里设置的是正在加载的图片
        drawable.setBounds(getDefaultImageBounds(context));
    }

    @Override
    public void draw(Canvas canvas) {
        //重写draw方法
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    public Rect getDefaultImageBounds(Context context) {
        // The context must be an Activity, or the cast fails.
        Display currentDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();// 获取屏幕宽
        //noinspection deprecation
        int dw = currentDisplay.getWidth();
        // The height is three quarters of the width: a 1080-pixel width gives a 1080×810
        // rectangle.
        int dh = dw * 3 / 4;
        Rect bounds = new Rect(0, 0, dw, dh);
        return bounds;
    }
}
