/*
 * Draws one segment of a vertical timeline: a grey line down the centre with count dots spaced
 * evenly along it. All the dots are drawn in the highlight colour and enlarged when seletion is
 * set.
 */
package com.jalbeza.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 订单状态时间轴的一节:竖线上画count个圆点;第一节的竖线从圆点开始,当前状态的圆点高亮放大。
 */
public class OrderStateOneView extends View {
	private boolean first;
	private int count = 1;
	private boolean seletion;
	private final float radius;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public OrderStateOneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 4 * getResources().getDisplayMetrics().density;
		paint.setStrokeWidth(radius / 2);
	}

	public void setFirst(boolean first) {
		this.first = first;
		invalidate();
	}

	public void setCount(int count) {
		this.count = count;
		invalidate();
	}

	public void setSeletion(boolean seletion) {
		this.seletion = seletion;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x = getWidth() / 2f;
		// Each dot sits in the middle of its share of the height, so height 90 with 3 dots gives
		// centres at 15, 45 and 75. Math.max(1, ...) avoids dividing by zero when count is 0.
		float step = (float) getHeight() / Math.max(1, count);
		paint.setColor(0xFFDDDDDD);
		// In the first segment the line starts at the first dot's centre, leaving nothing above
		// it.
		canvas.drawLine(x, first ? step / 2 : 0, x, getHeight(), paint);
		for (int i = 0; i < count; i++) {
			paint.setColor(seletion ? 0xFFFF6A88 : 0xFFBBBBBB);
			canvas.drawCircle(x, step * i + step / 2, seletion ? radius * 1.5f : radius, paint);
		}
	}
}
