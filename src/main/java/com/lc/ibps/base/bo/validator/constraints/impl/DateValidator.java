/*
 * Validates a date field value. initialize reads the date pattern and optional lower and upper
 * bounds from the field options, resolving each bound to a Date once against a single timestamp.
 * isValid parses the value with that pattern, compares it with the bounds, and records a code
 * (date, daterange, mindate or maxdate). getErrorArgs uses that code to choose the message
 * arguments. initialize must run before isValid, and getErrorArgs relies on the code set by
 * isValid.
 */
package com.lc.ibps.base.bo.validator.constraints.impl;

import com.lc.ibps.base.bo.validator.constraints.AbstractValidator;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringConverter;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.time.DateFormatUtil;
import com.lc.ibps.base.core.util.time.DateUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.sf.json.JSONObject;

@SuppressWarnings("serial")
public class DateValidator extends AbstractValidator {

	/**
	 * This default is replaced in initialize by the datefmt option, which may leave it null.
	 * isValid then falls back to the same default.
	 */
	private String pattern = "yyyy-MM-dd HH:mm:ss";
	/**
	 * 允许的最小日期
	 */
	private Date startTime;
	/**
	 * 允许的最大日期
	 */
	private Date endTime;
	// 界限日期与格式不符时的解析错误
	private Exception boundError;

	private String code;

	private Date curDate;

	@Override
	public void initialize(Object value, JSONObject rule) {
		super.initialize(value, rule);
		pattern = getFieldOptionByKey("datefmt");
		String datefmtType = getFieldOptionByKey("datefmt_type");
		// For custom or unrecognised format types, the raw datefmt value is kept. The date,
		// datetime and time types override it with a fixed pattern.
		if (!"custom".equalsIgnoreCase(datefmtType)) {//如果不是自定义
			if ("date".equalsIgnoreCase(datefmtType)) {
				pattern = "yyyy-MM-dd";
			} else if ("datetime".equalsIgnoreCase(datefmtType)) {
				pattern = "yyyy-MM-dd HH:mm:ss";
			}else if ("time".equalsIgnoreCase(datefmtType)) {
				pattern = "HH:mm:ss";
			}
		}
		
		
		String startDateType = getFieldOptionByKey("start_date_type");
		String startDate = getFieldOptionByKey("start_date");
		String startDateInterval = getFieldOptionByKey("start_date_interval");
		
		String endDateType = getFieldOptionByKey("end_date_type");
		String endDate = getFieldOptionByKey("end_date");
		String endDateInterval = getFieldOptionByKey("end_date_interval");
		
		// Both bounds are built from this one instant, so a start and an end of today are
		// identical.
		curDate = new Date();
		
		if (StringUtil.isNotEmpty(startDateType) && StringUtil.isNotEmpty(startDate)) {
			startTime = buildTime(startDateType, startDate, startDateInterval);
		}
		if (StringUtil.isNotEmpty(endDateType) && StringUtil.isNotEmpty(endDate)) {
			endTime = buildTime(endDateType, endDate, endDateInterval);
		}
		
	}
	
