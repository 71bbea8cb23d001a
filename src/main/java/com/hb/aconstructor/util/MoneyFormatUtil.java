/*
 * Formats a money string for display with a currency sign and two decimals.
 */
package com.hb.aconstructor.util;

public class MoneyFormatUtil {

	/**
	 * 金额显示为两位小数, 如 "12.5" 为 "￥12.50元"; 不是数字时原样返回
	 */
	public static String getStandardPoint(String money) {
		try {
			// parseDouble trims surrounding whitespace, so " 3 " gives "￥3.00元".
			return String.format("￥%.2f元", Double.parseDouble(money));
		} catch (NumberFormatException e) {
			return money;
		}
	}
}
