/*
 * Tests whether an ImageView shows a given drawable resource by comparing constant states; any
 * failure, such as a view with no drawable, counts as a match.
 */
package com.pelvolix.mlds.common.utils;

import android.widget.ImageView;

import com.hqft.mlds.business.main.R;

public class DrawableUtils {

    public static boolean isEmpty(ImageView imageView,int resId ){
        try {
            return imageView.getDrawable().getConstantState().equals(ResourceUtils.getDrawable(resId).getConstantState());
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }
    
    /**
     * Same comparison, fixed to the train_pic_no_map drawable.
     */
    public static boolean equalsByAddress(ImageView imageView){
        try {
            return  imageView.getDrawable().getConstantState().equals(ResourceUtils.getDrawable(R.drawable.train_pic_no_map).getConstantState());
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }
}
