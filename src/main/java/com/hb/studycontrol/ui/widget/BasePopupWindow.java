/*
 * PopupWindow whose show, dismiss and update calls catch any Throwable, so a failure while the
 * window is shown, moved or closed is printed or dropped instead of reaching the caller. Three
 * update overloads have empty bodies, so only the position-and-size form and the two anchor forms
 * pass through to PopupWindow.
 */
package com.hb.studycontrol.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

/**
* @ClassName: BasePopupWindow
* @Description: PopupWindow辅助类（统一处理异常）
*/
public class BasePopupWindow extends PopupWindow{

	public BasePopupWindow() {
		super();
	}

	public BasePopupWindow(Context context) {
		super(context);
	}

	public BasePopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public BasePopupWindow(int width, int height) {
		super(width, height);
	}

	public BasePopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BasePopupWindow(View contentView) {
		super(contentView);
	}

	public BasePopupWindow(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
	}
	
	
	/**
	 * Catching Throwable covers errors as well as exceptions; a failed dismiss is only printed.
	 */
	@Override
	public void dismiss() {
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

	/**
	 * Empty body, so this overload leaves the window as it is.
	 */
	@Override
	public void update() {
		
	}

	@Override
	public void update(int width, int height) {
		
	}

	/**
	 * Failures here are dropped without printing.
	 */
	@Override
	public void update(int x, int y, int width, int height) {
		try {
			super.update(x, y, width, height);
		} catch (Throwable e) {
		}
	}

	/**
	 * Empty body, so a forced update through this overload has no effect.
	 */
	@Override
	public void update(int x, int y, int width, int height, boolean force) {
		
	}

	@Override
	public void update(View anchor, int xoff, int yoff) {
		try {
			super.update(anchor, xoff, yoff);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like the four-int form, failures here are dropped without printing.
	 */
	@Override
	public void update(View anchor, int xoff, int yoff, int width, int height) {
		try {
			super.update(anchor, xoff, yoff, width, height);
		} catch (Throwable e) {
		}
	}
}
