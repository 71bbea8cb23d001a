/*
 * Draws a bitmap centered in the view and spins it in 45-degree steps every 100 ms while the view
 * is shown. onDraw starts the loop once, guarded by the isInLoading flag. The refresh runnable
 * then redraws and reposts itself until the view is hidden, and clears the flag so the next draw
 * restarts it.
 */
package com.hb.studycontrol.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.hb.studycontrol.R;

public class LoadingView extends View {
	private Bitmap mImgLoading;
	private boolean isInLoading;
	private Runnable refresh = new Runnable() {
		@Override
		public void run() {
			// Steps cycle through 0, 45, ..., 315 and back to 0, eight frames per turn.
			mDegree+=45;
			if(mDegree == 360) mDegree = 0;
			invalidate();
			if(getVisibility() == View.VISIBLE && isShown()){
				postDelayed(this, 100);
			}else{
				isInLoading = false;
			}
		}
	};
	
	private int mDegree=0;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.LoadingView);
		// The bitmap comes from the src_lib attribute, falling back to ic_loading.
		int loadingRes = a.getResourceId(R.styleable.LoadingView_src_lib,
				R.drawable.ic_loading);
		mImgLoading = BitmapFactory.decodeResource(getResources(), loadingRes);
		setWillNotDraw(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint mPaint = new Paint();
		Matrix matrix = new Matrix();
		// E.g. a 100x100 view with a 40x40 bitmap gives left = top = 30 and rotation about (50,
		// 50).
		int left = (getWidth() - mImgLoading.getWidth()) / 2;
		int top = (getHeight() - mImgLoading.getHeight()) / 2;
		// Because preTranslate is applied after preRotate, the bitmap is moved to (left, top)
		// first and then rotated, so the pivot is given in the moved coordinates.
		matrix.preRotate(mDegree, left + mImgLoading.getWidth() / 2, top + mImgLoading.getHeight() / 2);
		matrix.preTranslate(left, top);
		canvas.drawBitmap(mImgLoading, matrix, mPaint);
		// Starts the loop only when none is running, so repeated draws do not stack runnables.
		if(!isInLoading && isShown()){
			isInLoading = true;
			postDelayed(refresh, 100);
		}
	}

	/**
	 * The new bitmap appears at the next draw, since no invalidate is issued here.
	 */
	public void setLoadingRes(int loadingRes) {
		mImgLoading = BitmapFactory.decodeResource(getResources(), loadingRes);
	}

}
