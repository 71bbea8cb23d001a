/*
 * Joins strings with a separator and finds literal substring positions.
 */
package com.hb.aconstructor.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串按字面 (非正则) 的拼接与查找
 */
public class StringUtil {

	/**
	 * 用 separator 连接各项, 如 {"a", "", "b"} 与 "$$" 为 "a$$$$b"
	 */
	public static String mergeString(String[] items, String separator) {
		StringBuilder builder = new StringBuilder();
		// An empty array gives the empty string, and a null item is appended as "null".
		for (int i = 0; i < items.length; i++) {
			if (i > 0) {
				builder.append(separator);
			}
			builder.append(items[i]);
		}
		return builder.toString();
	}

	/**
	 * target 在 text 中不重叠出现的次数
	 */
	public static int getRepeatCount(String text, String target) {
		// The count comes from the index array, so null input or an empty target gives 0.
		return getRepeatIndexs(text, target).length;
	}

	/**
	 * target 在 text 中每次 (不重叠) 出现的起始位置
	 */
	public static int[] getRepeatIndexs(String text, String target) {
		List<Integer> indexs = new ArrayList<Integer>();
		// An empty target would match at the same position forever. It is therefore excluded, as
		// are null inputs, and all three yield an empty array.
		if (text != null && target != null && target.length() > 0) {
			// Each search resumes just past the previous match, so "aaaa" with "aa" finds 0 and 2,
			// not 0, 1 and 2.
			for (int index = text.indexOf(target); index >= 0; index = text.indexOf(target, index + target.length())) {
				indexs.add(index);
			}
		}
		// Copies the boxed list into a primitive array of exactly the number of matches.
		int[] result = new int[indexs.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = indexs.get(i);
		}
		return result;
	}
}
