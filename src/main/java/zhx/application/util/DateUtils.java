/*
 * Converts between date strings, Date objects and display text for the app. It parses and formats
 * fixed patterns, shifts dates by days, months or years, counts days or years between dates, lists
 * the dates in a range, and turns durations into clock-style or day/hour/minute text. Most string
 * methods go through parseyyyy_MM_dd and formatyyyy_MM_dd, which build a fresh yyyy-MM-dd
 * SimpleDateFormat on each call, so no formatter or other mutable state is kept between calls.
 * Formats use the default locale and time zone, and parsing is lenient, so out-of-range fields
 * roll over instead of failing. Most methods catch parse errors and fall back to an empty string,
 * the unchanged input, the current date, zero or null, depending on the method; weekday and
 * month-day text comes from Android string resources.
 */
package zhx.application.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import zhx.application.R;
import zhx.application.global.MyApplication;

public class DateUtils {
	/**
	 * Two-digit year pattern; checkinBirthdayFormat parses it and simleDateFormatTrans produces
	 * it.
	 */
	public static final String CHECKIN_DATE_FORMAT = "yyMMdd";
	public static final String FACE_PASS_FORMAT = "yyyyMMdd";
	public static final String STRING_YYYY_MM_DD = "yyyy-MM-dd";
	public static final String STRING_MM_DD = "MM-dd";
	public static final String STRING_YYYY_MM = "yyyy-MM";
	public static final String STRING_HH_MM_SS = "HH:mm:ss";
	public static final String STRING_HH_MM = "HH:mm";


	public static final String STRING_YYYY_MM_DD_HH_SS = "yyyy-MM-dd HH:mm:ss";
	public static final String STRING_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
	public static final String STRING_MM_DD_HH_MM = "MM-dd HH:mm";
	public static final String STRING_MMDDYYYY = "MM/dd/yyyy";
	public static final String STRING_YYYYMM = "yyyyMM";
	public static final String STRING_MMYY = "MMyy";
	public static final String SPECIAL_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"; //2018-01-02T08:15:00
	/**
	 * Matches the text that Date.toString() produces; formatDateToString parses it with Locale.UK
	 * so the English day and month names are recognised whatever the device locale is.
	 */
	public static final String EEE_MMM_DD = "EEE MMM dd HH:mm:ss Z yyyy";

	/**
	 * Each call returns a new instance in the default locale, so callers never share a
	 * SimpleDateFormat and its internal calendar between calls or threads.
	 */
	public static SimpleDateFormat getFormat(String formatString) {
		return new SimpleDateFormat(formatString);
	}

	public static SimpleDateFormat yyyy_MM_dd_sf() {
		return getFormat("yyyy-MM-dd");
	}

	public static SimpleDateFormat HHmmss_sf() {
		return getFormat("HH:mm:ss");
	}

	public static SimpleDateFormat HHmm_sf() {
		return getFormat("HH:mm");
	}



	public static String formatDate(Date date, SimpleDateFormat sf) {
		return sf.format(date);
	}

	/**
	 * SimpleDateFormat is lenient by default, so an out-of-range field rolls over; with
	 * yyyy-MM-dd, month 13 becomes January of the following year. It throws ParseException only
	 * when the start of the text does not match the pattern.
	 */
	public static Date parseDate(String date, SimpleDateFormat sf)
			throws ParseException {
		return sf.parse(date);
	}

	public static String formatyyyy_MM_dd(Date date) {
		return yyyy_MM_dd_sf().format(date);
	}

	/**
	 * Parses from the start of the string and ignores any trailing text, so a string with a time
	 * after the date still yields that date at midnight in the default zone.
	 */
	public static Date parseyyyy_MM_dd(String date) throws ParseException {
		return yyyy_MM_dd_sf().parse(date);
	}

	public static String getCurrentTime() {
		String currTime = "";
		// Any failure is swallowed, and the empty string set above is returned.
		try {
			Calendar c = Calendar.getInstance();
			currTime = formatDate(c.getTime(),
					getFormat("yyyy-MM-dd HH:mm:ss"));
		} catch (Exception e) {
		}
		return currTime;
	}

	public static String getCurrentDate() {
		String currTime = "";
		try {
			Calendar c = Calendar.getInstance();
			currTime = formatyyyy_MM_dd(c.getTime());
		} catch (Exception e) {
		}
		return currTime;
	}

