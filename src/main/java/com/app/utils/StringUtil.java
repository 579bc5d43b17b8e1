/*
 * String check that treats null and zero length alike; a string of only spaces counts as not
 * empty.
 */
package com.app.utils;

public class StringUtil {

	/** 字符串是否为空（null或长度为0） */
	public static boolean isEmptyString(String str) {
		return str == null || str.length() == 0;
	}
}
