/*
 * Null-or-empty checks for strings and lists; a string holding only whitespace also counts as
 * empty.
 */
package com.prilaza.utils;

import java.util.List;

public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isEmpty(List<?> list) {
		return list == null || list.size() == 0;
	}
}
