/*
 * Tracks one touch gesture. On down it stores the raw position and its fraction of the screen
 * size. After the finger moves at least 80 px along either axis, the gesture is locked as
 * horizontal (-1) or vertical (1). Every later move is then reported with that direction until up
 * or cancel resets it. The return value comes from LinearLayout's own handling, which decides
 * whether later events of the gesture reach this view.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.hb.studycontrol.util.ScreenPixelsUtil;

/**
 * 处理屏幕触摸事件
 *
 */
public class ScreenTouchView extends LinearLayout {
	
	public interface OnTouchEventListener {
		public void onDown();
		public void onUp();
		public void onMove(int orientation, float offsetDownX, float offsetDownY
				, float offsetCurX, float offsetCurY
				, float offsetDownPerX, float offsetDownPerY); // 适用于左右上下事件判断
	}

	/**
	 * If a screen dimension is zero, these keep the value from the previous gesture.
	 */
	private float mDownPerX;		// 按下时的屏幕的x比率
	private float mDownPerY;		// 按下时的屏幕的y比率
	private float mDownX;			// 按下时x坐标
	private float mDownY;			// 按下时y坐标
	boolean mIsDowning = false;		// 是否是按下状态
	private int mOrientation = 0;	// 左右还是上下， -1为左右，1为上下
	private OnTouchEventListener mTouchLs;

	public ScreenTouchView(Context context) {
		super(context);
		init(context);
	}

	public ScreenTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		
	}
	
	/**
	 * 是否是按下状态
	 * @return
	 */
	public boolean isDowning() {
		return mIsDowning;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mIsDowning = true;
			mDownX = event.getRawX();
			mDownY = event.getRawY();
			int[] pixelarray = ScreenPixelsUtil.getScreenPixels(getContext());
			if (pixelarray[0] != 0) {
				mDownPerX = mDownX / pixelarray[0];
			}
			if (pixelarray[1] != 0) {
				mDownPerY = mDownY / pixelarray[1];
			}
			if (mTouchLs != null) {
				mTouchLs.onDown();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mOrientation = 0;
			mIsDowning = false;
			if (mTouchLs != null) {
				mTouchLs.onUp();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// 移动超过80像素后确定方向
			float offset = Math.max(Math.abs(mDownX - event.getRawX()), Math.abs(mDownY - event.getRawY()));
			// The direction is chosen only once per gesture. Moving dx 90 and dy 30 gives -1
			// (horizontal), and a tie gives 1 (vertical).
			if (mOrientation == 0 && offset >= 80) {
				if (Math.abs(mDownX - event.getRawX()) - Math.abs(mDownY - event.getRawY()) > 0) {
					mOrientation = -1;
				} else {
					mOrientation = 1;
				}
			}
			if (mOrientation != 0 && mTouchLs != null) {
				// The raw down and current coordinates are passed, not their differences.
				mTouchLs.onMove(mOrientation, mDownX, mDownY, event.getRawX(), event.getRawY(), mDownPerX, mDownPerY);
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	public void setOnTouchEventListener(OnTouchEventListener l) {
		mTouchLs = l;
	}
}
