/*
 * Draws a progress ring. max and progress are guarded by the instance lock, and the setters
 * schedule a redraw with postInvalidate. onDraw reads both under the same lock to compute a whole
 * percentage that drives both the arc and the label.
 */
package com.pelvolix.mlds.common.myview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色圆环上画出进度弧，中间显示百分比。可在任意线程设置进度。
 */
public class RoundProgressBar extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	private int max = 100;
	private int progress;

	public RoundProgressBar(Context context) {
		super(context);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		// Zero is allowed and draws as 0%.
		this.max = max;
		postInvalidate();
	}

	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * 进度限制在0到max之间
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			progress = 0;
		}
		if (progress > max) {
			progress = max;
		}
		this.progress = progress;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// For example, in a 120px view the stroke is 10 and the radius 50. The stroke straddles
		// the radius, so the outer edge sits 5px inside the view.
		float size = Math.min(getWidth(), getHeight());
		float strokeWidth = Math.max(2f, size / 12f);
		float radius = size / 2f - strokeWidth;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(Color.LTGRAY);
		canvas.drawCircle(cx, cy, radius, paint);

		int percent;
		synchronized (this) {
			// Using 100L keeps progress * 100 from overflowing int. For example, progress 37 of
			// 200 gives 18%, a 64.8 degree arc; the integer division rounds down.
			percent = max == 0 ? 0 : (int) (progress * 100L / max);
		}
		paint.setColor(Color.rgb(0x33, 0x99, 0xFF));
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// The arc starts at -90 degrees, the 12 o'clock position, and runs clockwise.
		canvas.drawArc(oval, -90, 360f * percent / 100f, false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setTextSize(radius * 0.6f);
		String text = percent + "%";
		float textWidth = paint.measureText(text);
		// The baseline is lowered by a third of the text size to roughly center the digits
		// vertically.
		canvas.drawText(text, cx - textWidth / 2f, cy + paint.getTextSize() / 3f, paint);
	}

}
