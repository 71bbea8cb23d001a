/*
 * A PopupWindow whose constructors pass straight to the framework and whose show, update and
 * dismiss overrides wrap the super call in try/catch, so a Throwable thrown there does not reach
 * the caller. Most handlers print the stack trace, while update(), update(x, y, width, height) and
 * update(anchor, xoff, yoff, width, height) drop it silently.
 */
package com.hb.aconstructor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow {

	public BasePopupWindow() {
		super();
	}

	public BasePopupWindow(Context context) {
		super(context);
	}

	public BasePopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BasePopupWindow(int width, int height) {
		super(width, height);
	}

	public BasePopupWindow(View contentView) {
		super(contentView);
	}

	public BasePopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public BasePopupWindow(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}

	@Override
	public void dismiss() {
		// Throwable is caught rather than only Exception, so errors are swallowed too, and the
		// caller cannot tell from the call whether the popup closed.
		try {
			super.dismiss();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showAsDropDown(View anchor) {
		try {
			super.showAsDropDown(anchor);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		try {
			// If the framework throws here the call simply returns, and BaseComboBox.showPopup
			// still goes on to call its open listener.
			super.showAsDropDown(anchor, xoff, yoff);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		try {
			super.showAtLocation(parent, gravity, x, y);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void update() {
		try {
			super.update();
		} catch (Throwable e) {
		}
	}

	@Override
	public void update(int x, int y) {
		try {
			super.update(x, y);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void update(int x, int y, int width, int height) {
		try {
			super.update(x, y, width, height);
		} catch (Throwable e) {
		}
	}

	@Override
	public void update(int x, int y, int width, int height,
			boolean force) {
		try {
			super.update(x, y, width, height, force);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void update(View anchor, int xoff, int yoff) {
		try {
			super.update(anchor, xoff, yoff);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void update(View anchor, int xoff, int yoff, int width, int height) {
		try {
			super.update(anchor, xoff, yoff, width, height);
		} catch (Throwable e) {
		}
	}
}
