/*
 * Countdown clock for the exam title bar. startTime records the limit and the start time, draws
 * once, and posts a tick every 500 ms on the view's Handler. Each tick recomputes the remaining
 * seconds from the wall clock, writes h:m:s into tv_clock, notifies the listener, and posts again
 * until the remainder reaches zero. stopTime removes the pending tick. A static accessor keeps one
 * shared instance.
 */
package com.hb.aconstructor.ui.paper;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.aconstructor.ui.CustomTitleBar;
import com.hb.ahjj.R;

public class PaperCoreTitleCenterView extends RelativeLayout implements View.OnClickListener {

	private static PaperCoreTitleCenterView paperCoreTitleCenterView;

	/**
	 * Returns the cached instance and creates a new one only when none exists or isNew is true;
	 * when an instance is reused, the context passed here is ignored.
	 */
	public static PaperCoreTitleCenterView getInstances(Context context, boolean isNew) {
		if (paperCoreTitleCenterView == null || isNew) {
			paperCoreTitleCenterView = new PaperCoreTitleCenterView(context);
		}
		return paperCoreTitleCenterView;
	}

	private long mStartTime;

	/** 秒 */
	private int mTotalSecond = 0;

	private OnTimeChangeListner mTimeLs;

	private MyRunnable mRunnable;

	private Handler mHandler;

	private TextView mTvClock;

	public PaperCoreTitleCenterView(Context context) {
		super(context);
		initView(context);
	}

	public PaperCoreTitleCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PaperCoreTitleCenterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		mRunnable = new MyRunnable();
		mHandler = new Handler();
		LayoutInflater.from(context).inflate(R.layout.papercore_titlecenter, this);
		mTvClock = (TextView) findViewById(R.id.tv_clock);
	}

	private boolean setContent() {
		int totalSecond = getLeftTime();

		// Each part is derived from the clamped remainder; for example 3725 s gives 1 h, 2 min, 5
		// s, shown as "1:2:5" with no zero padding.
		int hour = totalSecond / 3600;
		int minute = (totalSecond - hour * 3600) / 60;
		int second = totalSecond - hour * 3600 - minute * 60;
		String content = String.format("%d:%d:%d", hour, minute, second);
		mTvClock.setText(content);

		if (mTimeLs != null) {
			// The listener receives the configured limit and the current remainder.
			mTimeLs.onChanged(mTotalSecond, totalSecond);
		}
		// Returning false at zero ends the repost loop in MyRunnable.
		return totalSecond != 0;
	}

	/**
	 * 已花时间
	 * */
	public int getElapsedTime() {
		return (int) ((System.currentTimeMillis() - mStartTime) / 1000);
	}

	/**
	 * 剩余时间
	 * */
	public int getLeftTime() {
		long currentTime = System.currentTimeMillis();
		// Integer division drops partial seconds, so 1999 ms elapsed counts as 1 s.
		long fuseSecond = (currentTime - mStartTime) / 1000;
		int leftTime = (int) (mTotalSecond - fuseSecond);
		// The result is clamped so that a clock past its limit reads 0; for example a limit of 600
		// with 610 s elapsed gives 0, not -10.
		if (leftTime < 0) {
			leftTime = 0;
		}
		return leftTime;
	}

	@Override
	public void onClick(View v) {

	}

	public void setLimitWith(final CustomTitleBar titleBar) {
		// The measured widths are read 100 ms after this call, not immediately.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				int left = titleBar.getLeftView().getMeasuredWidth();
				int right = titleBar.getRightView().getMeasuredWidth();
				int max = Math.max(left, right);
				// Reserving the wider side on both edges keeps the view centred; for example bar
				// 720, left 100, right 140 gives 720 - 280 = 440.
				int limitWidth = titleBar.getMeasuredWidth() - max * 2;
				// This needs existing layout params, so the view must already be attached to a
				// parent.
				getLayoutParams().width = limitWidth;
				setLayoutParams(getLayoutParams());
			}
		}, 100);
	}

	public void setOnTimeChangeListner(OnTimeChangeListner timeLs) {
		mTimeLs = timeLs;
	}

	public void setText(CharSequence text) {
		mTvClock.setText(text);
	}

	public void startTime(int second) {
		mTotalSecond = second;
		mStartTime = System.currentTimeMillis();

		// The first tick is posted before the immediate draw below; each tick then reschedules
		// itself.
		mHandler.postDelayed(mRunnable, 500);
		setContent();
	}

	public void stopTime() {
		// This removes every pending post of mRunnable, which ends the loop until startTime is
		// called again.
		mHandler.removeCallbacks(mRunnable);
	}

	private class MyRunnable implements Runnable {
		@Override
		public void run() {
			if (setContent()) {
				mHandler.postDelayed(mRunnable, 500);
			}
		}
	}

	public interface OnTimeChangeListner {
		void onChanged(int totalSeconds, int leftSeconds);
	}
}
