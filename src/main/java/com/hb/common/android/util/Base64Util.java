/*
 * Encodes bytes to Base64 text and back with Android's DEFAULT flags; null input gives null, and a
 * string that fails to decode gives null after the stack trace is printed.
 */
package com.hb.common.android.util;

import android.util.Base64;

/**
 * base64工具类
 */
public class Base64Util {

	public static String getBASE64(byte[] bytes) {

		if (bytes != null)
			return Base64.encodeToString(bytes,Base64.DEFAULT);
		return null;

	}

	public static byte[] getFromBASE64(String base64) {
		byte[] bytes = null;
		if (base64 != null) {
			try {
				bytes = Base64.decode(base64, Base64.DEFAULT);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bytes;

	}
}
