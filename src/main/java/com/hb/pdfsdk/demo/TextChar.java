/*
 * A single character paired with its bounding rectangle, inherited from RectF.
 */
package com.hb.pdfsdk.demo;

import android.graphics.RectF;

public class TextChar extends RectF {
	public char c;

	public TextChar(float x0, float y0, float x1, float y1, char _c) {
		super(x0, y0, x1, y1);
		c = _c;
	}
}
