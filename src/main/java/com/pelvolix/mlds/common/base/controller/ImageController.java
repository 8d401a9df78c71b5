/*
 * Shows an image from a URL in a view through the application's shared image loader. The same
 * drawable resource id is passed for all three display-option arguments.
 */
package com.pelvolix.mlds.common.base.controller;

import android.widget.ImageView;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;

public class ImageController {
    public static void loadingCoverUrl(ImageView v, String url, int resource) {
        ZXYApplication.imageLoader.displayImage(url, v, ImageLoaderHelper.configDisplay(resource, resource, resource));
    }
}
