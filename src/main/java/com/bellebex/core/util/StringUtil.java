/*
 * Null-safe string checks: null and a zero-length string both count as empty, while a string of
 * spaces does not.
 */
package com.bellebex.core.util;

public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 两者都为 null 时也相等
	 */
	public static boolean isEquals(String str1, String str2) {
		return str1 == null ? str2 == null : str1.equals(str2);
	}
}
