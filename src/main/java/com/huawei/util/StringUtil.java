/*
 * Builds display strings for arbitrary objects: objectToString chooses a format by runtime type
 * and uses isList, which climbs the class hierarchy, to recognise List implementations.
 */
package com.huawei.util;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class StringUtil {
	public StringUtil() {

	}

	/**
	 * Only the interfaces a class declares directly are compared with List, then the superclass
	 * chain is searched recursively, so a class that reaches List only through a sub-interface is
	 * not matched.
	 */
	public static boolean isList(Class<?> cd) {
		boolean isList = false;
		Class<?>[] face = cd.getInterfaces();
		for (Class<?> cz : face) {
			if (cz == List.class) {
				isList = true;
				break;
			}
		}
		Class<?> superClass = cd.getSuperclass();
		if (!isList && superClass != null && superClass != Object.class) {
			isList = isList(superClass);
		}
		return isList;
	}

	public static String objectToString(Object obj) {
		String strValue = "";
		if (obj != null) {
			if (obj.getClass().isArray()) {
				Class<?> temp = obj.getClass().getComponentType();
				// Only int[] and String[] are formatted, and any other array type leaves the empty
				// string.
				if (temp == int.class)
				{
					strValue = Arrays.toString((int[]) obj);
				}
				else if (temp == String.class)
					strValue = Arrays.toString((String[]) obj);
			}
			else if (isList(obj.getClass()))
			{
				List<?> list = (List<?>) obj;
				// Every element is followed by a comma, so a list holding a and b gives
				// "ArrayList:a,b," whatever the list class.
				StringBuilder sb = new StringBuilder("ArrayList:");
				for (Iterator<?> it = list.iterator(); it.hasNext();) {
					Object temp = it.next();
					sb.append(String.valueOf(temp) + ",");
				}
				strValue = sb.toString();
			} 
			else 
			{
				strValue = obj.toString();
			}
		}
		else
		{
			strValue = "null";
		}
		return strValue;
	}
}
