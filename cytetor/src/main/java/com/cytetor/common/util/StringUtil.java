/*
 * Emptiness checks judged by an object's toString text, with null counted as empty.
 */
package com.cytetor.common.util;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * null或文本为空时为true
	 */
	public static boolean isEmpty(Object value) {
		return value == null || value.toString().isEmpty();
	}

	public static boolean isNotEmpty(Object value) {
		return !isEmpty(value);
	}
}
