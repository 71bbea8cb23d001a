/*
 * Static format checks on input strings. Each returns false for null, and otherwise the whole
 * string must match its pattern, since String.matches anchors both ends.
 */
package com.hb.aconstructor.util;

/**
 * 输入格式校验
 */
public class CheckValidityUtil {

	/**
	 * 邮政编码: 6 位数字
	 */
	public static boolean isPostEncoding(String text) {
		return text != null && text.matches("[0-9]{6}");
	}

	/**
	 * 手机号码: 1 开头的 11 位数字
	 */
	public static boolean isMobileNO(String text) {
		return text != null && text.matches("1[3-9][0-9]{9}");
	}

	public static boolean isEmail(String text) {
		return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
