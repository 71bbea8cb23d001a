/*
 * Draws one bitmap centered in the view and spins it in 45-degree steps every 100 ms, so a full
 * turn takes eight frames, or 800 ms. onDraw starts the refresh loop once, and the loop reposts
 * itself only while the view is shown.
 */
package com.hb.aconstructor.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.hb.ahjj.R;

public class LoadingView extends View {
	private Bitmap mImgLoading;
	private int mDegree = 0;
	private boolean isInLoading;
	private Runnable refresh = new Runnable() {
		public void run() {
			mDegree += 45;
			if (mDegree == 360) {
				mDegree = 0;
			}
			invalidate();
			if (getVisibility() == VISIBLE && isShown()) {
				postDelayed(this, 100);
			} else {
				// Clearing the flag lets the next onDraw restart the loop when the view is shown
				// again.
				isInLoading = false;
			}
		}

	};

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.LoadingView);
		mImgLoading = BitmapFactory.decodeResource(getResources(),
				a.getResourceId(1,
						R.drawable.ic_welcome));
		setWillNotDraw(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		Matrix matrix = new Matrix();

		// Example: a view 200 pixels wide and a bitmap 100 pixels wide give an offset of 50, and
		// the pivot falls at 100, the view's center.
		int servicesWidth = (this.getWidth() - mImgLoading.getWidth()) / 2;
		int servicesHeight = (this.getHeight() - mImgLoading.getHeight()) / 2;
		matrix.preRotate(mDegree, servicesWidth + mImgLoading.getWidth() / 2,
				servicesHeight + mImgLoading.getHeight() / 2);
		// Because of pre-concatenation, the bitmap is first moved to the centered spot and then
		// rotated about that center.
		matrix.preTranslate(servicesWidth, servicesHeight);
		canvas.drawBitmap(mImgLoading, matrix, paint);

		if (!isInLoading && isShown()) {
			isInLoading = true;
			postDelayed(refresh, 100);
		}
	}

	public void setLoadingRes(int imgId) {
		mImgLoading = BitmapFactory.decodeResource(getResources(), imgId);
	}

}
