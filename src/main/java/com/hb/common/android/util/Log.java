/*
 * Forwards each level to android.util.Log only while one shared static flag is on; setDebug
 * changes it for the whole process, so setDebug(false) silences every later call.
 */
package com.hb.common.android.util;

/**
 * android的日志系统
 */
public class Log {

	/**
	 * Starts as true, so messages are emitted until setDebug(false) runs.
	 */
	private static boolean mDebug = true;

	/**
	 * @param debug
	 *            the mDebug to set
	 */
	public static void setDebug(boolean debug) {
		mDebug = debug;
	}

	public static void d(String tag, String msg) {
		if (mDebug) {
			android.util.Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (mDebug) {
			android.util.Log.e(tag, msg);
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (mDebug) {
			android.util.Log.e(tag, msg, tr);
		}
	}

	public static void i(String tag, String msg) {
		if (mDebug) {
			android.util.Log.i(tag, msg);
		}
	}

	public static void v(String tag, String msg) {
		if (mDebug) {
			android.util.Log.v(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (mDebug) {
			android.util.Log.w(tag, msg);
		}
	}
}
