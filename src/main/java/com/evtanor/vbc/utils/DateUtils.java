/*
 * Static helpers that compute instants relative to the device clock, snap dates to minute, day,
 * month, week, quarter or year boundaries, and convert between epoch milliseconds, Date objects
 * and display or server strings. The only fields are constants, and methods build their own
 * Calendar and formatter objects on each call. The startOfDay, endOfDay, startOfMonth and
 * endOfMonth methods change the Calendar passed to them. Unless a method sets UTC or GMT on its
 * formatter, parsing and formatting follow the device's default time zone and locale. The quarter
 * and annual helpers build on startAndEndDateOfMonth and pack its results into model objects. Date
 * parsers catch ParseException and fall back to an empty string or the current time.
 */
package com.evtanor.vbc.utils;

import android.text.format.DateFormat;
import android.util.Log;

import com.evtanor.vbc.app.models.AnnualUtilModel;
import com.evtanor.vbc.app.models.QuarterUtilModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtils {
	/**
	 * Durations in milliseconds built on one another; ONE_DAY is 24 × 60 × 60 × 1000 = 86,400,000,
	 * used by the 365-day look-back in the previous-year methods.
	 */
	public static final long ONE_SECOND = 1000;
	public static final long ONE_MINUTE = 60 * ONE_SECOND;
	public static final long ONE_HOUR = 60 * ONE_MINUTE;
	public static final long ONE_DAY = 24 * ONE_HOUR;
	/**
	 * In these SimpleDateFormat patterns, text inside single quotes such as 'T' and 'Z' is printed
	 * literally, so a quoted Z never reflects the zone; only the unquoted Z in DATE_FORMAT prints
	 * an offset such as +0100.
	 */
	public static final String DATE_FORMAT_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
	private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
	public static final String DATE_FORMAT1 = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
	public static final String DURATION_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
	private static final String DATE_DISPLAY_FORMAT_NEW = " HH:mm, dd MMM";
	public static final String TEMPERATURE_DATE_DISPLAY_FORMAT1 = "HH:mm";
	private static final String TRIP_START_N_END_FORMAT = "HH:mm";
	public static final String TRIP_DATE_DISPLAY_FORMAT1 = "dd MMM HH:mm";
	private static final String TRIP_DATE_DISPLAY_FORMAT = "dd MMM yyyy";
	public static final String TRUCK_LOCATION_LAST_COMM_TIME = "dd/MM/yyyy HH:mm";
	private static final String LOCATION_LAST_UPDATED_FORMAT = "HH:mm:ss";
	private static final String TRIP_SELECTION_DATE_FORMAT = "MMM dd yyyy";
	public static final String JOB_TIME_FORMAT = "MMM dd HH";
	public static final String WORK_REPORT_TIME_FORMAT = "EEEE dd MMM HH:mm";
	public static final String GRAPH_X_AXIS_DATE_FORMAT = "dd MMM";
	public static final String DATE_FORMAT2 = "yyyy-MM-dd";
	public static final String ALERT_DATE_FORMAT = "dd/MM/yyyy HH:mm";
	public static final String ALERT_DATE_FORMAT_SERVER = "yyyy-MM-dd'T'HH:mm:ss";
	/**
	 * The "+00:00" tail holds no pattern letters, so it is copied verbatim; the assignment range
	 * methods pair it with a UTC formatter.
	 */
	private final static String ASSIGNMENT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm+00:00";

	/**
	 * Returns the given date with the seconds and milliseconds cleared.
	 */
	public static Date startOfMinute(Date date) {
		// Hour, minute and date are kept; for example 10:15:42.318 becomes 10:15:00.000 in the
		// default zone.
		Calendar c = Calendar.getInstance();
		c.setTime(date);

		c.set(Calendar.SECOND, c.getActualMinimum(Calendar.SECOND));
		c.set(Calendar.MILLISECOND, c.getActualMinimum(Calendar.MILLISECOND));
		return c.getTime();
	}

	/**
	 * Returns the given date with time set to the start of the day.
	 */
	public static Date startOfDay(Calendar c) {
		// Mutates the caller's Calendar in place; getActualMinimum is 0 for each of these time
		// fields, giving midnight in the calendar's own zone.
		c.set(Calendar.HOUR_OF_DAY, c.getActualMinimum(Calendar.HOUR_OF_DAY));
		c.set(Calendar.MINUTE, c.getActualMinimum(Calendar.MINUTE));
		c.set(Calendar.SECOND, c.getActualMinimum(Calendar.SECOND));
		c.set(Calendar.MILLISECOND, c.getActualMinimum(Calendar.MILLISECOND));
		return c.getTime();
	}

	/**
	 * Returns the given date with time set to the end of the day.
	 */
	public static Date endOfDay(Calendar c) {
		// Mutates the caller's Calendar to 23:59:59.999 of the same day, so a caller needing both
		// bounds must read the start first, as isInSameDay does.
		c.set(Calendar.HOUR_OF_DAY, c.getActualMaximum(Calendar.HOUR_OF_DAY));
		c.set(Calendar.MINUTE, c.getActualMaximum(Calendar.MINUTE));
		c.set(Calendar.SECOND, c.getActualMaximum(Calendar.SECOND));
		c.set(Calendar.MILLISECOND, c.getActualMaximum(Calendar.MILLISECOND));
		return c.getTime();
	}

	/**
	 * Returns the given date with time set to the start of the month.
	 */
	public static Date startOfMonth(Calendar c) {
		// The day is set to 1 before the time fields are cleared; the Calendar passed in is
		// modified.
		c.set(Calendar.DAY_OF_MONTH, c.getActualMinimum(Calendar.DAY_OF_MONTH));
		c.set(Calendar.HOUR_OF_DAY, c.getActualMinimum(Calendar.HOUR_OF_DAY));
		c.set(Calendar.MINUTE, c.getActualMinimum(Calendar.MINUTE));
		c.set(Calendar.SECOND, c.getActualMinimum(Calendar.SECOND));
		c.set(Calendar.MILLISECOND, c.getActualMinimum(Calendar.MILLISECOND));
		return c.getTime();
	}

	/**
	 * Returns the given date with time set to the end of the month.
	 */
	public static Date endOfMonth(Calendar c) {
		// getActualMaximum of DAY_OF_MONTH depends on the calendar's current month and year, so a
		// February calendar gives 28 or 29; the result is that month's last millisecond.
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		c.set(Calendar.HOUR_OF_DAY, c.getActualMaximum(Calendar.HOUR_OF_DAY));
		c.set(Calendar.MINUTE, c.getActualMaximum(Calendar.MINUTE));
		c.set(Calendar.SECOND, c.getActualMaximum(Calendar.SECOND));
		c.set(Calendar.MILLISECOND, c.getActualMaximum(Calendar.MILLISECOND));
		return c.getTime();
	}

	/**
	 * Check if the two dates are on the same day
	 */
	public static boolean isInSameDay(Date date1, Date date2) {
		// startOfDay and endOfDay both mutate newCalendar, so start is captured as a Date before
		// endOfDay moves the same calendar to the end of the day.
		Calendar newCalendar = Calendar.getInstance();
		newCalendar.setTime(date1);
		Date start = startOfDay(newCalendar);
		Date end = endOfDay(newCalendar);
		// True when date2 lies in the closed range [start, end]. Example: date1 at 08:00 and date2
		// at 23:59:59.999 the same day equals end and counts; one millisecond later is rejected.
		if (!(date2.after(start) && date2.before(end)) && !(date2.equals(start) || date2.equals(end))) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * @return thirty minutes before current date in ms
	 */
	public static long getThirtyMinutesBeforeInMS() {
		Calendar c = Calendar.getInstance();
		// Adding minutes moves back elapsed time, so the result is 1,800,000 ms before now.
		c.add(Calendar.MINUTE, -30);

		return c.getTimeInMillis();
	}

	public static Date get48hoursAgoDate() {
		Calendar c = Calendar.getInstance();
		// Moving HOUR_OF_DAY back 48 shifts elapsed time, while yesterday() steps back one
		// calendar date and keeps the wall-clock time.
		c.add(Calendar.HOUR_OF_DAY, -48);
		return c.getTime();
	}

	public static Date yesterday() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -1);
		return c.getTime();
	}

	/**
	 * @return the given server time in the alert display format, or an empty
	 *         string if it cannot be parsed
	 */
	public static String getAlertDateFormat(String createdTime) {
		// Parses and reformats in the same default zone, so only the layout changes and the
		// seconds are dropped; text that does not match the pattern ends in the empty string
		// below.
		SimpleDateFormat df = new SimpleDateFormat(ALERT_DATE_FORMAT_SERVER);

		try {
			Calendar c = Calendar.getInstance();
			c.setTime(df.parse(createdTime));
			SimpleDateFormat date = new SimpleDateFormat(ALERT_DATE_FORMAT);
			return date.format(c.getTime());

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static Date daysAgo(int num) {
		Calendar c = Calendar.getInstance();
		// num is subtracted, so a negative num yields a future date; the time of day is kept.
		c.add(Calendar.DATE, -num);
		return c.getTime();
	}

	public static Date monthsAgo(int months) {
		Calendar c = Calendar.getInstance();
		// Calendar.add clamps to shorter months, so one month back from a 31st into a 30-day month
		// lands on the 30th.
		c.add(Calendar.MONTH, -months);
		return c.getTime();
	}

	public static Date daysAhead(Date date, int num) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Moves num calendar dates from the given date, keeping its time of day; a negative num
		// moves back.
		c.add(Calendar.DATE, num);
		return c.getTime();
	}

	/**
	 * Method to get current time in mili second.
	 */

	public static long getCurrentTimeInMS() {
		Calendar cal = Calendar.getInstance();
		return cal.getTimeInMillis();
	}

	/**
	 * Method to get the timestamp.
	 */

	public static String getLocalTimeStamp() {
		Calendar cal = Calendar.getInstance();
		// Formats the current time in the device's default zone; the trailing Z here is literal
		// text.
		SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT_TIME_FORMAT);
		return df.format(cal.getTime());
	}

	public static String getTwoWeeksBeforeTimeStamp() {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -40);
		SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT_TIME_FORMAT);
		return df.format(cal.getTime());
	}

	/**
	 * This time is for previous seven days from current time.
	 * 
	 * @return UTC Time
	 */

	public static String getSevenDaysBeforeFromNowInUTC() {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -7);

		// This pattern has no milliseconds field, so the result has second precision.
		SimpleDateFormat df = new SimpleDateFormat(DURATION_DATE_FORMAT);
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		return df.format(cal.getTime());

	}

	/**
	 * Method to get the timestamp.
	 */

	public static String getLocalTimeStampInUTC() {
		Calendar cal = Calendar.getInstance();
		// Unlike getLocalTimeStamp, this prints in UTC and drops milliseconds.
		SimpleDateFormat df = new SimpleDateFormat(DURATION_DATE_FORMAT);
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		return df.format(cal.getTime());
	}

	public static String get24HrsTimeStampInUTC() {
		Calendar cal = Calendar.getInstance();
		// One calendar date back at the same wall-clock time, printed in UTC.
		cal.add(Calendar.DATE, -1);
		SimpleDateFormat df = new SimpleDateFormat(DURATION_DATE_FORMAT);
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		return df.format(cal.getTime());
	}

	public static String getTodayMidNightTimeInUTC() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT_TIME_FORMAT);
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		cal.set(Calendar.HOUR_OF_DAY, 22);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 0);

		return df.format(cal.getTime());
	}

	public static long getLocalTimeFromUTC(String date) {
		// Starts from the current time so that a string that fails to parse yields now rather than
		// zero.
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_TIME_FORMAT);
		long areaTimeInMS = getCurrentTimeInMS();
		try {
			// The clock fields are read as GMT, so the same string gives the same epoch
			// milliseconds on any device.
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			areaTimeInMS = sdf.parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return areaTimeInMS;
	}

	public static String getLocationTimeInUTC(long date) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date);

		SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT_TIME_FORMAT);
		// Counterpart of getLocalTimeFromUTC: epoch milliseconds printed in UTC with the same
		// millisecond pattern, so the two round-trip.
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		return df.format(cal.getTime());
	}

	public static String getCardTimeFormat(long timeInMS) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeInMS);
		// Hour and minute only, 24-hour clock, default zone.
		SimpleDateFormat df = new SimpleDateFormat(TRIP_START_N_END_FORMAT);
		return df.format(cal.getTime());
	}

	public static String getTruckLocationLastCommTime(long timeInMS) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeInMS);
		// Day/month/year and 24-hour time in the default zone.
		SimpleDateFormat df = new SimpleDateFormat(TRUCK_LOCATION_LAST_COMM_TIME);
		return df.format(cal.getTime());
	}

	public static String getLocationLastUpdatedFormat(long timeInMS) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeInMS);
		// Time with seconds in the default zone, no date part.
		SimpleDateFormat df = new SimpleDateFormat(LOCATION_LAST_UPDATED_FORMAT);

		return df.format(cal.getTime());

	}

	public static String getWorkReportCardTimeFormat(long timeInMS) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeInMS);
		// EEEE prints the full weekday name in the default locale, followed by day, short month
		// and 24-hour time.
		SimpleDateFormat df = new SimpleDateFormat(WORK_REPORT_TIME_FORMAT);
		return df.format(cal.getTime());
	}

	public static long getSevenDaysBeforeMessages() {
		// Seven calendar dates back from now at the same time of day, as epoch milliseconds.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -7);
		return cal.getTimeInMillis();
	}

	public static long getFiveDaysFromTheTime(long timeInMS) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeInMS);
		cal.add(Calendar.DATE, -7);
		return cal.getTimeInMillis();
	}

	/**
	 * end of the given day
	 */
	public static Date getEndOfDay(Date date) {
		Calendar cal = Calendar.getInstance();
		// Works on a fresh Calendar, so unlike endOfDay nothing owned by the caller is changed;
		// the fields get fixed values instead of getActualMaximum.
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 999);

		return cal.getTime();
	}

	/**
	 * from date will be formated to Today
	 */

	public static String getAssignmentFromDate() {

		Calendar cal = Calendar.getInstance();

		// Current instant in UTC at minute precision; the pattern has no seconds field.
		SimpleDateFormat df = new SimpleDateFormat(ASSIGNMENT_DATE_FORMAT);
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		return df.format(cal.getTime());
	}

	/**
	 * to date will be formated to tomorrow
	 */

	public static String getAssignmentToDate() {

		Calendar cal = Calendar.getInstance();
		// One calendar date after now at the same minute precision, so the from and to strings
		// span about a day.
		cal.add(Calendar.DATE, 1);
		SimpleDateFormat df = new SimpleDateFormat(ASSIGNMENT_DATE_FORMAT);
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		return df.format(cal.getTime());
	}

	/**
	 * code to check if the assignment is valid or not
	 */
	public static boolean isAssignmentValid(long assignmentEndTime) {
		Calendar cal = Calendar.getInstance();
		long currentTime = cal.getTimeInMillis();
		// Strict comparison: an end time equal to the current millisecond counts as not valid.
		if (assignmentEndTime > currentTime)
			return true;// the assignment is valid
		else return false;
	}

	/**
	 * code to get time left for the assignment
	 */
	public static long getTimeDifference(long assignmentEndTime) {
		Calendar cal = Calendar.getInstance();
		long currentTime = cal.getTimeInMillis();
		cal.setTimeInMillis(assignmentEndTime);

		// The formatter only feeds the log line; the returned value is plain millisecond
		// arithmetic and is negative once the end time has passed.
		SimpleDateFormat df = new SimpleDateFormat(ASSIGNMENT_DATE_FORMAT);
		Log.i("time", "the assignment end date is " + df.format(cal.getTime()));
		return assignmentEndTime - currentTime;
	}

	public static Date getStartOfDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Same result as startOfDay, but built from a Date on a fresh Calendar.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		return cal.getTime();
	}

	public static Date getExactTime(Date date, int hh, int min) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar is lenient by default, so hh 25 rolls to 01:00 the next day; the input's
		// seconds and milliseconds are kept.
		cal.set(Calendar.HOUR_OF_DAY, hh);
		cal.set(Calendar.MINUTE, min);
		return cal.getTime();
	}

	public static String getDateDifferenceInHours(Date previousDate, Date currentDate) {
		// Hours are not wrapped at 24: 93,900,000 ms gives 93,900,000 / 3,600,000 = 26 with
		// 300,000 left, and 300,000 / 60,000 = 5, so "26:05".
		long difference = currentDate.getTime() - previousDate.getTime();
		return String.format("%02d", difference / ONE_HOUR) + ":"
				+ String.format("%02d", (difference % ONE_HOUR) / ONE_MINUTE);
	}

	public static long getDateDifferenceInDays(Date previousDate) {
		// TimeUnit.convert truncates toward zero, so 47 hours ago counts as 1 day and 23 hours ago
		// as 0.
		long difference = Calendar.getInstance().getTime().getTime() - previousDate.getTime();
		return TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
	}

	/**
	 * Method to get 10 mins before the current time
	 */
	public static long getTenMinutesBeforeTime() {
		Calendar c = Calendar.getInstance();
		// 600,000 ms before now.
		c.add(Calendar.MINUTE, -10);
		return c.getTimeInMillis();
	}

	/**
	 * Method to calculate if today is wednesday or not.
	 */

	public static boolean isTodayWednesday() {
		Calendar calendar = Calendar.getInstance();
		// DAY_OF_WEEK is read in the default zone, so the answer follows the device's local date.
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		if (dayOfWeek == Calendar.WEDNESDAY)// wednesday
			return true;
		return false;
	}

	/**
	 * Method to get the date in ms from Work Note
	 */
	public static long getTimeInMSFromWorkNote(String createdTime) {
		SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT_TIME_FORMAT);

		try {
			// Parsed in the default zone; on failure the current time is returned, so a bad string
			// looks like a note created now.
			Date d = df.parse(createdTime);
			return d.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return getCurrentTimeInMS();
		}
	}

	/**
	 * Method to check if times are before 7 days or not
	 */

	public static boolean isLastFetchedTimeIsBeforeSevenDays(long lastFetchedTime) {

		long sevenDaysTimeInMS = getSevenDaysBeforeMessages();
		// True only when lastFetchedTime is strictly older than seven calendar dates before now;
		// an equal value counts as recent.
		if (sevenDaysTimeInMS > lastFetchedTime)
			return true;
		return false;
	}

	/**
	 * Method to get timestamp of the temperature
	 */
	public static String getTemperatureTimeInHourMinutes(String milliSec) {
		if (milliSec == null)
			return "";
		else {
			Calendar cal = Calendar.getInstance();
			// Long.parseLong throws NumberFormatException for non-numeric text; only null is
			// handled. Hour and minute are zero-padded, so 9 h 5 min gives "09:05".
			cal.setTimeInMillis(Long.parseLong(milliSec));
			return String.format("%02d:%02d", cal.get(Calendar.HOUR_OF_DAY),
					cal.get(Calendar.MINUTE));
		}

	}

	public static String getTwoWeeksFromNow() {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, 15);
		SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT_TIME_FORMAT);
		return df.format(cal.getTime());
	}

	/**
	 * Method to get the current week of the year.
	 * 
	 * @return currentWeek
	 */
	public static int numberOfWeeksCompletedForCurrentYear() {
		Calendar cal = Calendar.getInstance();
		// Rebuilds today at midnight and reads WEEK_OF_YEAR, whose numbering follows the default
		// locale's first day of week and minimal days in the first week.
		return new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
				.get(Calendar.WEEK_OF_YEAR);
	}

	public static int currentYear() {
		Calendar calendar = Calendar.getInstance();

		return calendar.get(Calendar.YEAR);
	}

	public static boolean isPreviousYearExist() {
		Calendar currentDate = Calendar.getInstance();
		int currentYear = currentDate.get(Calendar.YEAR);
		final Calendar lastYearCal = Calendar.getInstance();
		// setTimeInMillis below recomputes every field from the instant, replacing what clear()
		// reset.
		lastYearCal.clear();
		// This returns false only when 365 days back is still in this year, for
		// example on 31 Dec 2024, which gives 1 Jan 2024.
		long lastYearTime = System.currentTimeMillis() - ONE_DAY * 365;
		lastYearCal.setTimeInMillis(lastYearTime);
		int selectedYear = lastYearCal.get(Calendar.YEAR);
		if (currentYear != selectedYear) {
			return true;
		}
		return false;
	}

	public static int numberOfWeeksCompletedForPreviouseYear() {

		Calendar currentDate = Calendar.getInstance();
		int currentYear = currentDate.get(Calendar.YEAR);
		final Calendar lastYearCal = Calendar.getInstance();
		lastYearCal.clear();
		// Same 365-day look-back as isPreviousYearExist; the week is computed only when that
		// instant falls in an earlier year, otherwise 0 is returned.
		long lastYearTime = System.currentTimeMillis() - ONE_DAY * 365;
		lastYearCal.setTimeInMillis(lastYearTime);
		int selectedYear = lastYearCal.get(Calendar.YEAR);
		int seletedWeek = 0;

		int selectedMonth = lastYearCal.get(Calendar.MONTH);
		int selectedDay = lastYearCal.get(Calendar.DAY_OF_MONTH);
		if (currentYear != selectedYear) {
			// Rebuilt at midnight of that earlier day before reading WEEK_OF_YEAR, the same way as
			// the current-year count.
			seletedWeek = new GregorianCalendar(selectedYear, selectedMonth, selectedDay).get(Calendar.WEEK_OF_YEAR);
		}
		return seletedWeek;
	}

	public static String startDayOfWeek(int yearNew, int weekNumber) {
		Calendar calendar = new GregorianCalendar();
		// After clear() only YEAR and WEEK_OF_YEAR are set, so with DAY_OF_WEEK unset the calendar
		// resolves to the locale's first day of that week at midnight, which for week 1 may fall
		// in the year before.
		calendar.clear();
		calendar.set(Calendar.YEAR, yearNew);
		calendar.set(Calendar.WEEK_OF_YEAR, weekNumber);
		Date dt = calendar.getTime();

		CharSequence dayOfTheWeek = DateFormat.format("EEE", dt);

		CharSequence day = DateFormat.format("d", dt);

		CharSequence month = DateFormat.format("MMM", dt);// Mar
		CharSequence month2 = DateFormat.format("MM", dt);

		CharSequence year = DateFormat.format("yyyy", dt);

		// Weekday, unpadded day and short month in the default locale, such as "Mon, 3 Mar".
		return dayOfTheWeek + ", " + day + " " + month;

	}

	public static String endDayOfWeek(int yearNew, int weekNumber) {
		Calendar calendar = new GregorianCalendar();
		calendar.clear();
		calendar.set(Calendar.YEAR, yearNew);
		calendar.set(Calendar.WEEK_OF_YEAR, weekNumber);
		// Six days after the week's first day is its last day, still at midnight.
		calendar.add(Calendar.DAY_OF_YEAR, 6);
		Date dt = calendar.getTime();

		CharSequence dayOfTheWeek = DateFormat.format("EEE", dt);

		CharSequence day = DateFormat.format("d", dt);

		CharSequence month = DateFormat.format("MMM", dt);// Mar
		CharSequence month2 = DateFormat.format("MM", dt);

		CharSequence year = DateFormat.format("yyyy", dt);

		return dayOfTheWeek + ", " + day + " " + month;

	}

	public static Date startDayOfWeekDate(int yearNew, int weekNumber) {
		Calendar calendar = new GregorianCalendar();
		calendar.clear();
		// Same resolution as startDayOfWeek, returned as a Date at midnight.
		calendar.set(Calendar.YEAR, yearNew);
		calendar.set(Calendar.WEEK_OF_YEAR, weekNumber);

		return calendar.getTime();

	}

	public static Date endDayOfWeekDate(int yearNew, int weekNumber) {
		Calendar calendar = new GregorianCalendar();
		calendar.clear();
		calendar.set(Calendar.YEAR, yearNew);
		calendar.set(Calendar.WEEK_OF_YEAR, weekNumber);
		// The end is midnight of the week's last day, not its final millisecond.
		calendar.add(Calendar.DAY_OF_YEAR, 6);
		return calendar.getTime();

	}

	public static String getTimeStampInUTCForDate(Date date) {
		SimpleDateFormat df = new SimpleDateFormat(TRIP_DATE_DISPLAY_FORMAT);

		return df.format(date.getTime());
	}

	public static String getTimeStampForDate(Date date) {
		SimpleDateFormat df = new SimpleDateFormat(TRIP_DATE_DISPLAY_FORMAT);

		return df.format(date.getTime());
	}

	public static String getTimeStampForDateTimeFormat(Date date) {
		SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT_TIME_FORMAT);

		return df.format(date.getTime());
	}

	public static String getTimeStampForEndDateTimeFormat(Date date) {
		SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT2);

		// The date is formatted in the default zone and a fixed time text is appended, so the time
		// part is never derived from the input.
		return df.format(date.getTime()) + "T" + "23:59:00.000Z";
	}

	public static int getQuarterOfCureentMonth() {
		Calendar cal = Calendar.getInstance();
		int month = cal.get(Calendar.MONTH);
		// Calendar.MONTH is zero-based: month 4 gives 4 / 3 + 1 = 2; months 0 to 2 give 1 and 9 to
		// 11 give 4.
		return (month / 3) + 1;
	}

	public static QuarterUtilModel startAndEndDateOfMonth(int year, int month) {
		QuarterUtilModel quarterUtilModel = new QuarterUtilModel();
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes the time, so the start is midnight on day 1; month is zero-based like
		// Calendar.MONTH.
		calendar.clear();
		calendar.set(year, month, 1);
		int end = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		Date startDate = calendar.getTime();
		quarterUtilModel.setStartDate(startDate);
		CharSequence startDayOfTheWeek = DateFormat.format("EEE", startDate);
		CharSequence startDay = DateFormat.format("d", startDate);
		CharSequence startMonth = DateFormat.format("MMM", startDate);// Mar
		CharSequence startMonth2 = DateFormat.format("MM", startDate);
		CharSequence startYear = DateFormat.format("yyyy", startDate);

		// Same weekday, day and short month layout as startDayOfWeek.
		String startDateFormated = startDayOfTheWeek + ", " + startDay + " " + startMonth;
		quarterUtilModel.setStartDateWithFormate(startDateFormated);
		// Adds end - 1 days to day 1 to reach the last day: for a 30-day month end is 30, so 29
		// days are added, landing on the 30th at midnight.
		calendar.add(Calendar.DAY_OF_MONTH, end - 1);
		Date endDate = calendar.getTime();
		quarterUtilModel.setEndDate(endDate);

		CharSequence endDayOfTheWeek = DateFormat.format("EEE", endDate);
		CharSequence endDay = DateFormat.format("d", endDate);
		CharSequence endMonth = DateFormat.format("MMM", endDate);// Mar
		CharSequence endMonth2 = DateFormat.format("MM", endDate);
		CharSequence endYear = DateFormat.format("yyyy", endDate);

		String endDateFormatted = endDayOfTheWeek + ", " + endDay + " " + endMonth;
		quarterUtilModel.setEndDateWithFormate(endDateFormatted);
		return quarterUtilModel;
	}

	public static QuarterUtilModel startAndEndDateForQuarter(int year, int quarter) {
		QuarterUtilModel quarterUtilModel = new QuarterUtilModel();
		// Each quarter runs from its first month's start to its third month's end, with
		// startAndEndDateOfMonth called once per value; a quarter outside 1 to 4 returns a model
		// with none of these fields set.
		switch (quarter) {
		case 1:
			quarterUtilModel.setStartDateForQuarterWithFormat(startAndEndDateOfMonth(year, 0).getStartDateWithFormate());
			quarterUtilModel.setEndDateForQuarterWithFormat(startAndEndDateOfMonth(year, 2).getEndDateWithFormate());
			quarterUtilModel.setStartDateForQuarter(startAndEndDateOfMonth(year, 0).getStartDate());
			quarterUtilModel.setEndDateForQuarter(startAndEndDateOfMonth(year, 2).getEndDate());
			break;
		case 2:
			quarterUtilModel.setStartDateForQuarterWithFormat(startAndEndDateOfMonth(year, 3).getStartDateWithFormate());
			quarterUtilModel.setEndDateForQuarterWithFormat(startAndEndDateOfMonth(year, 5).getEndDateWithFormate());
			quarterUtilModel.setStartDateForQuarter(startAndEndDateOfMonth(year, 3).getStartDate());
			quarterUtilModel.setEndDateForQuarter(startAndEndDateOfMonth(year, 5).getEndDate());
			break;
		case 3:
			quarterUtilModel.setStartDateForQuarterWithFormat(startAndEndDateOfMonth(year, 6).getStartDateWithFormate());
			quarterUtilModel.setEndDateForQuarterWithFormat(startAndEndDateOfMonth(year, 8).getEndDateWithFormate());
			quarterUtilModel.setStartDateForQuarter(startAndEndDateOfMonth(year, 6).getStartDate());
			quarterUtilModel.setEndDateForQuarter(startAndEndDateOfMonth(year, 8).getEndDate());
			break;
		case 4:
			quarterUtilModel.setStartDateForQuarterWithFormat(startAndEndDateOfMonth(year, 9).getStartDateWithFormate());
			quarterUtilModel.setEndDateForQuarterWithFormat(startAndEndDateOfMonth(year, 11).getEndDateWithFormate());
			quarterUtilModel.setStartDateForQuarter(startAndEndDateOfMonth(year, 9).getStartDate());
			quarterUtilModel.setEndDateForQuarter(startAndEndDateOfMonth(year, 11).getEndDate());
			break;
		}
		return quarterUtilModel;
	}

	public static AnnualUtilModel startAndEndDateOfYear(int year) {
		AnnualUtilModel annualUtilModel = new AnnualUtilModel();
		// January's start and December's end, so the annual end is midnight on the last day of
		// December.
		annualUtilModel.setStartDateForAnnualWithFormat(startAndEndDateOfMonth(year, 0).getStartDateWithFormate());
		annualUtilModel.setEndDateForAnnualWithFormat(startAndEndDateOfMonth(year, 11).getEndDateWithFormate());
		annualUtilModel.setStartDateForAnnual(startAndEndDateOfMonth(year, 0).getStartDate());
		annualUtilModel.setEndDateForAnnual(startAndEndDateOfMonth(year, 11).getEndDate());

		return annualUtilModel;
	}

	public static String getTimeFromFormat(String time) {
		SimpleDateFormat dateFormat;
		String formatedDate = "";
		dateFormat = new SimpleDateFormat(TRIP_DATE_DISPLAY_FORMAT);
		Date date;
		try {
			// Expects day, short month name and year in the default locale; the result adds the
			// weekday and a comma before the year, and a ParseException leaves the empty string.
			date = dateFormat.parse(time);

			CharSequence dayOfTheWeek = DateFormat.format("EEE", date);

			CharSequence day = DateFormat.format("d", date);

			CharSequence month = DateFormat.format("MMM", date);// Mar
			CharSequence month2 = DateFormat.format("MM", date);

			CharSequence year = DateFormat.format("yyyy", date);

			formatedDate = dayOfTheWeek + ", " + day + " " + month + ", " + year;

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return formatedDate;
	}

	public static String getExportPeriodForName(String time) {
		SimpleDateFormat dateFormat;
		String formatedDate = "";
		dateFormat = new SimpleDateFormat(TRIP_DATE_DISPLAY_FORMAT);
		Date date;
		try {
			date = dateFormat.parse(time);

			CharSequence dayOfTheWeek = DateFormat.format("EEE", date);

			CharSequence day = DateFormat.format("dd", date);

			CharSequence month = DateFormat.format("MMM", date);// Mar
			CharSequence month2 = DateFormat.format("MM", date);

			CharSequence year = DateFormat.format("yyyy", date);

			// Joins the four-digit year, two-digit month and two-digit day with no separators, so
			// day 5 of month 3 gives the year followed by 0305.
			formatedDate = year.toString() + month2 + day;

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return formatedDate;
	}

	public static String getExportPeriodForSubject(String time) {
		SimpleDateFormat dateFormat;
		String formatedDate = "";
		dateFormat = new SimpleDateFormat(TRIP_DATE_DISPLAY_FORMAT);
		Date date;
		try {
			date = dateFormat.parse(time);

			CharSequence dayOfTheWeek = DateFormat.format("EEE", date);

			CharSequence day = DateFormat.format("dd", date);

			CharSequence month = DateFormat.format("MMM", date);// Mar
			CharSequence month2 = DateFormat.format("MM", date);

			CharSequence year = DateFormat.format("yyyy", date);

			// Keeps only the zero-padded day and short month name, separated by a space.
			formatedDate = day + " " + month;

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return formatedDate;
	}

	/*
	 * Returns the number of quarters before the given current quarter (2, 3 or
	 * 4), otherwise 0.
	 */
	public static int quarterToBeshownForCurrentYear(int qrt) {
		int qtrToBeShown = 0;
		switch (qrt) {

		case 2:
			qtrToBeShown = 1;
			break;
		case 3:
			qtrToBeShown = 2;
			break;
		case 4:
			qtrToBeShown = 3;
			break;
		}
		return qtrToBeShown;
	}
}
