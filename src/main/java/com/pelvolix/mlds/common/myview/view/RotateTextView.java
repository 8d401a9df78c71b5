/*
 * Draws its text rotated about the view's center.
 */
package com.pelvolix.mlds.common.myview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 按指定角度绕中心旋转绘制的文字（水印）
 */
public class RotateTextView extends TextView {

	private int degrees;

	public RotateTextView(Context context) {
		super(context);
	}

	public RotateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDegrees(int degrees) {
		this.degrees = degrees;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// Rotating before super.onDraw turns the text, but the view bounds stay unrotated, so long
		// text can be clipped at the corners. save and restore keep the rotation from affecting
		// later drawing.
		canvas.rotate(degrees, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restore();
	}

}
