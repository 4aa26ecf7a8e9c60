/*
 * Date parsing and formatting with a pattern. A new SimpleDateFormat is built on every call, so no
 * formatter instance is shared between threads.
 */
package com.lc.ibps.base.core.util.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化工具类
 */
public class DateFormatUtil {

	public static Date parse(String text, String pattern) throws ParseException {
		// Throws ParseException when the start of the text does not fit the pattern, as
		// "2000/01/01" does for "yyyy-MM-dd".
		return new SimpleDateFormat(pattern).parse(text);
	}

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
