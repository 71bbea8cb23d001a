/*
 * Keeps the right compound drawable in step with focus and text. The constructor loads the clear
 * icon and hides it; onFocusChanged and onTextChanged show it only while the view is focused and
 * not empty. onTouchEvent treats a release over the right padding area as a tap on the icon. Left,
 * top and bottom drawables set in the layout are kept.
 */
package com.hb.aconstructor.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.hb.ahjj.R;

/**
 * An EditText that shows a clear button at its right end while it has focus and text; a tap on
 * the button empties it.
 */
public class ClearEditText extends EditText {
	private final Drawable mClear;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mClear = getResources().getDrawable(R.drawable.ic_clear);
		// Bounds are required because setCompoundDrawables, unlike its WithIntrinsicBounds
		// variant, draws with the drawable's own bounds.
		mClear.setBounds(0, 0, mClear.getIntrinsicWidth(), mClear.getIntrinsicHeight());
		showClear(false);
	}

	private void showClear(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClear : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only while the icon is shown. The total right padding includes the icon's width, so in a
		// 300 px wide view with 48 px of it, any release at x ≥ 252 clears the text.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getTotalPaddingRight()) {
			setText("");
			// Returning true keeps the base class from also handling this release.
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		showClear(focused && length() > 0);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// also called by EditText's own constructor, before mClear is set
		if (mClear != null) {
			showClear(hasFocus() && text.length() > 0);
		}
	}
}
