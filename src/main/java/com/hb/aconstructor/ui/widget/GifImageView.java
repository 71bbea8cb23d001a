/*
 * Adds nothing to ImageView. Only the two-argument constructor, which layout inflation uses, is
 * provided.
 */
package com.hb.aconstructor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image of LoadDataEmptyView's loading state (the view only shows or hides it).
 */
public class GifImageView extends ImageView {

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
