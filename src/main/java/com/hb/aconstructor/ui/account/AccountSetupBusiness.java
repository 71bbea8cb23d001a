/*
 * Implements AccountSetupInterface with stateless helpers for the account settings screen.
 * checkEffective turns null into empty text for display, and convertPath finds the file of a
 * picked image. The two set methods apply one colour or one enabled state to every view in the
 * arrays given, which may be empty but not null.
 */
package com.hb.aconstructor.ui.account;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The account settings screen's helpers: empty text for missing values, a picture's file path, and
 * the look and editability of the profile's fields.
 */
public class AccountSetupBusiness implements AccountSetupInterface {

	@Override
	public String checkEffective(String message) {
		return message == null ? "" : message;
	}

	/**
	 * The file behind a file:// or media content:// Uri, or null when the provider names none.
	 */
	@Override
	public String convertPath(Context context, Uri uri) {
		// A file Uri already carries the path, so no query is needed.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// Asks only for the DATA column, so column index 0 below is that column.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// An empty result gives null, and the cursor is closed in every case, even when
			// reading throws.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	@Override
	public void setEditTextViewColor(int color, EditText[] editText, TextView[] textView) {
		for (EditText view : editText) {
			view.setTextColor(color);
		}
		for (TextView view : textView) {
			view.setTextColor(color);
		}
	}

	/**
	 * Disabled fields take no input and disabled rows no taps.
	 */
	@Override
	public void setEditTextViewEnable(boolean state, EditText[] editText, LinearLayout[] textView) {
		for (EditText view : editText) {
			view.setEnabled(state);
		}
		for (LinearLayout view : textView) {
			view.setEnabled(state);
		}
	}
}
