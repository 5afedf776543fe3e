/*
 * Draws a ring: a grey full circle with a coloured arc over it whose sweep is progress out of 100,
 * running clockwise from the top.
 */
package com.jalbeza.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度:灰色底环上按进度(满100)画出彩色圆弧。setProgress可在子线程调用。
 */
public class TasksCompletedView extends View {
	private static final int TOTAL = 100;
	private int progress;
	private final float ringWidth;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public TasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringWidth = 6 * getResources().getDisplayMetrics().density;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float half = ringWidth / 2;
		// Takes the largest centred square and insets it by half the stroke so the ring stays
		// inside the view. A 200x300 view with a 12 px ring gives 6, 56, 194, 244.
		oval.set((getWidth() - size) / 2 + half, (getHeight() - size) / 2 + half, (getWidth() + size) / 2 - half,
				(getHeight() + size) / 2 - half);
		paint.setColor(0xFFDDDDDD);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(0xFFFF6A88);
		// Starting at -90 puts the arc's start at twelve o'clock; progress 25 sweeps 90 degrees.
		canvas.drawArc(oval, -90, 360f * progress / TOTAL, false, paint);
	}
}
