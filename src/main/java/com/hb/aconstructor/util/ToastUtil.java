/*
 * Shows a toast. It is short by default; the three-argument form takes a duration such as
 * Toast.LENGTH_LONG.
 */
package com.hb.aconstructor.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showToast(Context context, String text) {
		showToast(context, text, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
