/*
 * Parses a yyyy-MM-dd string and names its weekday; DAY_OF_WEEK runs from 1 for Sunday to 7 for
 * Saturday, so minus one indexes WEEKS.
 */
package com.raldarix.goutrip.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期(yyyy-MM-dd)转星期，如"周一"
 */
public class DateToWeek {

	private static final String[] WEEKS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	public static String getWeekByDateStr(String date) {
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		return WEEKS[cal.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
