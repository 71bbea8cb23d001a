/*
 * Turns a double into text, dropping the trailing ".0" when it holds a whole number.
 */
package com.hb.aconstructor.util;

public class NumberFormatUtil {

	/**
	 * 整数不带小数部分: 5.0 为 "5", 2.5 为 "2.5"
	 */
	public static String doubleTrans(double number) {
		// Infinity equals its own rint, so it is excluded and printed as "Infinity" rather than
		// cast to a long. NaN fails the equality and falls through.
		if (number == Math.rint(number) && !Double.isInfinite(number)) {
			return String.valueOf((long) number);
		}
		return String.valueOf(number);
	}
}
