/*
 * Wraps SeekBar so that its own change events reach one OnPdfSeekBarChangeListener, typed with
 * PdfSeekBar, and adds setMaxValue for count-based ranges. Each constructor registers the bar as
 * its own SeekBar listener. Calling setOnSeekBarChangeListener elsewhere would replace that
 * registration and stop the forwarding.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.hb.studycontrol.ui.StudyViewBaseFragment;

public class PdfSeekBar extends SeekBar implements
		SeekBar.OnSeekBarChangeListener {

	private int maxValue;
	private OnPdfSeekBarChangeListener mPdfSeekBarChangeListener;
	private StudyViewBaseFragment mFragment;

	public interface OnPdfSeekBarChangeListener{

		void onProgressChanged(PdfSeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(PdfSeekBar seekBar);

		void onStopTrackingTouch(PdfSeekBar seekBar);

	}


	public PdfSeekBar(Context context) {
		super(context);
		init(context);
	}

	public PdfSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PdfSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context){
		setOnSeekBarChangeListener(this);
	}

	public void setmFragment(StudyViewBaseFragment mFragment) {
		if (null == mFragment) return;
		this.mFragment = mFragment;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (null != this.mPdfSeekBarChangeListener){
			mPdfSeekBarChangeListener.onProgressChanged(this, progress, fromUser);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (null != this.mPdfSeekBarChangeListener){
			mPdfSeekBarChangeListener.onStartTrackingTouch(this);
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (null != this.mPdfSeekBarChangeListener){
			mPdfSeekBarChangeListener.onStopTrackingTouch(this);
		}
	}

	public void setOnPdfSeekBarChangeListener(OnPdfSeekBarChangeListener pdfSeekBarChangeListener){
		// Null is ignored, so once a listener is set it can only be replaced.
		if (null == pdfSeekBarChangeListener) return;
		this.mPdfSeekBarChangeListener = pdfSeekBarChangeListener;
	}

	/**
	 * Treats len as a count of positions: the range becomes 0 to len-1 (10 gives 0 to 9) and the
	 * position returns to 0, so callers set progress after this call.
	 */
	public void setMaxValue(int len) {
		this.maxValue = len;
		setMax(this.maxValue - 1);
		setProgress(0);
	}

}
