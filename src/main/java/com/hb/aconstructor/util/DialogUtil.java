/*
 * Shows a one-button message dialog. The OK button has no listener, so tapping it only closes the
 * dialog.
 */
package com.hb.aconstructor.util;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtil {

	/**
	 * 显示带一个确定按钮的提示框, detail 为空时只显示 text
	 */
	public static void showDialog(Context context, String text, String detail) {
		new AlertDialog.Builder(context)
				.setMessage(detail == null || detail.equals("") ? text : text + "\n" + detail)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
