/*
 * Image helpers built on the app's shared Universal Image Loader and the Bitmap APIs. Both
 * setBackground variants load a URL and hand the bitmap to BoxBlurFilter, which shrinks it with
 * scale() and blurs it with repeated blur() passes into a BitmapDrawable. comp reuses scale for
 * thumbnails. saveTextIMage decodes each upload through BitmapUtils.getimage and recompresses it
 * into the upload folder.
 */
package com.pelvolix.mlds.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.constant.GlobalConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 图片处理：模糊背景、Drawable 转位图、分享缩略图、上传前压缩
 */
public class ImageViewUtils {

	/** 模糊前先缩到长边这么多像素，背景图不需要更清楚 */
	private static final int BLUR_SIDE = 160;
	/**
	 * A radius of 6 gives a 13-pixel window. Three passes in each direction of a box blur approach
	 * a Gaussian blur.
	 */
	private static final int BLUR_RADIUS = 6;
	private static final int BLUR_PASSES = 3;

	/** 分享缩略图长边像素 */
	private static final int THUMB_SIDE = 100;

	/** 上传前压缩的 JPEG 质量 */
	private static final int UPLOAD_QUALITY = 70;

	/**
	 * 同步读取 url 的图片并做成模糊背景；读不到时抛出异常，调用者换用默认图
	 */
	public static Drawable setBackground(String url) {
		// loadImageSync blocks the calling thread until the image has loaded or failed.
		Bitmap bitmap = ZXYApplication.imageLoader.loadImageSync(url);
		if (bitmap == null) {
			throw new IllegalStateException("image not loaded: " + url);
		}
		return BoxBlurFilter(bitmap);
	}

