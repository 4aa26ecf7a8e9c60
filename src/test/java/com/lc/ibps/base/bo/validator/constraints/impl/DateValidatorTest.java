/*
 * Unit tests for DateValidator covering each way a start or end bound is given: a specific date,
 * today, a number of days before, and a number of days after. They also show that a bound not in
 * the value's format raises an error. Relative cases build their inputs from the current time, so
 * they follow the clock.
 */
package com.lc.ibps.base.bo.validator.constraints.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.lc.ibps.base.core.util.time.DateFormatUtil;
import com.lc.ibps.base.core.util.time.DateUtil;

import java.util.Calendar;
import java.util.Date;

import net.sf.json.JSONObject;

import org.junit.Test;

public class DateValidatorTest {

	// 校验通过时为null，否则为错误编码和参数
	private static String check(String fieldOptions, String value) {
		DateValidator validator = new DateValidator();
		validator.initialize(value, JSONObject.fromObject("{\"label\":\"日期\",\"field_options\":" + fieldOptions + "}"));
		return validator.isValid() ? null : validator.getCode() + validator.getErrorArgs();
	}

	private static String from(int field, int amount, String pattern) {
		// Formats the current time moved by the given amount of one calendar field.
		return DateFormatUtil.format(DateUtil.add(new Date(), field, amount), pattern);
	}

	@Test
	public void boundsOfEachStartAndEndType() {
		String start = "{\"datefmt_type\":\"date\",\"start_date_type\":\"specific\",\"start_date\":\"2000-01-01\"}";
		assertNull(check(start, "2000-01-01"));
		assertEquals("mindate[日期, 2000-01-01]", check(start, "1999-12-31"));
		String end = "{\"datefmt_type\":\"date\",\"end_date_type\":\"specific\",\"end_date\":\"2000-01-01\"}";
		assertNull(check(end, "2000-01-01"));
		assertEquals("maxdate[日期, 2000-01-01]", check(end, "2000-01-02"));
		// 界限日期与格式不符时报错，不再放过越界的值
		String mismatch = "{\"datefmt_type\":\"datetime\",\"start_date_type\":\"specific\",\"start_date\":\"2000-01-01\"}";
		// A date-only bound under a datetime format throws IllegalStateException for a non-empty
		// value, while an empty value is accepted without reaching the bound.
		assertThrows(IllegalStateException.class, () -> check(mismatch, "1999-12-31 00:00:00"));
		assertNull(check(mismatch, ""));
		String today = "{\"datefmt_type\":\"datetime\",\"start_date_type\":\"today\",\"start_date\":\"today\"}";
		// With a start of today in datetime format, a moment one hour ahead passes and one hour
		// back fails.
		assertNull(check(today, from(Calendar.HOUR_OF_DAY, 1, "yyyy-MM-dd HH:mm:ss")));
		assertTrue(check(today, from(Calendar.HOUR_OF_DAY, -1, "yyyy-MM-dd HH:mm:ss")).startsWith("mindate"));
		// 前2天：三天前的23时起
		String before = "{\"datefmt_type\":\"date\",\"start_date_type\":\"before\",\"start_date\":\"2\",\"start_date_interval\":\"d\"}";
		// A date-only value parses to midnight, so two days back at 00:00 is after 23:00 three
		// days back and passes, while three days back at 00:00 is before it and fails.
		assertNull(check(before, from(Calendar.DATE, -2, "yyyy-MM-dd")));
		assertTrue(check(before, from(Calendar.DATE, -3, "yyyy-MM-dd")).startsWith("mindate"));
		// 后2天：至三天后的0时
		String after = "{\"datefmt_type\":\"date\",\"end_date_type\":\"after\",\"end_date\":\"2\",\"end_date_interval\":\"d\"}";
		// Three days ahead at 00:00 equals the end bound and passes, while four days ahead exceeds
		// it and fails.
		assertNull(check(after, from(Calendar.DATE, 3, "yyyy-MM-dd")));
		assertTrue(check(after, from(Calendar.DATE, 4, "yyyy-MM-dd")).startsWith("maxdate"));
	}
}
