/*
 * Image view for large-picture viewing with one-finger drag and two-finger zoom, done by setting
 * an image matrix directly. fitImage sets the base scale and centers the image whenever the
 * picture or the area size changes. onTouchEvent copies the matrix into savedMatrix when a gesture
 * starts and applies changes relative to it. keepInArea then corrects the position after each
 * move. The area is either a size set by the caller or, if none is set, the window or view size.
 */
package com.pelvolix.mlds.common.myview.imageview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可拖动、双指缩放的图片（查看头像大图）。图片先按可用区域（屏幕宽高，不含状态栏）居中完整显示，
 * 缩放范围为1到4倍，拖动时图片不离开可用区域。
 */
public class DragImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	/**
	 * Used only when no screen size is set: the window's decor view then supplies the area.
	 */
	private Activity mActivity;
	private int screen_W, screen_H;

	/**
	 * The matrix on screen; savedMatrix holds its value from the start of the gesture.
	 */
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	/**
	 * The scale that fits the whole image into the area; zoom is limited to between 1 and 4 times
	 * this value.
	 */
	private float baseScale = 1f;
	private float lastX, lastY;
	private float startDistance;
	private float midX, midY;
	/**
	 * True only while two fingers are down and started far enough apart; dragging is ignored while
	 * it is set.
	 */
	private boolean zooming;

	public DragImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	/**
	 * Each setter refits at once, so the image follows the area, but the current zoom and position
	 * are lost.
	 */
	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
		fitImage();
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
		fitImage();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitImage();
	}

	/** 可用区域宽度：未设置时取所在页面窗口的宽度 */
	private int areaWidth() {
		// A set size (above 0) wins; next comes the decor view width, and last this view's width.
		// Before layout the last two can be 0, and fitImage then does nothing.
		if (screen_W > 0) {
			return screen_W;
		}
		if (mActivity != null) {
			return mActivity.getWindow().getDecorView().getWidth();
		}
		return getWidth();
	}

	private int areaHeight() {
		if (screen_H > 0) {
			return screen_H;
		}
		if (mActivity != null) {
			return mActivity.getWindow().getDecorView().getHeight();
		}
		return getHeight();
	}

	/**
	 * 图片按可用区域等比缩放并居中
	 */
	private void fitImage() {
		Drawable d = getDrawable();
		int w = areaWidth();
		int h = areaHeight();
		if (d == null || w <= 0 || h <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		float dw = d.getIntrinsicWidth();
		float dh = d.getIntrinsicHeight();
		// The smaller ratio keeps the whole image inside the area. For a 2000x1000 image in a
		// 1000x1600 area the ratios are 0.5 and 1.6, so the scale is 0.5.
		baseScale = Math.min(w / dw, h / dh);
		matrix.reset();
		matrix.postScale(baseScale, baseScale);
		// Centers the scaled size; in the example the 1000x500 image moves by (0, 550).
		matrix.postTranslate((w - dw * baseScale) / 2f, (h - dh * baseScale) / 2f);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no picture the touch is passed on, so the view behaves like a plain ImageView.
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new gesture always starts as a drag from the current matrix.
			savedMatrix.set(matrix);
			lastX = event.getX();
			lastY = event.getY();
			zooming = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = distance(event);
			// Zoom starts only if the two fingers are more than 10px apart, which also keeps the
			// ratio in ACTION_MOVE from dividing by a near-zero distance.
			if (startDistance > 10f) {
				savedMatrix.set(matrix);
				midX = (event.getX(0) + event.getX(1)) / 2f;
				midY = (event.getY(0) + event.getY(1)) / 2f;
				zooming = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (zooming && event.getPointerCount() >= 2) {
				// The scale is the ratio of the current finger distance to the starting distance,
				// applied to the matrix from the start of the gesture, so small errors do not
				// build up.
				float scale = distance(event) / startDistance;
				matrix.set(savedMatrix);
				// currentScale reads savedMatrix, which the line above also put into matrix, so
				// this is the scale that would result.
				float current = currentScale() * scale;
				// Clamps the final scale. With base 0.5, a saved scale of 1.5 and a ratio of 2,
				// the result 3 is over 2, so the scale becomes 2 / 1.5 ≈ 1.33.
				if (current > baseScale * MAX_SCALE) {
					scale = baseScale * MAX_SCALE / currentScale();
				} else if (current < baseScale) {
					scale = baseScale / currentScale();
				}
				matrix.postScale(scale, scale, midX, midY);
				keepInArea();
				setImageMatrix(matrix);
			} else if (!zooming) {
				// Drag moves by the change since the last event and then updates the last point,
				// so the movement adds up step by step.
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
				keepInArea();
				setImageMatrix(matrix);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			zooming = false;
			// The last point moves to the finger still down, so the next drag step does not jump
			// by the distance between the two fingers.
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(remaining);
			lastY = event.getY(remaining);
			break;
		default:
			break;
		}
		return true;
	}

	private float currentScale() {
		// MSCALE_X is the scale only because the matrix holds just scale and translation, never
		// rotation.
		float[] values = new float[9];
		savedMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/**
	 * 比可用区域小时居中，比可用区域大时边缘不留空
	 */
	private void keepInArea() {
		Drawable d = getDrawable();
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(rect);
		int w = areaWidth();
		int h = areaHeight();
		float dx = 0, dy = 0;
		// An image narrower than the area is centered. For a width of 800 at left 100 in a 1080
		// area, dx = (1080 - 800) / 2 - 100 = 40.
		if (rect.width() <= w) {
			dx = (w - rect.width()) / 2f - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < w) {
			dx = w - rect.right;
		}
		if (rect.height() <= h) {
			dy = (h - rect.height()) / 2f - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < h) {
			dy = h - rect.bottom;
		}
		matrix.postTranslate(dx, dy);
	}

	/**
	 * Uses pointers 0 and 1 only, so a third finger plays no part in the zoom.
	 */
	private static float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

}
