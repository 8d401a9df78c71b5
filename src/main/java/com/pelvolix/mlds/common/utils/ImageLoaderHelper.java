/*
 * Builds Universal Image Loader settings: configImageLoader gives the loader-wide configuration,
 * and the configDisplay overloads give per-request display options. Every display variant caches
 * in memory and on disk. Every variant also decodes to RGB_565, which uses 2 bytes per pixel
 * instead of 4 for ARGB_8888. The variants differ only in their placeholder images and in the
 * displayer used.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * ClassName: ImageLoaderHelper <br/>
 */
public class ImageLoaderHelper {

    public static ImageLoaderConfiguration configImageLoader(
            Context context) {
        // Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2). Only one decoded size per
        // image is kept in memory, disk files are named by an MD5 of the URI, and queued tasks run
        // first in, first out. The memory cache holds 2 * 1024 * 1024 = 2,097,152 bytes and the
        // disk cache 50 * 1024 * 1024 = 52,428,800 bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .diskCacheSize(50 * 1024 * 1024).build();
        return config;
    }

    public static DisplayImageOptions configDisplay() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(1000))
                .displayer(new SimpleBitmapDisplayer()).build();
        return options;

    }

    public static DisplayImageOptions configDisplay(Integer showimg,
                                                    Integer emptyimg, Integer failimg) {
        // The Integer arguments are unboxed for the resource-id setters, so none may be null. Each
        // is a drawable resource id, used for the loading, empty-URI and failed states.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(showimg).showImageForEmptyUri(emptyimg)
                .showImageOnFail(failimg).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer()).build();
        return options;
    }

    public static DisplayImageOptions configDisplay(Drawable showimg,
                                                    Drawable emptyimg, Drawable failimg) {
        // Same as the Integer variant, but ready Drawable objects serve as the placeholders
        // instead of resource ids.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(showimg).showImageForEmptyUri(emptyimg)
                .showImageOnFail(failimg).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer()).build();
        return options;
    }

    /**
     * 加载图片,生成圆角的加载图片
     **/
    public static DisplayImageOptions configDisplay(int showimg,
                                                    int emptyimg, int failimg, int raduis) {
        // raduis is the corner radius in pixels given to RoundedBitmapDisplayer, which rounds the
        // bitmap as it is displayed.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(raduis))
                .showImageOnLoading(showimg).showImageForEmptyUri(emptyimg)
                .showImageOnFail(failimg).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        return options;
    }

    /**
     * 没有加载中图片的显示配置
     **/
    public static DisplayImageOptions configDisplay(int emptyimg,
                                                    int failimg) {
        // No loading placeholder is set here; only the empty-URI and failure images are given.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(emptyimg).showImageOnFail(failimg).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        return options;
    }

}
