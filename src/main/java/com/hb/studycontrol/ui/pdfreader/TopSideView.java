/*
 * Inflates the reader's top bar and reports taps on its back image to one OnBackListener. onClick
 * calls that listener without a null check, so one must be set through setOnBackListener before
 * the bar is tapped. That setter ignores null.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hb.studycontrol.R;

public class TopSideView extends LinearLayout implements View.OnClickListener {

	public interface OnBackListener {
		void onBack();
	}

	private OnBackListener mOnBackListener;

	public TopSideView(Context context) {
		super(context);
		init(context);
	}

	public TopSideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TopSideView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.pdf_view_top, this);
		ImageView mImgBack = (ImageView) findViewById(R.id.img_pdf_back);
		mImgBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back image has this view as its click handler, so other ids do not arrive here.
		if (v.getId() == R.id.img_pdf_back) {
			mOnBackListener.onBack();
		}
	}

	public void setOnBackListener(OnBackListener onBackListener) {
		if (null == onBackListener)  return;
		this.mOnBackListener = onBackListener;
	}

}
