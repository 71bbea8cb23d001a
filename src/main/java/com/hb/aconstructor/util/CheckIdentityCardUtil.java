/*
 * IDCardValidate checks length, then digits, then birth date and, for 18 characters, the check
 * character. It returns the message of the first failure, or empty text when all pass.
 */
package com.hb.aconstructor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 居民身份证号码校验: 15 位 (全为数字) 或 18 位 (前 17 位数字, 末位为校验码 0-9 或 X), 出生日期有效
 */
public class CheckIdentityCardUtil {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	private static CheckIdentityCardUtil mInstance;

	public static synchronized CheckIdentityCardUtil getInstance() {
		if (mInstance == null) {
			mInstance = new CheckIdentityCardUtil();
		}
		return mInstance;
	}

	/**
	 * 返回 "" 表示号码有效, 否则返回错误说明
	 */
	public String IDCardValidate(String idCard) {
		if (idCard == null || (idCard.length() != 15 && idCard.length() != 18)) {
			return "身份证号码长度应该为15位或18位";
		}
		String body = idCard.length() == 18 ? idCard.substring(0, 17) : idCard;
		if (!body.matches("[0-9]+")) {
			return "身份证15位号码都应为数字; 18位号码除最后一位外, 都应为数字";
		}
		// The birth date starts at index 6: eight digits in an 18-digit number, six digits without
		// the century in a 15-digit one, so "800101" becomes "19800101".
		String birthday = idCard.length() == 18 ? idCard.substring(6, 14) : "19" + idCard.substring(6, 12);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects dates such as month 13 or 30 February instead of rolling them
		// over.
		format.setLenient(false);
		try {
			format.parse(birthday);
		} catch (ParseException e) {
			return "身份证出生日期无效";
		}
		if (idCard.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
			}
			// The weighted digit sum modulo 11 indexes CHECK_CODES; a remainder of 2 requires "X",
			// and a lower-case x passes too.
			if (Character.toUpperCase(idCard.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
				return "身份证无效, 不是合法的身份证号码";
			}
		}
		return "";
	}
}
