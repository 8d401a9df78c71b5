package com.pelvolix.mlds.common.utils;

import android.content.Context;

/**
 * 用于根据图片适配不同手机的图片大小
 *
 * @description
 */
public class ImageAdapterUtils {

    /**
     * 广告比例是2：1
     */
    public static final float BANER_SCALE = 2;

    /**
     * 活动大图片的比例是12：5
     */
    public static final float ACT_BIG_SCALE = 24f / 10f;

    /**
     * 活动小图片的比例是3:2
     */
    public static final float ACT_SMALL_SCALE = 3f / 2f;

    /**
     * 课程大图片的比例
     */
    public static final float COURSE_BIG_SCALE = 0.63f;

    /**
     * 专题图片的比例
     */
    public static final float TOPIC_SCALE = 0.64f;

    /**
     * 广告条总高度算法规则 : 手机屏幕的宽度
     *
     * @param context
     * @return dimension 特殊的尺寸
     */
    public static float banerHeight(Context context, float one, float two) {

        // Each height method takes the screen width, subtracts a fixed margin in pixels, then
        // divides by the ratio.
        Integer width = PhoneUtils.getScreenWidth(context);
        // 减去尺寸px
        float tempWidht = width - one;

        // Example: width 1080, margin 40, ratio 2 gives (1080 - 40) / 2 = 520.
        return tempWidht / two;
    }

    /**
     * 计算ACT大图片的高度
     *
     * @param context
     * @param one
     * @return
     */
    public static float actBigHeight(Context context, float one, float two) {

        Integer width = PhoneUtils.getScreenWidth(context);
        // 减去尺寸px
        float tempWidht = width - one;

        return tempWidht / two;
    }

    /**
     * 计算ACT小图片的高度
     *
     * @param context
     * @param one
     * @return
     */
    public static float actSmallHeight(Context context, float one, float two) {

        // Two columns share the width left after the margin. Example: 1080, margin 30, ratio 1.5
        // gives (1050 / 2) / 1.5 = 350.
        Integer width = PhoneUtils.getScreenWidth(context);
        // 减去尺寸px
        float tempWidht = width - one;
        // 规定的列数是2
        tempWidht = tempWidht / 2;


        return tempWidht / two;
    }

    /**
     * 推荐课程的图片高度计算
     *
     * @param context
     * @param one
     * @param two
     * @return
     */
    public static float courseBigHeight(Context context, float one, float two) {

        // Example with two columns and ratio 0.63: width 1080, margin 30 gives 525 / 0.63 ≈ 833.3,
        // taller than wide.
        Integer width = PhoneUtils.getScreenWidth(context);
        // 减去尺寸px
        float tempWidht = width - one;

        // 规定的列数是2
        tempWidht = tempWidht / 2;


        return tempWidht / two;
    }


    /**
     * 专题的图片高度计算
     *
     * @param context
     * @param one
     * @param two
     * @return
     */
    public static float topicHeight(Context context, float one, float two) {

        // Three columns share the width. Example: 1080, margin 60, ratio 0.64 gives (1020 / 3) /
        // 0.64 = 531.25.
        Integer width = PhoneUtils.getScreenWidth(context);
        // 减去尺寸px
        float tempWidht = width - one;

        // 规定的列数是3
        tempWidht = tempWidht / 3;


        return tempWidht / two;
    }
}
