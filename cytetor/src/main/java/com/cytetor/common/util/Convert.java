/*
 * Turns any value into text; a null value yields the string "null".
 */
package com.cytetor.common.util;

/**
 * 类型转换工具类
 */
public class Convert {

	/**
	 * 转换为文本,如int、long、Boolean的值
	 */
	public static String toString(Object value) {
		return String.valueOf(value);
	}
}
