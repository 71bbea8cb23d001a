/*
 * Converts date strings, byte counts, second counts and fractions into display text. Each date
 * helper parses its input with a fixed source pattern and reformats it with a target pattern. It
 * returns "" for null or empty input and returns the input unchanged when it cannot be parsed.
 * Both patterns use the default time zone, so wall-clock values carry over. The numeric helpers
 * choose units or decimal places from the value and format with String.format under the default
 * locale.
 */
package com.hb.studycontrol.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormaterUtil {
	/**
	 * Takes slash-separated date-times with seconds and returns dash-separated ones cut to
	 * minutes.
	 */
	public static String FomSlashFormatToMinute(String time) {
		if (time == null || time.equals(""))
			return "";
		// 标准的日期格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date d = null;
		try {
			d = sdf.parse(time);
		} catch (ParseException e) {
			return time;
		}
		// Each call makes its own formatters, so no SimpleDateFormat instance is shared between
		// calls or threads.
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String fomTime = sdf.format(d);

		return fomTime;
	}

	public static String formatDiskSize(long size) {
		// size / 1024 is long division, so the kilobyte value is whole before it becomes a double;
		// e.g. 2,097,152 bytes gives 2048 KB, then 2.0, shown as "2.00MB".
		double temp = size / 1024;
		String m = null;

		// Boundaries are strict: exactly 1024 KB stays "1024.00KB", and a GB result needs more
		// than 1024 MB, e.g. 3,221,225,472 bytes becomes 3072 MB and then "3.00GB".
		if (temp > 1024) {
			temp = temp / 1024;

			if (temp > 1024) {
				temp = temp / 1024;

				if (temp > 1) {
					m = String.format("%.2f", temp) + "GB";
				} else {
					m = String.format("%.2f", temp) + "MB";
				}
			} else {
				m = String.format("%.2f", temp) + "MB";
			}
		} else {
			m = String.format("%.2f", temp) + "KB";
		}
		return m;
	}

	/**
	 * E.g. 3725 splits into 1 hour, 2 minutes and 5 seconds, giving "01:02:05"; 125 has no hours
	 * and gives "02:05".
	 */
	public static String formatSecond(int num) {
		int hour = num / (60 * 60);
		int minute = (num - hour * 60 * 60) / 60;
		int second = num - hour * 60 * 60 - minute * 60;

		if (hour <= 0)
			return String.format("%02d:%02d", minute, second);
		else
			return String.format("%02d:%02d:%02d", hour, minute, second);
	}

	public static String formatToLineYear(String time) {
		if (time == null || time.equals(""))
			return "";
		// 标准的日期格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = null;
		try {
			d = sdf.parse(time);
		} catch (ParseException e) {
			return time;
		}
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		String fomTime = sdf.format(d);

		return fomTime;
	}

	public static String formatToMinute(String time) {
		if (time == null || time.equals(""))
			return "";
		// 标准的日期格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = null;
		try {
			d = sdf.parse(time);
		} catch (ParseException e) {
			return time;
		}
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String fomTime = sdf.format(d);

		return fomTime;
	}

	public static String formatToShortCN(String time) {
		if (time == null || time.equals(""))
			return "";
		// 标准的日期格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = null;
		try {
			d = sdf.parse(time);
		} catch (ParseException e) {
			return time;
		}
		sdf = new SimpleDateFormat("yyyy年MM月dd日");
		String fomTime = sdf.format(d);

		return fomTime;
	}

	public static String formatToShortCNMinute(String time) {
		if (time == null || time.equals(""))
			return "";
		// 标准的日期格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = null;
		try {
			d = sdf.parse(time);
		} catch (ParseException e) {
			return time;
		}
		sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		String fomTime = sdf.format(d);

		return fomTime;
	}

	public static String formatToYear(String time) {
		if (time == null || time.equals(""))
			return "";
		// 标准的日期格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = null;
		try {
			d = sdf.parse(time);
		} catch (ParseException e) {
			return time;
		}
		sdf = new SimpleDateFormat("yyyy/MM/dd");
		String fomTime = sdf.format(d);

		return fomTime;
	}

	/**
	 * The day and month helpers read date-only strings and print the number without a leading
	 * zero, followed by 日 or 月.
	 */
	public static String getDay(String time) {
		if (time == null || time.equals(""))
			return "";
		// 标准的日期格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d = null;
		try {
			d = sdf.parse(time);
		} catch (ParseException e) {
			return time;
		}
		sdf = new SimpleDateFormat("d日");
		String fomTime = sdf.format(d);

		return fomTime;
	}

	public static String getMonth(String time) {
		if (time == null || time.equals(""))
			return "";
		// 标准的日期格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d = null;
		try {
			d = sdf.parse(time);
		} catch (ParseException e) {
			return time;
		}
		sdf = new SimpleDateFormat("M月");
		String fomTime = sdf.format(d);

		return fomTime;
	}

	public static String getProgressText(float p) {
		float p2 = p * 100;
		// Decimal places follow the truncated value of p * 100: 1.0 gives 100 and "1", 0.5 gives
		// 50 and "0.5", 0.25 gives 25 and "0.25".
		if ((int) p2 % 10 == 0) {
			if ((int) p2 % 100 == 0) {
				return String.format("%.0f", p);
			} else {
				return String.format("%.1f", p);
			}
		} else {
			return String.format("%.2f", p);
		}
	}

	/**
	 * Uses the same split as formatSecond but never drops the hours or pads with zeros, so 3725
	 * gives "1:2:5".
	 */
	public static String numberToTimeString(int num) {
		int hour = num / (60 * 60);
		int minute = (num - hour * 60 * 60) / 60;
		int second = num - hour * 60 * 60 - minute * 60;

		return String.format("%d:%d:%d", hour, minute, second);
	}

	/**
	 * Prints a whole number when val * 100, truncated, is a multiple of 100: 2.0 and 2.004 both
	 * give "2", while 2.5 gives "2.5".
	 */
	public static String transOnePoint(double val) {
		double num = val * 100;
		if ((int) num % 100 == 0) {
			return String.format("%.0f", val);
		} else {
			return String.format("%.1f", val);
		}
	}

	/**
	 * The float is widened to double before the same test and formatting.
	 */
	public static String transOnePoint(float val) {
		double num = val * 100;
		if ((int) num % 100 == 0) {
			return String.format("%.0f", val);
		} else {
			return String.format("%.1f", val);
		}
	}
}
