/*
 * Rounds a double to the nearest int.
 */
package com.hb.aconstructor.util;

public class OperationUtil {

	/**
	 * 四舍五入为整数, 如 66.5 为 67
	 */
	public static int round(double number) {
		// Math.round rounds halves toward positive infinity, so -66.5 gives -66.
		return (int) Math.round(number);
	}
}
