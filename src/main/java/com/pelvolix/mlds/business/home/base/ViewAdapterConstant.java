/*
 * Computes home-page image sizes in pixels from the screen width: width is screen width divided by
 * a per-kind screen ratio, and height is that width divided by the image's aspect ratio. Each
 * result is cached in a static field on first request, and zero means not yet computed. For
 * example, on a 1080 px wide screen the horizontal image is 1080 / 2.592902 ≈ 416.5, truncated to
 * 416, and its height is 416 / 1.496875 ≈ 277.9, truncated to 277.
 */
package com.pelvolix.mlds.business.home.base;

import android.content.Context;

import com.pelvolix.mlds.common.utils.PhoneUtils;

public class ViewAdapterConstant {

    private static final float HOME_IMAGE_BANNER_SCALE = 16f / 9f; // banner部图片宽高比

    private static final float HOME_HORI_IMAGE_SCALE = 1.496875f; // 首页横向图片宽高比

    private static final float HOME_HORI_PHONE_SCALE = 2.592902f; // 屏幕宽度与首页横向图片宽的比 【适配】

    private static final float HOME_HORI_IMAGE_LEC_SCALE = 1f; // 首页横向图片讲座类型宽高比

    private static final float HOME_HORI_PHONE_LEC_SCALE = 250f / 80f; // 屏幕宽度与首页横向图片讲座类型宽的比【适配】

    private static final float HOME_LIST_IMAGE_SCALE = 650f / 435f; // 首页列表图片宽高比

    private static final float HOME_LIST_PHONE_SCALE = 414f / 130f; // 屏幕宽度与首页列表图片宽的比 【适配】

    private static final float HOME_LIST_IMAGE_LEC_SCALE = 1f; // 首页列表图片宽高比

    private static final float HOME_LIST_PHONE_LEC_SCALE = 414f / 130f; // 屏幕宽度与首页列表图片宽的比 【适配】

    private static final float HOME_TWO_IMAGE_SCALE = 1.5f; // 首页间距图片宽高比

    private static final float HOME_TWO_PHONE_SCALE = 2.15625f; // 屏幕宽度与首页间距图片宽的比 【适配】

    private static final float HOME_TWO_IMAGE_LEC_SCALE = 1f; // 首页间距图片讲座类型宽高比

    private static final float HOME_TWO_PHONE_LEC_SCALE = 2.15625f; // 屏幕宽度与首页间距图片讲座类型宽的比 【适配】

    private static final float HOME_PHONE_BANNER_SCALE = 1f; // banner部分图片宽与屏幕宽度的比

    /**
     * Cached sizes in pixels; zero means not computed yet. Once set, a value is never recomputed,
     * so later changes in screen width are not reflected.
     */
    private static int bannerWidth;
    private static int bannerHeight;
    private static int horiWidth;
    private static int horiHeight;
    private static int listWidth;
    private static int listHeight;
    private static int twoWidth;
    private static int twoHeight;

    private static int horiLecWidth;
    private static int horiLecHeight;
    private static int listLecWidth;
    private static int listLecHeight;
    private static int twoLecWidth;
    private static int twoLecHeight;

    /**
     * 首页尺寸宽度缩放
     *
     * @param context
     * @param scale   缩放比例
     * @return 宽度尺寸（px）
     */
    private static int homeHoriWidth(Context context, float scale) {
        // Integer cast truncates toward zero, so sizes round down.
        return (int) (PhoneUtils.getScreenWidth(context) / scale);
    }

    /**
     * Takes the already truncated width, so a rounded-down width can also lower the height.
     */
    private static int homeHoriHeight(float width, float scale) {
        return (int) (width / scale);
    }

    public static int getBannerWidth(Context context) {
        if (bannerWidth == 0) {
            // Passing 1 / 1f makes the banner exactly as wide as the screen, for example 1080 px.
            bannerWidth = homeHoriWidth(context, 1 / HOME_PHONE_BANNER_SCALE);
        }
        return bannerWidth;
    }

    public static int getBannerHeight(Context context) {
        if (bannerHeight == 0) {
            // Width is fetched through its getter first so it is computed and cached if needed;
            // for a 1080 px width, 1080 / (16 / 9) = 607.5 gives 607.
            bannerHeight = homeHoriHeight(getBannerWidth(context), HOME_IMAGE_BANNER_SCALE);
        }
        return bannerHeight;
    }

    public static int getHoriWidth(Context context) {
        if (horiWidth == 0) {
            horiWidth = homeHoriWidth(context, HOME_HORI_PHONE_SCALE);
        }
        return horiWidth;
    }

    public static int getHoriHeight(Context context) {
        if (horiHeight == 0) {
            horiHeight = homeHoriHeight(getHoriWidth(context), HOME_HORI_IMAGE_SCALE);
        }
        return horiHeight;
    }

    public static int getListWidth(Context context) {
        if (listWidth == 0) {
            // On a 1080 px screen: 1080 / (414 / 130) ≈ 339.1, which gives 339.
            listWidth = homeHoriWidth(context, HOME_LIST_PHONE_SCALE);
        }
        return listWidth;
    }

    public static int getListHeight(Context context) {
        if (listHeight == 0) {
            // For a 339 px width: 339 / (650 / 435) ≈ 226.9, which gives 226.
            listHeight = homeHoriHeight(getListWidth(context), HOME_LIST_IMAGE_SCALE);
        }
        return listHeight;
    }

    public static int getTwoWidth(Context context) {
        if (twoWidth == 0) {
            // On a 1080 px screen: 1080 / 2.15625 ≈ 500.9, which gives 500, and the height is then
            // 500 / 1.5 = 333.
            twoWidth = homeHoriWidth(context, HOME_TWO_PHONE_SCALE);
        }
        return twoWidth;
    }

    public static int getTwoHeight(Context context) {
        if (twoHeight == 0) {
            twoHeight = homeHoriHeight(getTwoWidth(context), HOME_TWO_IMAGE_SCALE);
        }
        return twoHeight;
    }


    // ============================================================================讲座类型
    public static int getHoriLecWidth(Context context) {
        if (horiLecWidth == 0) {
            horiLecWidth = homeHoriWidth(context, HOME_HORI_PHONE_LEC_SCALE);
        }
        return horiLecWidth;
    }

    public static int getHoriLecHeight(Context context) {
        if (horiLecHeight == 0) {
            // The lecture aspect ratio is 1, so each lecture height equals its width.
            horiLecHeight = homeHoriHeight(getHoriLecWidth(context), HOME_HORI_IMAGE_LEC_SCALE);
        }
        return horiLecHeight;
    }

    public static int getListLecWidth(Context context) {
        if (listLecWidth == 0) {
            listLecWidth = homeHoriWidth(context, HOME_LIST_PHONE_LEC_SCALE);
        }
        return listLecWidth;
    }

    public static int getListLecHeight(Context context) {
        if (listLecHeight == 0) {
            listLecHeight = homeHoriHeight(getListLecWidth(context), HOME_LIST_IMAGE_LEC_SCALE);
        }
        return listLecHeight;
    }

    public static int getTwoLecWidth(Context context) {
        if (twoLecWidth == 0) {
            twoLecWidth = homeHoriWidth(context, HOME_TWO_PHONE_LEC_SCALE);
        }
        return twoLecWidth;
    }

    public static int getTwoLecHeight(Context context) {
        if (twoLecHeight == 0) {
            twoLecHeight = homeHoriHeight(getTwoLecWidth(context), HOME_TWO_IMAGE_LEC_SCALE);
        }
        return twoLecHeight;
    }

}