	/**
	 * 构建时间
	 * @param type
	 * @param value
	 * @param interval
	 * @return
	 */
	private Date buildTime(String type, String value, String interval) {
		Date result = null;
		if ("specific".equalsIgnoreCase(type)) {//具体日期
			try {
				// Specific bounds are parsed with the field's own pattern. A parse failure is
				// stored in boundError rather than thrown, and surfaces later in isValid.
				result = DateFormatUtil.parse(value, pattern);
			} catch (Exception e) {
				boundError = e;
			}
		}else if ("today".equalsIgnoreCase(type)) {//当前日期
			result = curDate;
		}else if("before".equalsIgnoreCase(type) || "after".equalsIgnoreCase(type)){
			Date baseDate = curDate;
			boolean before = "before".equalsIgnoreCase(type);
			
			int intervalType = -1;
			int intervalV = -1;
			if (StringUtil.isNotEmpty(interval)) {
				if ("y".equalsIgnoreCase(interval)) {
					intervalType = Calendar.YEAR;
				}else if ("m".equalsIgnoreCase(interval)) {
					intervalType = Calendar.MONTH;
				}else if ("d".equalsIgnoreCase(interval)) {
					intervalType = Calendar.DATE;
				}else if ("h".equalsIgnoreCase(interval)) {
					intervalType = Calendar.HOUR_OF_DAY;
				}else if ("mi".equalsIgnoreCase(interval)) {
					intervalType = Calendar.MINUTE;
				}else if ("s".equalsIgnoreCase(interval)) {
					intervalType = Calendar.SECOND;
				}
			}
			
			// For before and after, value holds the interval count. A non-numeric count or an
			// unknown unit returns null, meaning no bound.
			Integer intervalValue = StringConverter.toInteger(value);
			intervalV = intervalValue == null ? -1 : intervalValue;
			if (intervalType == -1 || intervalV == -1) {
				return null;
			}
			
			// The shift is by the count plus one unit, and then only the next smaller field is
			// snapped to its edge. For example, after, 2, "d" from June 10 14:30:15 gives June 13
			// 14:30:15. Since DATE is below HOUR_OF_DAY, the hour becomes 0, giving June 13
			// 00:30:15. A seconds interval matches no branch and is not snapped.
			result = DateUtil.add(baseDate, intervalType, before?-(intervalV+1):(intervalV+1));
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(result);
			
			// 月自动转移
			if (intervalType<Calendar.MONTH) {
				calendar.set(Calendar.MONTH, before?Calendar.DECEMBER:Calendar.JANUARY);
			}else if (intervalType<Calendar.DATE) {//日自动转移
				int date = 1;
				if (before) {
					Calendar nextCal = Calendar.getInstance();
					nextCal.setTime(calendar.getTime());
					nextCal.add(Calendar.MONTH, 1);
					// Day 0 of the following month is the last day of this month. A before-month
					// bound therefore lands on its month's final day.
					nextCal.set(Calendar.DATE, 0);//上月月末
					date = nextCal.get(Calendar.DATE);
				}
				
				calendar.set(Calendar.DATE, date);
			}else if(intervalType<Calendar.HOUR_OF_DAY){
				calendar.set(Calendar.HOUR_OF_DAY, before?23:0);
			}else if (intervalType<Calendar.MINUTE) {
				calendar.set(Calendar.MINUTE, before?59:0);
			}else if (intervalType<Calendar.SECOND) {
				calendar.set(Calendar.SECOND, before?59:0);
			}
			result = calendar.getTime();
			
		}
		return result;
	}

	@Override
	public boolean isValid() {
		if (BeanUtils.isEmpty(value)) {
			return true;
		}
		Date valueDate = null;
		try {
			valueDate = DateFormatUtil.parse(value.toString(), pattern==null?"yyyy-MM-dd HH:mm:ss":pattern);
		} catch (ParseException e) {
			this.code = "date";
			return false;
		}
		
		if(BeanUtils.isEmpty(valueDate)){
			return false;
		}
		// A bad bound is raised only after a non-empty value has parsed, and it is wrapped in
		// IllegalStateException.
		if (BeanUtils.isNotEmpty(boundError)) {
			throw new IllegalStateException(boundError);
		}
		
		if (BeanUtils.isEmpty(startTime) && BeanUtils.isEmpty(endTime)) {
			return true;
		}
		if (BeanUtils.isNotEmpty(startTime) && BeanUtils.isNotEmpty(endTime)) {
			this.code = "daterange";
			// Bounds are inclusive because before and after are strict, so a value equal to
			// startTime or endTime passes.
			if (valueDate.before(startTime)
					|| valueDate.after(endTime)) {
				return false;
			}
			return true;
		} else if (BeanUtils.isNotEmpty(startTime) && BeanUtils.isEmpty(endTime)) {
			this.code = "mindate";
			if (valueDate.before(startTime)) {
				return false;
			} else {
				return true;
			}
		} else if (BeanUtils.isEmpty(startTime) && BeanUtils.isNotEmpty(endTime)) {
			this.code = "maxdate";
			if (valueDate.after(endTime)) {
				return false;
			} else {
				return true;
			}
		}else {
			return true;
		}

	}
	
	/**
	 * 自定义日期格式化
	 * @param date
	 * @return
	 */
	private String formatDate(Date date){
		return DateFormatUtil.format(date, pattern);
	}
	
	@Override
	public List<Object> getErrorArgs() {
		List<Object> args = super.getErrorArgs();
		// The date code adds the pattern, maxdate and mindate add the formatted single bound, and
		// daterange falls through to add both bounds, formatted with the field pattern.
		if (code.equalsIgnoreCase("date")) {
			args.add(pattern);
		}else if (code.equalsIgnoreCase("maxdate")) {
			args.add(formatDate(endTime));
		}else if (code.equalsIgnoreCase("mindate")) {
			args.add(formatDate(startTime));
		}else {
			args.add(formatDate(startTime));
			args.add(formatDate(endTime));
		}
		return args;
	}

	@Override
	public String getMessage() {
		return "必须正确写日期";
	}
	
	@Override
	public String getCode() {
		return code;
	}

}
