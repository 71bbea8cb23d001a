/*
 * Inflates the help layout into itself and registers itself as its own click listener, so any tap
 * on the overlay dismisses it.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.hb.studycontrol.R;

/**
 * 描述：PDF 阅读器上方的帮助视图, 点击后隐藏
 */
public class PdfReaderDefaultHelpView extends RelativeLayout implements View.OnClickListener {

	public PdfReaderDefaultHelpView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pdf_help_view, this);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// v is this view, the only one registered, so a click hides the whole overlay; it is
		// hidden, not removed from its parent.
		v.setVisibility(View.GONE);
	}
}
