/*
 * Extends the progress bar so each draw paints the current percentage as text in the middle;
 * setProgress recomputes that text and onDraw only draws it.
 */
package com.hb.aconstructor.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.hb.ahjj.R;

/**
 * 在中间绘制百分比文字的进度条
 */
public class MyProgressBar extends ProgressBar {
	private Paint mPaint;
	private String text_progress;


	public MyProgressBar(Context context) {
		super(context);
		initPaint();
	}

	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	private void initPaint() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		// Text size is in pixels and is not scaled for screen density.
		mPaint.setTextSize(23);
		mPaint.setColor(getResources().getColor(R.color.trains_panel_bg));

	}

	/**
	 * The percent is truncated, not rounded: progress 33 of max 200 gives 0.165, then 16, shown as
	 * "16%".
	 */
	private void setTextProgress(int progress) {
		float percent = progress * 1f / getMax();
		int progressNum = (int) (percent * 100);
		text_progress = String.valueOf(progressNum) + "%";
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		mPaint.getTextBounds(text_progress, 0, text_progress.length(), rect);
		// Subtracting the center of the text bounds puts the text's center, not its baseline, at
		// the view's center.
		int x = getWidth() / 2 - rect.centerX();
		int y = getHeight() / 2 - rect.centerY();
		canvas.drawText(text_progress, x, y, mPaint);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		setTextProgress(progress);
	}

}
