/*
 * Date arithmetic on one calendar field in the default time zone. A negative amount moves back,
 * e.g. Calendar.DATE with -2 gives two days earlier.
 */
package com.lc.ibps.base.core.util.time;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

	public static Date add(Date date, int calendarField, int amount) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(calendarField, amount);
		return calendar.getTime();
	}
}
