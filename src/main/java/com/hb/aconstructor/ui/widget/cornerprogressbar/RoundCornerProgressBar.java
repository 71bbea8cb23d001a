/*
 * A plain ProgressBar; both constructors end in the platform's horizontal progress bar style, and
 * the class draws nothing of its own.
 */
package com.hb.aconstructor.ui.widget.cornerprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 圆角的水平进度条
 */
public class RoundCornerProgressBar extends ProgressBar {

	public RoundCornerProgressBar(Context context) {
		this(context, null);
	}

	public RoundCornerProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}
}
