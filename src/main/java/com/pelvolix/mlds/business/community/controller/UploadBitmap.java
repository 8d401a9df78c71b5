/*
 * Prepares local images for upload. revitionImageSize decodes a file downsampled by a whole factor
 * so that wide images come near 480 pixels wide and tall ones near 800 pixels high. copy writes
 * that bitmap as a JPEG at quality 50 into the upload directory under a time-based name. It saves
 * the bitmap again through FileUtils and returns the bitmap with its path. isExist finds an
 * already prepared entry by local path.
 */
package com.pelvolix.mlds.business.community.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelvolix.mlds.business.community.bean.UploadBitmapBean;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.utils.FileUtils;
import com.pelvolix.mlds.common.utils.ListUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UploadBitmap {

    /**
     * These static lists are held at class level, so every caller in the process shares them.
     */
    public static List<UploadBitmapBean> bmp = new ArrayList<UploadBitmapBean>();
    public static List<UploadBitmapBean> temp = new ArrayList<UploadBitmapBean>();

    /**
     * Linear search that returns the first entry whose localPath equals the given path. It returns
     * null for an empty or null list, or when there is no match.
     */
    public static UploadBitmapBean isExist(List<UploadBitmapBean> temp, String localPath) {
        if (ListUtils.isEmpty(temp)) {
            return null;
        }

        for (int i = 0; i < temp.size(); i++) {
            UploadBitmapBean uploadBitmapBean = temp.get(i);
            if (uploadBitmapBean.getLocalPath().equals(localPath)) {
                return uploadBitmapBean;
            }
        }

        return null;
    }

    public static Bitmap revitionImageSize(String path) throws IOException {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the image size into options, without loading pixels.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);

        options.inJustDecodeBounds = false;
        // Example: 1920x1080 gives 1920/480 = 4, and 1000x3000 gives 3000/800 = 3. Square images
        // and small images keep 1.
        int degree = 1;
        if (options.outWidth > options.outHeight
                && options.outWidth > 480f) {
            degree = (int) (options.outWidth / 480f);
        } else if (options.outWidth < options.outHeight) {
            if (options.outHeight > 800f) {
                degree = (int) (options.outHeight / 800f);
            }
        }
        // The factor always stays at least 1.
        options.inSampleSize = degree > 0 ? degree : 1;

        // A file that cannot be decoded yields null here. copy then fails at compress and returns
        // null.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        return bitmap;
    }

    public static UploadBitmapBean copy(String srcPath) {
        UploadBitmapBean uploadBitmapBean = null;
        try {
            Bitmap bitmap = revitionImageSize(srcPath);

            String dirPath = GlobalConstants.saveImageUploadFileDir();
            File file = new File(dirPath);
            // mkdirs creates any missing parent directories. Its result is not checked, so a
            // failed create surfaces as an exception when the file is opened.
            file.mkdirs();

            // The file name is the current time in milliseconds plus ".JPEG", appended to the
            // directory path.
            dirPath += (System.currentTimeMillis() + ".JPEG");

            FileOutputStream fos = new FileOutputStream(dirPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();
            fos.close();

            String cacheFileName = GlobalConstants.saveImageUploadFileDir();
            // Takes the bare name between the last slash and the last dot. For example,
            // ".../123.JPEG" gives "123".
            String filename = dirPath.substring(dirPath.lastIndexOf("/") + 1, dirPath.lastIndexOf("."));
            FileUtils.saveBitmap(cacheFileName, bitmap, filename + "");
            uploadBitmapBean = new UploadBitmapBean(bitmap, dirPath);
            return uploadBitmapBean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

}
