/*
 * Shows or hides the soft keyboard through the system InputMethodManager service.
 */
package com.hb.aconstructor.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputMethodManagerUtil {

	/**
	 * 让输入框获得焦点并弹出软键盘
	 */
	public static void popSoftKeyboard(EditText editText) {
		// Focus is requested first because showSoftInput acts on the view that holds input focus;
		// without it the keyboard may not appear.
		editText.requestFocus();
		InputMethodManager manager = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void closeSoftKeyboard(Context context, View view) {
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding needs only the window token, so any view attached to that window works. Flags 0
		// hides the keyboard whether it was shown implicitly or explicitly.
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
