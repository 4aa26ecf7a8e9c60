/*
 * Parses a decimal integer, returning null instead of throwing for null, blank or non-numeric
 * text, e.g. "1.5".
 */
package com.lc.ibps.base.core.util.string;

/**
 * 字符串转换类
 */
public class StringConverter {

	public static Integer toInteger(String str) {
		try {
			return Integer.valueOf(str);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