	/**
	 * 后台读取 url 的图片，读到后做成模糊背景设给 view；读不到时 view 的背景不变
	 */
	public static void setBackground(String url, final View view) {
		ZXYApplication.imageLoader.loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
				if (loadedImage != null) {
					// Applies only on success, and sets the background of the captured view rather
					// than the View argument of the callback.
					view.setBackgroundDrawable(BoxBlurFilter(loadedImage));
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
				LogUtils.getLogger().e("ImageViewUtils", "background not loaded: " + imageUri);
			}
		});
	}

	/**
	 * 盒式模糊：缩小后水平、竖直方向各做几遍均值模糊
	 */
	public static Drawable BoxBlurFilter(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// Shrinking first bounds the work to at most 160 × 160 = 25,600 pixels per pass.
		Bitmap small = scale(bitmap, BLUR_SIDE);
		int width = small.getWidth();
		int height = small.getHeight();
		int[] in = new int[width * height];
		int[] out = new int[width * height];
		small.getPixels(in, 0, width, 0, 0, width, height);
		for (int i = 0; i < BLUR_PASSES; i++) {
			// The first call blurs the rows of in and writes them transposed into out. The second
			// call, with width and height swapped, blurs what were the columns and transposes them
			// back into in. After each iteration, in again holds a width-by-height image, which is
			// why the bitmap is built from in.
			blur(in, out, width, height, BLUR_RADIUS);
			blur(out, in, height, width, BLUR_RADIUS);
		}
		Bitmap blurred = Bitmap.createBitmap(in, width, height, Bitmap.Config.ARGB_8888);
		return new BitmapDrawable(ZXYApplication.getContext().getResources(), blurred);
	}

	/**
	 * 一遍水平均值模糊，结果转置写到 out（所以两次调用分别完成水平与竖直方向）
	 */
	private static void blur(int[] in, int[] out, int width, int height, int radius) {
		// Sliding-window average: each output pixel is the mean of the window pixels centred on
		// it, with edge pixels repeated through clamp.
		int window = radius * 2 + 1;
		for (int y = 0; y < height; y++) {
			int row = y * width;
			int a = 0, r = 0, g = 0, b = 0;
			// Primes the sums for x = 0. With radius 6, indices -6..6 clamp to 0..6, so pixel 0 is
			// counted seven times.
			for (int i = -radius; i <= radius; i++) {
				int p = in[row + clamp(i, width)];
				// The unsigned shift reads alpha as 0..255; the other channels are shifted and
				// masked.
				a += p >>> 24;
				r += (p >> 16) & 0xFF;
				g += (p >> 8) & 0xFF;
				b += p & 0xFF;
			}
			for (int x = 0; x < width; x++) {
				// Transposed write: row y of in becomes column y of out. Each sum is at most 13 ×
				// 255 = 3315, so the ints cannot overflow and every average fits in 8 bits.
				out[x * height + y] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
				// Slides the window one pixel: the pixel entering on the right is added and the
				// one leaving on the left is removed.
				int add = in[row + clamp(x + radius + 1, width)];
				int remove = in[row + clamp(x - radius, width)];
				a += (add >>> 24) - (remove >>> 24);
				r += ((add >> 16) & 0xFF) - ((remove >> 16) & 0xFF);
				g += ((add >> 8) & 0xFF) - ((remove >> 8) & 0xFF);
				b += (add & 0xFF) - (remove & 0xFF);
			}
		}
	}

	private static int clamp(int index, int length) {
		return index < 0 ? 0 : (index >= length ? length - 1 : index);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Returns the drawable's own bitmap, not a copy, so recycling the result also affects the
		// drawable.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without a size, such as a plain colour, report -1 and become 1 × 1. setBounds
		// changes the drawable's bounds as a side effect, and a null drawable throws here.
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 分享用缩略图：长边缩到 100 像素以内
	 */
	public static Bitmap comp(Bitmap bitmap) {
		// A bitmap whose long side is already 100 px or less comes back as the same instance.
		return scale(bitmap, THUMB_SIDE);
	}

	/**
	 * 上传图片所在的目录（以 "/" 结尾）
	 */
	public static String getSaveAddress() {
		return GlobalConstants.saveImageUploadFileDir();
	}

	/**
	 * 把要上传的图片缩小压缩后依次存为 getSaveAddress() 下的 photo0.JPEG、photo1.JPEG…；
	 * 全部存好时返回 true，有一张不成功就返回 false（调用者改为上传原图）
	 */
	public static boolean saveTextIMage(List<String> paths) {
		// A null list gives false; an empty list gives true with nothing written.
		if (paths == null) {
			return false;
		}
		File dir = new File(getSaveAddress());
		if (!dir.exists() && !dir.mkdirs()) {
			return false;
		}
		for (int i = 0; i < paths.size(); i++) {
			// getimage already caps the long side at 800 px before the recompression at quality
			// 70.
			Bitmap bitmap = BitmapUtils.getimage(paths.get(i));
			if (bitmap == null) {
				// An early return leaves the photoN files already written for earlier indices.
				return false;
			}
			FileOutputStream out = null;
			try {
				// Names depend only on the index, so each call overwrites the files of the same
				// index from earlier calls.
				out = new FileOutputStream(new File(dir, "photo" + i + ".JPEG"));
				if (!bitmap.compress(Bitmap.CompressFormat.JPEG, UPLOAD_QUALITY, out)) {
					return false;
				}
			} catch (IOException e) {
				LogUtils.getLogger().e("ImageViewUtils", "saveTextIMage: " + e);
				return false;
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						// 已写完
					}
				}
			}
		}
		return true;
	}

	private static Bitmap scale(Bitmap bitmap, int maxSide) {
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (side <= maxSide) {
			// Returns the input itself, not a copy, when it already fits.
			return bitmap;
		}
		// A 400 × 300 bitmap with maxSide 160 gives ratio 0.4 and 160 × 120. Math.max keeps very
		// thin images at least 1 px: for 1000 × 2, the short side 2 × 0.16 = 0.32 rounds to 0 and
		// becomes 1.
		float ratio = (float) maxSide / side;
		int width = Math.max(1, Math.round(bitmap.getWidth() * ratio));
		int height = Math.max(1, Math.round(bitmap.getHeight() * ratio));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