	public static String getCurrentMonth() {
		String currTime = "";
		try {
			Calendar c = Calendar.getInstance();
			// Formatted in the default locale, like the other built-in patterns.
			currTime = new SimpleDateFormat("yyyy-MM").format(c.getTime());
		} catch (Exception e) {
		}
		return currTime;
	}

	/**
	 * Uses only the current year, plus 100, with a fixed first of January; if the current year is
	 * Y, the result is (Y+100)-01-01.
	 */
	public static String getHundredDate(){
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR) + 100;
		return year+ "-01-01";
	}

	public static String getCurrentDate(SimpleDateFormat sf) {
		String currTime = "";
		try {
			Calendar c = Calendar.getInstance();
			currTime = sf.format(c.getTime());
		} catch (Exception e) {
		}
		return currTime;
	}

	public static String getTimeZone() {
		String zoneName = "";
		try {
			TimeZone tz = TimeZone.getDefault();
			// Gives the zone ID followed by its short standard-time name in the default locale;
			// the daylight flag is false, so the standard-time name is used even during daylight
			// saving.
			zoneName = tz.getID() + " " + tz.getDisplayName(false, TimeZone.SHORT);
		} catch (Exception e) {
		}

		return zoneName;
	}

	/**
	 * Splits a second count into hours, minutes and seconds. 3725 gives hour 1, last 125, minute 2
	 * and seconds 5, so "01:02:05"; 65 gives "01:05"; 5 gives "00:05". A negative count gives
	 * "00:00", and hours are not capped, so 360000 gives "100:00:00".
	 */
	public static String getTimeDesc(long second)
	{
		StringBuffer timeDesc = new StringBuffer();

		if(second >= 0) {
			long hour = second / 3600;
			long last = second % 3600;
			long miniute = last / 60;
			long seconds = last % 60;
			if (hour > 0) {
				timeDesc.append(getFormatTime(hour));
				timeDesc.append(":");
				timeDesc.append(getFormatTime(miniute));
				timeDesc.append(":");
				timeDesc.append(getFormatTime(seconds));
			} else if (miniute > 0) {
				timeDesc.append(getFormatTime(miniute));
				timeDesc.append(":");
				timeDesc.append(getFormatTime(seconds));
			} else {
				timeDesc.append("00:");
				timeDesc.append(getFormatTime(seconds));
			}
		}
		else {
			timeDesc.append("00:00");
		}
		return timeDesc.toString();
	}


	/**
	 * Same split as getTimeDesc, but it always shows three fields: 65 gives "00:01:05" and 5 gives
	 * "00:00:05". Unlike getTimeDesc, zero falls into the else branch and gives "00:00:00".
	 */
	public static String getTimeDescThree(long second)
	{
		StringBuffer timeDesc = new StringBuffer();

		if(second > 0) {
			long hour = second / 3600;
			long last = second % 3600;
			long miniute = last / 60;
			long seconds = last % 60;
			if (hour > 0) {
				timeDesc.append(getFormatTime(hour));
				timeDesc.append(":");
				timeDesc.append(getFormatTime(miniute));
				timeDesc.append(":");
				timeDesc.append(getFormatTime(seconds));
			} else if (miniute > 0) {
				timeDesc.append("00:");
				timeDesc.append(getFormatTime(miniute));
				timeDesc.append(":");
				timeDesc.append(getFormatTime(seconds));
			} else {
				timeDesc.append("00:00:");
				timeDesc.append(getFormatTime(seconds));
			}
		}
		else {
			timeDesc.append("00:00:00");
		}
		return timeDesc.toString();
	}

	/**
	 * Pads 0 to 9 with a leading zero; 10 and above are returned as they are, so large hour counts
	 * can have three or more digits.
	 */
	public static String getFormatTime(long second) {
		if (second < 10) {
			return String.valueOf("0" + second);
		}
		return String.valueOf(second);
	}

	public static String getWhatDayWeek(String date, Resources resources) {

		String week = "";

		Date dt;
		try {
			// Any parse failure returns the empty week string, so callers get "" for unparseable
			// input.
			dt = parseyyyy_MM_dd(date);
		} catch (Exception e) {
			return week;
		}
		return getWhatDayWeek(dt,resources);
	}

	@SuppressLint("SimpleDateFormat")
	public static String getWeekString(String strDate, Context context) {
		String week = "";
		Date dt;
		try {
			dt = parseyyyy_MM_dd(strDate);
		} catch (Exception e) {
			return week;
		}
		return getWeekString(dt,context);
	}

	@SuppressLint("SimpleDateFormat")
	public static String getCalendarWeekString(Date date, Context context, String[] weeks){
		String week = "";
		try{
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so weeks must hold seven names
			// starting with Sunday. A shorter array throws, which is caught and returns "".
			week = weeks[cal.get(Calendar.DAY_OF_WEEK) -1];
		}catch (Exception e){
			return week;
		}
		return week;
	}

	public static String getFlightInfoDate(String time){
		// TextUtils here is called unqualified from this package, and its parseInt is also used
		// below.
		if(TextUtils.isEmpty(time)){
			return "";
		}
		// Drops the first five characters, the "yyyy-" of a yyyy-MM-dd string. The hyphen that
		// remains between month and day is replaced by the first escaped character, and the second
		// one is appended. Strings shorter than five characters are returned unchanged.
		if(time.length()<5){
			return  time;
		}else {
			String substring = time.substring(5, time.length());
			return substring.replace("-","\u6708")+"\u65e5";
		}
	}

	public static String getWeekString(Date date, Context context) {
		String week = "";
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		// DAY_OF_WEEK is always 1 to 7, so one of the seven cases always matches; the text comes
		// from the Context's resources in its current locale.
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				week = context.getString(R.string.w_sunday_string);
				break;
			case Calendar.MONDAY:
				week = context.getString(R.string.w_monday_string);
				break;
			case Calendar.TUESDAY:
				week = context.getString(R.string.w_tuesday_string);
				break;
			case Calendar.WEDNESDAY:
				week = context.getString(R.string.w_wednesday_string);
				break;
			case Calendar.THURSDAY:
				week = context.getString(R.string.w_thursday_string);
				break;
			case Calendar.FRIDAY:
				week = context.getString(R.string.w_friday_string);
				break;
			case Calendar.SATURDAY:
				week = context.getString(R.string.w_saturday_string);
				break;
		}
		return week;
	}

	public static String getWhatDayWeek(Date dt, Resources resources) {
		String week = "";
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);

		// Same mapping as getWeekString(Date, Context), read through a Resources object instead of
		// a Context.
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				week = resources
						.getString(R.string.w_sunday_string);
				break;
			case Calendar.MONDAY:
				week = resources
						.getString(R.string.w_monday_string);
				break;
			case Calendar.TUESDAY:
				week = resources.getString(R.string.w_tuesday_string);
				break;
			case Calendar.WEDNESDAY:
				week = resources.getString(R.string.w_wednesday_string);
				break;
			case Calendar.THURSDAY:
				week = resources.getString(R.string.w_thursday_string);
				break;
			case Calendar.FRIDAY:
				week = resources.getString(R.string.w_friday_string);
				break;
			case Calendar.SATURDAY:
				week = resources.getString(R.string.w_saturday_string);
				break;
		}
		return week;
	}

	public static String getCalenderWeek(Date dt, Resources resources) {
		String week = "";
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
		// Keeps the array index in 0 to 6. The resource array must list at least seven names
		// starting with Sunday, because index 0 is used for DAY_OF_WEEK 1.
		if (day_of_week >= 8 || day_of_week <= 0)
			return week;

		String[] weeks = resources.getStringArray(R.array.array_calender_weeks);
		return weeks[day_of_week - 1];
	}

	/**
	 * Turns a yyMMdd birth date into yyyy-MM-dd. SimpleDateFormat places a two-digit year within
	 * 80 years before and 20 years after the moment it was created, so a birth year that falls in
	 * the next 20 years lands in the future and is moved back 100 years below. It returns "" on a
	 * parse failure.
	 */
	public static String checkinBirthdayFormat(String date) {
		String birthDate = "";
		SimpleDateFormat sf = new SimpleDateFormat(CHECKIN_DATE_FORMAT);
		try {
			Date d = sf.parse(date);
			Calendar calendar = Calendar.getInstance();
			// a two-digit year that lands in the future belongs to the previous century
			if (d.getTime() > calendar.getTime().getTime()) {
				calendar.setTime(d);
				int year = calendar.get(Calendar.YEAR);
				calendar.set(Calendar.YEAR, year - 100);
			} else {
				calendar.setTime(d);
			}

			birthDate = formatDateString(calendar.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return birthDate;
	}

	/**
	 * Parses with the given format and always outputs yyyy-MM-dd; any failure returns the input
	 * unchanged.
	 */
	public static String formatDateString(String date, SimpleDateFormat sf) {
		try {
			Date d = sf.parse(date);
			return formatDateString(d);
		} catch (Exception e) {
			return date;
		}
	}

	/**
	 * A round trip through the same pattern normalises the text. With yyyy-MM-dd, a single-digit
	 * month such as -1- comes back as -01-, and lenient rollover can shift out-of-range fields. On
	 * a failure the original string is returned.
	 */
	public static String formatStrigToString(String str, SimpleDateFormat sf){
		try {
			Date date = sf.parse(str);
			str = sf.format(date);
		} catch (Exception e) {
		}
		return str;
	}

	/**
	 * Converts from srcSf to desSf; any failure returns the input as it is.
	 */
	public static String formatDateString(String date, SimpleDateFormat srcSf,
										  SimpleDateFormat desSf) {
		try {
			Date d = srcSf.parse(date);
			return desSf.format(d);
		} catch (Exception e) {
			return date;
		}
	}

	/**
	 * An unparseable string yields the current moment, so callers cannot tell a failure from
	 * today's date.
	 */
	public static Date formatStringDate(String date) {
		try {
			return parseyyyy_MM_dd(date);
		} catch (ParseException e) {
			return new Date();
		}
	}

	public static String formatDateString(Date date, SimpleDateFormat sf) {
		// A null format falls back to yyyy-MM-dd.
		if (sf == null)
			sf = yyyy_MM_dd_sf();
		return sf.format(date);
	}

	public static String formatDateString(Date date) {
		try {
			// Any exception from formatting yields an empty string.
			return formatyyyy_MM_dd(date);
		}
		catch (Exception e) {
			return "";
		}
	}


	public static int daysBetween(String smdate, String bdate) {
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(parseyyyy_MM_dd(smdate));
		} catch (Exception e) {
			return 0;
		}
		long time1 = cal.getTimeInMillis();
		try {
			cal.setTime(parseyyyy_MM_dd(bdate));
		} catch (Exception e) {
			return 0;
		}
		long time2 = cal.getTimeInMillis();
		// Whole days from smdate to bdate, rounded, at 86,400,000 ms per day. For example,
		// "2018-01-01" to "2018-01-03" gives 2. The result is negative when bdate is earlier, and
		// 0 when either date fails to parse.
		long between_days = Math.round((time2 - time1) / (1000d * 3600 * 24));

		return Integer.parseInt(String.valueOf(between_days));
	}

	/**
	 * Converts yyyy-MM-dd to the two-digit-year yyMMdd form, the reverse direction of
	 * checkinBirthdayFormat; it returns "" on a parse failure.
	 */
	public static String simleDateFormatTrans(String xiecheTime) {
		String des_time = "";
		SimpleDateFormat ssf = new SimpleDateFormat("yyMMdd");
		try {
			des_time = ssf.format(parseyyyy_MM_dd(xiecheTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return des_time;
	}

	public static String simleDateFacePass(String xiecheTime){
		String des_time = "";
		SimpleDateFormat ssf = new SimpleDateFormat(STRING_YYYY_MM_DD);
		try {
			// parseDate(String, String) returns the current date on a failure instead of throwing,
			// so unparseable input is formatted as today rather than reaching the catch.
			des_time = ssf.format(parseDate(xiecheTime,FACE_PASS_FORMAT));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return des_time;
	}

	/**
	 * Any ParseException becomes the current moment. parseNulDate below is the variant that
	 * signals failure with null.
	 */
	public static Date parseDate(String date,String formatStr){
		try {
			return parseDate(date, getFormat(formatStr));
		}catch (ParseException e){
			return new Date();
		}
	}


	public static Date parseNulDate(String date,String formatStr) {
		try {
			return parseDate(date, getFormat(formatStr));
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Calendar.add clamps the day to the target month, so the 29th of February plus one year gives
	 * the 28th. If the date does not parse, the add is skipped as well and today's date is
	 * returned.
	 */
	public static String getAfterYearDate(String dateStr, int year){
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(parseyyyy_MM_dd(dateStr));
			calendar.add(Calendar.YEAR, year);
		}catch (ParseException e){
		}
		return DateUtils.formatyyyy_MM_dd(calendar.getTime());
	}

	public static String getDateWeek(Context context, String birth) {
		if(TextUtils.isEmpty(birth)){
			return "";
		}
		// Appends a space and the weekday name; the name is "" when birth does not parse, so the
		// result then ends in a space.
		return birth + " " + getWhatDayWeek(birth,context.getResources());
	}

	public static String getWeekDate(Context context, String birth) {
		if(TextUtils.isEmpty(birth)){
			return "";
		}
		String weeks = "";
		try {
			// Uses the calendar-weeks array resource instead of the individual weekday strings; a
			// parse failure leaves weeks empty.
			weeks = getCalenderWeek(parseyyyy_MM_dd(birth),context.getResources());
		}catch (ParseException e){
		}
		return birth + " " + weeks;
	}


	public static String getDateWeeks(Context context, String xiecheTime) {
		if(TextUtils.isEmpty(xiecheTime)){
			return "";
		}
		// Same as getDateWeek but with a slash as the separator.
		return xiecheTime + "/" + getWhatDayWeek(xiecheTime,context.getResources());
	}

	public static String getDateWeeksFormat(Context context, String xiecheTime, String foamat) {
		if(TextUtils.isEmpty(xiecheTime)){
			return "";
		}
		// Worked out before the year is cut off below, because the lookup needs the full
		// yyyy-MM-dd text; foamat is inserted between the month-day and the weekday.
		String weeks = getWhatDayWeek(xiecheTime,context.getResources());
		// drop the year, keep from MM-dd on
		if(!TextUtils.isEmpty(xiecheTime) && xiecheTime.length() >= 5){
			xiecheTime = xiecheTime.substring(5);
		}

		return xiecheTime + foamat + weeks;
	}



	/**
	 * Returns the number of days in the month of the parsed date; a February in a leap year gives
	 * 29. If parsing fails, the default of 30 is kept.
	 */
	public static int getMonthMaxDay(String date_format, String date) {
		Calendar calendar = Calendar.getInstance();
		int day = 30;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(date_format);
		try {
			calendar.setTime(simpleDateFormat.parse(date));
			day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		} catch (ParseException e) {

		}
		return day;
	}

	public static String getDateAfter(String date_check_out) {
		Calendar calendar = Calendar.getInstance();
		Date date_out = null;
		try {
			date_out = DateUtils.parseyyyy_MM_dd(date_check_out);
		} catch (ParseException e) {
			return date_check_out;
		}
		calendar.setTime(date_out);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// The Calendar is lenient, so day 32 of a 31-day month rolls to the first of the next
		// month. On a parse failure the input is returned unchanged.
		calendar.set(Calendar.DAY_OF_MONTH, day + 1);
		return DateUtils.formatyyyy_MM_dd(calendar.getTime());
	}

	public static String getDateBefore(String date_check_out) {
		Calendar calendar = Calendar.getInstance();
		Date date_out = null;
		try {
			date_out = DateUtils.parseyyyy_MM_dd(date_check_out);
		} catch (ParseException e) {
			return date_check_out;
		}
		calendar.setTime(date_out);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Day 0 rolls back to the last day of the previous month, and across a year boundary to
		// the previous year.
		calendar.set(Calendar.DAY_OF_MONTH, day - 1);
		return DateUtils.formatyyyy_MM_dd(calendar.getTime());
	}

	public static String getDateAfterDay(String date_check_out, int day) {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sf = new SimpleDateFormat(
				DateUtils.STRING_YYYY_MM_DD);
		Date date_out = null;
		try {
			date_out = sf.parse(date_check_out);
		} catch (ParseException e) {
			return date_check_out;
		}
		calendar.setTime(date_out);
		// add moves across month and year ends, and a negative day goes backwards; on a parse
		// failure the input is returned unchanged.
		calendar.add(Calendar.DAY_OF_MONTH, day);
		return sf.format(calendar.getTime());
	}

	public static String getDateAfterMonth(String after_check_in, int month) {
		Calendar calendar = Calendar.getInstance();

		Date date_out = null;
		try {
			date_out = DateUtils.parseyyyy_MM_dd(after_check_in);
		} catch (ParseException e) {
			return after_check_in;
		}
		calendar.setTime(date_out);
		// Adding months clamps the day to the new month's length, so the 31st plus one month in a
		// 30-day month gives the 30th.
		calendar.add(Calendar.MONTH, month);
		return DateUtils.formatyyyy_MM_dd(calendar.getTime());
	}

	public static String getCurrentDateAfterMonth(int month) {
		Calendar calendar = Calendar.getInstance();
		// Counts from the current moment, not from a given date; a negative month goes back.
		calendar.add(Calendar.MONTH, month);
		return DateUtils.formatyyyy_MM_dd(calendar.getTime());
	}

	public static String getCurrentDateAfterDay(int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, day);
		return DateUtils.formatyyyy_MM_dd(calendar.getTime());
	}

	/**
	 * WEB WITH APP  DATE TRANS
	 * @param webDate
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String transform_0(String webDate){
		// Converts MM/dd/yyyy to yyyy-MM-dd; on a parse failure it prints the stack trace and
		// returns the input unchanged.
		try {
			SimpleDateFormat web = new SimpleDateFormat("MM/dd/yyyy");
			SimpleDateFormat app = new SimpleDateFormat("yyyy-MM-dd");
			String appDate = app.format(web.parse(webDate));
			return appDate;
		} catch (ParseException e) {
			e.printStackTrace();
			return webDate;
		}
	}

	/**
	 * WEB WITH APP  DATE TRANS
	 * @param webDate
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String transform_1(String webDate){
		try {
			// app holds the output pattern yyyy/MM/dd and web the input yyyy-MM-dd; on a parse
			// failure the input is returned unchanged.
			SimpleDateFormat app = new SimpleDateFormat("yyyy/MM/dd");
			SimpleDateFormat web = new SimpleDateFormat("yyyy-MM-dd");
			String appDate = app.format(web.parse(webDate));
			return appDate;
		} catch (ParseException e) {
			return webDate;
		}
	}

	public static long getLongTimeFromDate(String dateStr){
		long time = 0;
		try {
			// Gives epoch milliseconds for yyyy-MM-dd HH:mm in the default time zone; any failure
			// leaves 0.
			SimpleDateFormat simpleDateFormat = DateUtils.getFormat("yyyy-MM-dd HH:mm");
			Date date = DateUtils.parseDate(dateStr,simpleDateFormat);
			time = date.getTime();
		}catch (Exception e){
		}
		return time;
	}

	public static String getSexFromIdentity(String identity) {

		// For 18 or more characters the check uses the second-to-last character; otherwise it uses
		// the character at index 14. Odd gives "M" and even gives "F". Nothing is caught, so a
		// non-digit there, or a string shorter than 15 characters, throws.
		if (identity.length() >= 18) {
			int sex = Integer.parseInt(identity.substring(identity.length() - 2, identity.length() - 1)) % 2;
			return sex == 1 ? "M" : "F";
		} else {
			int sex = Integer.parseInt(identity.substring(14, 15)) % 2;/* odd: male, even: female */
			return sex == 1 ? "M" : "F";
		}
	}


	public static String getBirthdayFromIdentity(String identity) {

		String date = "";
		// For 18 or more characters, indexes 6 to 13 hold yyyyMMdd; for 12 to 17 characters,
		// indexes 6 to 11 hold yyMMdd and the century is fixed as "19". Shorter input returns "".
		if (identity.length() >= 18) {
			date = identity.substring(6, 10) + "-" + identity.substring(10, 12) + "-" + identity.substring(12, 14);
		} else if (identity.length() >= 12) {
			date = "19" + identity.substring(6, 8) + "-" + identity.substring(8, 10) + "-" + identity.substring(10, 12);
		}
		return date;
	}



	public static int getAgeDistance(String startTime,String endTime){

			int age = 0;

			try{
					Calendar end = Calendar.getInstance();
					end.setTime(parseyyyy_MM_dd(endTime));
					Calendar start = Calendar.getInstance();
					start.setTime(parseyyyy_MM_dd(startTime));
					int end_year = end.get(Calendar.YEAR);
					int end_month = end.get(Calendar.MONTH);
					int end_day = end.get(Calendar.DAY_OF_MONTH);
					int start_year = start.get(Calendar.YEAR);
					int start_month = start.get(Calendar.MONTH);
					int start_day = start.get(Calendar.DAY_OF_MONTH);
					// The year count is reduced by one when the end month and day fall before the
					// start's. A start on the 15th of June and an end on the 14th of June thirty
					// years later give 30 - 1 = 29. A parse failure leaves 0.
					age = end_year - start_year;
					if(end_month < start_month){
						age -= 1;
					}else if(end_month == start_month){
						if(end_day < start_day) age -=1;
					}

			}catch (Exception e){

			}

			return Math.abs(age);
	}


	public static int compare_date(String DATE1, String DATE2) {

		try {
			Date dt1 = parseyyyy_MM_dd(DATE1);
			Date dt2 = parseyyyy_MM_dd(DATE2);
			// Returns 1, -1 or 0 by epoch time. A parse failure also returns 0, the same as equal
			// dates.
			if (dt1.getTime() > dt2.getTime()) {
				return 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				return -1;
			} else {
				return 0;
			}
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * Same comparison with a caller-chosen format; any exception, not just a parse error, returns
	 * 0.
	 */
	public static int compare_date(String DATE1, String DATE2,SimpleDateFormat sf) {
		try {
			Date dt1 = sf.parse(DATE1);
			Date dt2 = sf.parse(DATE2);
			if (dt1.getTime() > dt2.getTime()) {
				return 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				return -1;
			} else {
				return 0;
			}
		} catch (final Exception e) {
			return 0;
		}
	}
	/**
	 * Description: takes a yyyy-MM-dd'T'HH:mm:ss date and formats it with the given format.
	 */
	public static String formatDateToString(String date, SimpleDateFormat sf) {
		try {
			// Parses the T-separated text, returning the current moment if it fails. It then
			// reparses Date.toString() with the UK-locale pattern and formats the result with sf;
			// a failure of that second parse returns "".
			Date d = parseDate(date, SPECIAL_FORMAT);
			SimpleDateFormat ssf = new SimpleDateFormat(EEE_MMM_DD, Locale.UK);
			return sf.format(parseDate(d.toString(), ssf));
		} catch (ParseException e) {
		}
		return "";
	}

	public static List<String> getBetweenDateList(final String starttime, final String endtime) {
		List<String> betweenList = new ArrayList<>();
		try {
			Date startDate = DateUtils.parseyyyy_MM_dd(starttime);
			Date endDate = DateUtils.parseyyyy_MM_dd(endtime);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(startDate);
			// If the start is after the end, the loop never runs and the list is empty; an
			// unparseable bound also gives an empty list.
			while (startDate.getTime() <= endDate.getTime()) {              // every date from start to end, inclusive
				betweenList.add(DateUtils.formatyyyy_MM_dd(calendar.getTime()));
				calendar.add(Calendar.DATE, 1);
				startDate = calendar.getTime();
			}
		} catch (ParseException e) {
		}
		return betweenList;
	}

	/**
	 * Turns a minute count into text. 1565 gives d = 1565 / 1440 = 1, h = 125 / 60 = 2 and m =
	 * 1565 % 60 = 5, so "1d2h5m". Under a day, 125 gives "2h5m", with d holding hours and h
	 * holding minutes. Under an hour, 45 gives "0h45m".
	 */
	public static String getFlightTime(final String time) {
		if(TextUtils.isEmpty(time)){
			return "";
		}
		final String day = "d";
		final String hour = "h";
		final String minute = "m";
		int duation = TextUtils.parseInt(time);

		int d = duation / (60 * 24);
		if(d > 0) {
			int h = duation % (60 * 24) / 60;
			int m = duation % 60;
			return  d + day+ h + hour + m + minute;
		}else {
			d = duation/60;
			if(d > 0) {
				int h = duation % 60;
				return d + hour + h + minute;
			}else {
				return  0+hour+duation+minute;
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	public static List<String> getBetweenDateYY_MM_DD(final String starttime, final String endtime) {
		List<String> betweenList = new ArrayList<>();
		try {
			Date startDate = DateUtils.parseyyyy_MM_dd(starttime);
			Date endDate = DateUtils.parseyyyy_MM_dd(endtime);
			Calendar calendar = Calendar.getInstance();
			while (startDate.getTime()<=endDate.getTime()){
				betweenList.add(DateUtils.formatyyyy_MM_dd(startDate));
				calendar.setTime(startDate);
				calendar.add(Calendar.DATE,1);
				startDate = calendar.getTime();
			}
		} catch (ParseException e) {
		}
		return betweenList;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getBetweenDateString(final String starttime, final String endtime) {
		StringBuffer s = new StringBuffer();
		try {
			Date startDate = DateUtils.parseyyyy_MM_dd(starttime);
			Date endDate = DateUtils.parseyyyy_MM_dd(endtime);
			Calendar calendar = Calendar.getInstance();
			while (startDate.getTime()<=endDate.getTime()){
				// Each date is followed by a comma, including the last, so two dates give "a,b,";
				// an empty or failed range gives "".
				s.append(DateUtils.formatyyyy_MM_dd(startDate)).append(",");
				calendar.setTime(startDate);
				calendar.add(Calendar.DATE,1);
				startDate = calendar.getTime();
			}
		} catch (ParseException e) {
		}
		return s.toString();
	}


	public static String formatConversion(String dateStr,SimpleDateFormat format) {
		// The output pattern comes from the app's date_format string resource, so the result
		// follows the current resource locale.
		return formatConversion(dateStr,format,getDateFormat());
	}

	public static String formatConversion(String dateStr,SimpleDateFormat inFormat,SimpleDateFormat outFormat) {
		try {
			return formatDate(parseDate(dateStr, inFormat), outFormat);
		} catch (Exception e) {
			return dateStr;
		}
	}



	@SuppressLint("SimpleDateFormat")
	public static SimpleDateFormat getDateFormat(){
		// Reads the pattern through the application singleton on every call, so that instance must
		// exist before the first call.
		return new SimpleDateFormat(MyApplication.getInstance().getString(R.string.date_format));
	}

	public static String getDateAndWeek(Context context,String str){
		if (TextUtils.isEmpty(str)){
			return "";
		}
		String weeks = getWhatDayWeek(str,context.getResources());
		try {
			// Gives MM-dd, a space, then the weekday. An empty input gives "", but an unparseable
			// one falls through to null.
			return  DateUtils.formatDate(DateUtils.parseyyyy_MM_dd(str), DateUtils.getFormat("MM-dd")) + " " + weeks;
		}catch (ParseException e){
		}
		return null;
	}

	public static String getMonthDay(Context context,String birth) {
		if (TextUtils.isEmpty(birth)){
			return "";
		}
		// Needs exactly three hyphen-separated parts, otherwise the input comes back unchanged.
		// Month and day go into the month_day resource as they are, with any leading zeros kept.
		String s[] = birth.split("-");
		if (s.length != 3){
			return birth;
		}

		return context.getString(R.string.month_day,s[1],s[2]);
	}

	/**
	 * MM-dd
	 * @param context
	 * @return
	 */
	public static String getYearMonth(final Context context, final String str) {
		if (TextUtils.isEmpty(str)){
			return "";
		}
		// Same split and checks as getMonthDay, but formatted through the year_month resource by
		// getYareMonth.
		String s[] = str.split("-");
		if (s.length != 3){
			return str;
		}
		String month = s[1];
		String day = s[2];
		String result = getYareMonth(context,month,day);
		return result;
	}

	public  static String getYareMonth(Context context, String month, String day){
		return context.getString(R.string.year_month,month,day);
	}


	// English month names
	private static String[] en_month = {"January",
			"February",
			"March",
			"April",
			"May",
			"June",
			"July",
			"August",
			"September",
			"October",
			"November",
			"December"};
	// turns a month number ("1".."12") into its English name; anything else is returned unchanged
	public static String getMontString(String month) {
		// Only the exact strings "1" to "12" match, so a zero-padded "01" is returned unchanged.
		switch (month){
			case "1":
				return en_month[0];
			case "2":
				return en_month[1];
			case "3":
				return en_month[2];
			case "4":
				return en_month[3];
			case "5":
				return en_month[4];
			case "6":
				return en_month[5];
			case "7":
				return en_month[6];
			case "8":
				return en_month[7];
			case "9":
				return en_month[8];
			case "10":
				return en_month[9];
			case "11":
				return en_month[10];
			case "12":
				return en_month[11];
		}

		return month;
	}

	public static String getMoreSeatDays(String week) {
		Calendar calendar = Calendar.getInstance();
		// Day 0 and month 0 are only stored here; the get on the next line resolves them leniently
		// to the 31st of December of the previous year and returns 31. The number n parsed from
		// week is then set as day n + 31 of that December, which rolls over to day n of the
		// current year; n = 32 gives the first of February.
		calendar.set(Calendar.DAY_OF_MONTH,0);
		calendar.set(Calendar.MONTH,0);
		calendar.set(Calendar.DAY_OF_MONTH,TextUtils.parseInt(week)+calendar.get(Calendar.DAY_OF_MONTH));
		return DateUtils.yyyy_MM_dd_sf().format(calendar.getTime());
	}

	/**
	 *
	 * @param time
	 * @param pattern
	 * @return  month and day, e.g. 11\u670830\u65e5
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getLocalTime(String time, String pattern) {
		try {
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sf = new SimpleDateFormat(pattern);
			Date date = sf.parse(time);
			calendar.setTime(date);
			// The month is zero-based, so 1 is added; the two additions run before any string
			// joins, so the sum is numeric. No zero padding is applied, and a parse failure
			// returns the input unchanged.
			return calendar.get(Calendar.MONTH)+1+"\u6708"+calendar.get(Calendar.DAY_OF_MONTH)+"\u65e5";
		}catch (Exception e){
			e.printStackTrace();
			return time ;
		}
	}
}
