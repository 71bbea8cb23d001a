/*
 * onDraw draws two arcs with the same 6 dp stroke: a full rim in line_gray and, on top, a bar of
 * mProgress degrees in bar_color. setProgress stores the value and requests a redraw, and a value
 * of 360 or more draws a full ring.
 */
package com.hb.aconstructor.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hb.ahjj.R;

/**
 * A ring whose coloured arc shows the progress, given in degrees (360 is a full ring), clockwise
 * from the top.
 */
public class ProgressWheel extends View {
	private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mBounds = new RectF();
	private int mProgress;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 6 dp in pixels: on a screen with density 2 the stroke is 12 px.
		float width = 6 * getResources().getDisplayMetrics().density;
		mRimPaint.setStyle(Paint.Style.STROKE);
		mRimPaint.setStrokeWidth(width);
		mRimPaint.setColor(getResources().getColor(R.color.line_gray));
		mBarPaint.setStyle(Paint.Style.STROKE);
		mBarPaint.setStrokeWidth(width);
		mBarPaint.setColor(getResources().getColor(R.color.bar_color));
	}

	public void setProgress(int progress) {
		mProgress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Strokes are centred on their path, so the oval is pulled in by half the stroke; with a
		// 12 px stroke the ring's outer edge then lies exactly on the padding, 6 px outside the
		// oval, and is not clipped.
		float inset = mRimPaint.getStrokeWidth() / 2;
		mBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset, getWidth() - getPaddingRight() - inset,
				getHeight() - getPaddingBottom() - inset);
		canvas.drawArc(mBounds, 0, 360, false, mRimPaint);
		// Angle 0 points right and angles grow clockwise, so -90 starts the bar at the top;
		// progress 90 fills the top-right quarter.
		canvas.drawArc(mBounds, -90, mProgress, false, mBarPaint);
	}
}
