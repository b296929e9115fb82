package itez.kit;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 日期工具
 */
public class EDate {
	public final static String PATTERN_Y = "yyyy";
	public final static String PATTERN_YM = "yyyy-MM";
	public final static String PATTERN_MD = "MM-dd";
	public final static String PATTERN_YMD = "yyyy-MM-dd";
	public final static String PATTERN_YMD_HM = "yyyy-MM-dd HH:mm";
	public final static String PATTERN_HM = "HH:mm";
	public final static String PATTERN_YMD_HMS = "yyyy-MM-dd HH:mm:ss";
	public final static String PATTERN_YMD_HMS_S = "yyyy-MM-dd HH:mm:ss:SSS";

	/**
	 * 日期时间单位
	 */
	@Deprecated
	public static enum DateUtil {
		DAY, HOUR, MINUTE, SECOND
	}

	/**
	 * 日期时间部分
	 * 
	 * @Deprecated 使用 SimpleDateFormat 返回即可
	 */
	@Deprecated
	public static enum DatePart {
		YEAR, MONTH, DAY, HOUR, MINUTE, SECOND
	}

	/**
	 * 当前 date
	 * 
	 * @return
	 */
	public static Date getDate() {
		return new Date();
	}

	/**
	 * 当前 UTC 时间
	 * 
	 * <ul>
	 * <li>Java的Date对象getTime()获得的是转成毫秒后的13位长整型数,以1970-1-1 00:00:00到当前时间的毫秒数</li>
	 * <li>getTime()代表国际标准时间（ UTC ）以1970年1月1日00:00:00到此表时间的毫秒数</li>
	 * </ul>
	 * 
	 * @return
	 */
	public static long getTime() {
		return new Date().getTime();
	}

	/**
	 * 获取 UTC 时间
	 * 
	 * <ul>
	 * <li>即是将毫秒数除以1000,变成10位数长整型</li>
	 * <li>代表从1970-1-1 00:00:00到当前格林尼治时间的秒数</li>
	 * </ul>
	 * 
	 * @return
	 */
	public static long getUTCTime() {
		Calendar cal = Calendar.getInstance();
		return cal.getTimeInMillis() / 1000;
	}

	/**
	 * 指定格式 yyyy-MM-dd
	 * 
	 * @param date
	 * @return
	 */
	public static String format(Date date) {
		return format(date, PATTERN_YMD);
	}

	/**
	 * 指定 Date 的格式
	 * 
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String format(Date date, String pattern) {
		DateFormat format = new SimpleDateFormat(pattern);
		return format.format(date);
	}

	/**
	 * 日期格式标准解析
	 * 
	 * @param date 日期字符串
	 * @param pattern 转换格式
	 * @return
	 */
	public static Date parse(String date, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		try {
			return format.parse(date);
		} catch (Exception e) {
			return getDate();
		}
	}

	/**
	 * 智能日期格式解析
	 * 
	 * @param date
	 * @return
	 */
	public static Date parse(String date) {
		String pattern = parsePattern(date);
		return EStr.isNull(pattern) ? getDate() : parse(date, pattern);
	}

	/**
	 * 解析日期中的格式
	 * 
	 * @param date
	 * @return
	 */
	private static String parsePattern(String date) {
		String pattern = null;
		if (ERegex.has(date, "^\\d{4}$")) {
			pattern = PATTERN_Y;
		} else if (ERegex.has(date, "^\\d{4}\\-\\d{1,2}$")) {
			pattern = PATTERN_YM;
		} else if (ERegex.has(date, "^\\d{4}\\-\\d{1,2}\\-\\d{1,2}$")) {
			pattern = PATTERN_YMD;
		} else if (ERegex.has(date, "^\\d{1,2}\\-\\d{1,2}$")) {
			pattern = PATTERN_MD;
		} else if (ERegex.has(date, "^\\d{1,2}\\:\\d{1,2}$")) {
			pattern = PATTERN_HM;
		} else if (ERegex.has(date, "^\\d{4}\\-\\d{1,2}\\-\\d{1,2}\\s\\d{1,2}\\:\\d{1,2}$")) {
			pattern = PATTERN_YMD_HM;
		} else if (ERegex.has(date, "^\\d{4}\\-\\d{1,2}\\-\\d{1,2}\\s\\d{1,2}\\:\\d{1,2}\\:\\d{1,2}$")) {
			pattern = PATTERN_YMD_HMS;
		} else if (ERegex.has(date, "^\\d{4}\\-\\d{1,2}\\-\\d{1,2}\\s\\d{1,2}\\:\\d{1,2}\\:\\d{1,2}\\:\\d{1,3}$")) {
			pattern = PATTERN_YMD_HMS_S;
		}
		return pattern;
	}

	/**
	 * 取日期时间部分值（等同于 format）<br>
	 * 使用 SimpleDateFormat 返回即可。<br>
	 * SimpleDateFormat sdf = new SimpleDateFormat("HH"); <br>
	 * String hour = sdf.format(date);<br>
	 * 这个时候就可以返回 date 中的小时了。
	 * 
	 * @param dp 年、月、日、小时、分钟、秒
	 * @param dt 日期
	 * @return 返回用户指定的日期部分
	 */
	@Deprecated
	public static String part(DatePart dp, Date dt) {
		if (dp == DatePart.YEAR) {
			return format(dt, "yyyy");
		} else if (dp == DatePart.MONTH) {
			return format(dt, "MM");
		} else if (dp == DatePart.DAY) {
			return format(dt, "dd");
		} else if (dp == DatePart.HOUR) {
			return format(dt, "HH");
		} else if (dp == DatePart.MINUTE) {
			return format(dt, "mm");
		} else {
			return format(dt, "ss");
		}
	}

	/**
	 * 两时间差值 String
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	public static String diffMsg(Date start, Date end) {
		long diff = (end.getTime() - start.getTime()) / 1000;// 这样得到的差值是秒级别
		long day = diff / (24 * 60 * 60);
		long hour = (diff % (24 * 60 * 60)) / (60 * 60);
		long minute = (diff % (60 * 60)) / 60;
		long second = diff % 60;
		StringBuilder sb = new StringBuilder();
		sb.append(day);
		sb.append("天");
		sb.append(hour);
		sb.append("小时");
		sb.append(minute);
		sb.append("分");
		sb.append(second);
		sb.append("秒");
		return sb.toString();
	}

	/**
	 * 两时间差值，按指定单位
	 * 
	 * @Deprecated 建议使用 diff(Date start, Date end) 方法
	 * @param dateUtil
	 * @param start
	 * @param end
	 * @return
	 */
	@Deprecated
	public static int diff(DateUtil dateUtil, Date start, Date end) {
		int diffLen = 0;
		if (dateUtil == DateUtil.DAY)
			diffLen = 1000 * 60 * 60 * 24;
		else if (dateUtil == DateUtil.HOUR)
			diffLen = 1000 * 60 * 60;
		else if (dateUtil == DateUtil.MINUTE)
			diffLen = 1000 * 60;
		else if (dateUtil == DateUtil.SECOND)
			diffLen = 1000;
		return (int) ((end.getTime() - start.getTime()) / diffLen);
	}

	/**
	 * 两时间差值
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	public static Duration diff(Date start, Date end) {
		LocalDateTime dt1 = toLocalDateTime(start);
		LocalDateTime dt2 = toLocalDateTime(end);
		return diff(dt1, dt2);
	}

	/*
	 * =======================================
	 * 
	 * 时间相加，应该提供两个参数，一个是日期，一个是时间数
	 * 
	 * =======================================
	 */

	/**
	 * 日期 + 时间
	 * 
	 * @Deprecated 建议使用 addYear, addMonth, addDay, addHour, addMinute, addSecond
	 * @param dateUtil
	 * @param start
	 * @param diff
	 * @return
	 */
	@Deprecated
	public static Date add(DateUtil dateUtil, Date start, int diff) {
		int diffLen = 0;
		if (dateUtil == DateUtil.DAY)
			diffLen = 1000 * 60 * 60 * 24;
		else if (dateUtil == DateUtil.HOUR)
			diffLen = 1000 * 60 * 60;
		else if (dateUtil == DateUtil.MINUTE)
			diffLen = 1000 * 60;
		else if (dateUtil == DateUtil.SECOND)
			diffLen = 1000;
		return new Date(start.getTime() + (long) diff * diffLen);
	}

	/**
	 * 日期时间相加 Util
	 * 
	 * @param start
	 * @param diff
	 * @param calendarType
	 * @return
	 */
	private static Date addUtil(Date start, int diff, int calendarType) {
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(start);
		calendar.add(calendarType, diff);
		return calendar.getTime();
	}

	/**
	 * 年份添加
	 * 
	 * @param start
	 * @param diff
	 * @return
	 */
	public static Date addYear(Date start, int diff) {
		return addUtil(start, diff, Calendar.YEAR);
	}

	/**
	 * 月添加
	 * 
	 * @param start
	 * @param diff
	 * @return
	 */
	public static Date addMonth(Date start, int diff) {
		return addUtil(start, diff, Calendar.MONTH);
	}

	/**
	 * 天添加
	 * 
	 * @param start
	 * @param diff
	 * @return
	 */
	public static Date addDay(Date start, int diff) {
		return addUtil(start, diff, Calendar.DATE);
	}

	/**
	 * 小时添加
	 * 
	 * @param start
	 * @param diff
	 * @return
	 */
	public static Date addHour(Date start, int diff) {
		return addUtil(start, diff, Calendar.HOUR);
	}

	/**
	 * 分钟添加
	 * 
	 * @param start
	 * @param diff
	 * @return
	 */
	public static Date addMinute(Date start, int diff) {
		return addUtil(start, diff, Calendar.MINUTE);
	}

	/**
	 * 秒添加
	 * 
	 * @param start
	 * @param diff
	 * @return
	 */
	public static Date addSecond(Date start, int diff) {
		return addUtil(start, diff, Calendar.SECOND);
	}

	@Deprecated
	public static String getDateInWeek(Date date) {
		final String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int dayIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;

		if (dayIndex < 0) {
			dayIndex = 0;
		}
		return weekDays[dayIndex];
	}

	@Deprecated
	public static Date[] getMonthDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
		Date start = calendar.getTime();

		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		Date end = calendar.getTime();

		return new Date[] { start, end };
	}

	/**
	 * 是否过期
	 * 
	 * @param date
	 * @return
	 */
	public static boolean isExpire(Date date) {
		return date.before(getDate());
	}

	// ============= LocalDate LocalDateTime ==========

	/**
	 * 取当前 Instant
	 * 
	 * @return
	 */
	public static Instant getInstant() {
		return Instant.now();
	}

	/**
	 * now localdate
	 * 
	 * @return
	 */
	public static LocalDate getLocalDate() {
		return LocalDate.now();
	}

	/**
	 * now localDateTime
	 * 
	 * @return
	 */
	public static LocalDateTime getLocalDateTime() {
		return LocalDateTime.now();
	}

	/**
	 * Date 转 LocalDate
	 * 
	 * @param date
	 * @return
	 */
	public static LocalDate toLocalDate(Date date) {
		Instant instant = date.toInstant();
		ZoneId zoneId = ZoneId.systemDefault();
		return instant.atZone(zoneId).toLocalDate();
	}

	/**
	 * Date 转 LocalDateTime
	 * 
	 * @param date
	 * @return
	 */
	public static LocalDateTime toLocalDateTime(Date date) {
		Instant instant = date.toInstant();
		ZoneId zoneId = ZoneId.systemDefault();
		return instant.atZone(zoneId).toLocalDateTime();
	}

	/**
	 * LocalDate 转 Date
	 * 
	 * @param dt
	 * @return
	 */
	public static Date toDate(LocalDate dt) {
		ZoneId zoneId = ZoneId.systemDefault();
		ZonedDateTime zdt = dt.atStartOfDay(zoneId);
		return Date.from(zdt.toInstant());
	}

	/**
	 * LocalDateTime 转 Date
	 * 
	 * @param dt
	 * @return
	 */
	public static Date toDate(LocalDateTime dt) {
		ZoneId zoneId = ZoneId.systemDefault();
		ZonedDateTime zdt = dt.atZone(zoneId);
		return Date.from(zdt.toInstant());
	}

	
	/**
	 * 计算两时间差值period
	 * 
	 * @param start
	 * @param end
	 */
	public static Period diff(LocalDate start, LocalDate end) {
		return Period.between(start, end);
	}

	
	/**
	 * 计算两时间差值duration
	 * 
	 * @param start
	 * @param end
	 */
	public static Duration diff(LocalDateTime start, LocalDateTime end) {
		return Duration.between(start, end);
	}

	// ====== LocalDate LocalDateTime format ======

	/**
	 * 取 pattern 格式化器
	 * 
	 * @param pattern
	 * @return
	 */
	public static DateTimeFormatter getPattern(String pattern) {
		return DateTimeFormatter.ofPattern(pattern);
	}
	
	/**
	 * 格式化 yyyy-MM-dd
	 * 
	 * @param dt 
	 * @return
	 */
	public static String format(LocalDate dt) {
		return format(dt, PATTERN_YMD);
	}

	/**
	 * 按给定格式格式化 LocalDate
	 * 
	 * @param pattern 
	 * @return
	 */
	public static String format(LocalDate dt, String pattern) {
		DateTimeFormatter formatter = getPattern(pattern);
		return format(dt, formatter);
	}

	/**
	 * 按给定格式化器格式化 LocalDate
	 * 
	 * @param formatter 
	 * @return
	 */
	public static String format(LocalDate dt, DateTimeFormatter formatter) {
		return formatter.format(dt);
	}

	/**
	 * 格式化 yyyy-MM-dd HH:mm:ss
	 * 
	 * @param dt 
	 * @return
	 */
	public static String format(LocalDateTime dt) {
		return format(dt, PATTERN_YMD_HMS);
	}
	
	/**
	 * 按给定格式格式化 LocalDateTime
	 * 
	 * @param pattern 
	 * @return
	 */
	public static String format(LocalDateTime dt, String pattern) {
		DateTimeFormatter formatter = getPattern(pattern);
		return format(dt, formatter);
	}

	/**
	 * 按给定格式化器格式化 LocalDateTime
	 * 
	 * @param formatter 
	 * @return
	 */
	public static String format(LocalDateTime dt, DateTimeFormatter formatter) {
		return formatter.format(dt);
	}
	
	/**
	 * 按默认格式（yyyy-MM-dd）解析成 LocalDate
	 * 
	 * @param dt 
	 * @return
	 */
	public static LocalDate parseLocalDate(String dt) {
		return parseLocalDate(dt, PATTERN_YMD);
	}

	/**
	 * 按给定格式解析成 LocalDate
	 * 
	 * @param pattern
	 * @return
	 */
	public static LocalDate parseLocalDate(String dt, String pattern) {
		DateTimeFormatter formatter = getPattern(pattern);
		return parseLocalDate(dt, formatter);
	}

	/**
	 * 按给定格式解析成 LocalDate
	 * 
	 * @param formatter
	 * @return
	 */
	public static LocalDate parseLocalDate(String dt, DateTimeFormatter formatter) {
		return LocalDate.parse(dt, formatter);
	}

	/**
	 * 按默认格式（yyyy-MM-dd HH:mm:ss）解析成 LocalDateTime
	 * 
	 * @param dt 
	 * @return
	 */
	public static LocalDateTime parseLocalDateTime(String dt) {
		return parseLocalDateTime(dt, PATTERN_YMD_HMS);
	}

	/**
	 * 按给定格式解析成 LocalDateTime
	 * 
	 * @param pattern
	 * @return
	 */
	public static LocalDateTime parseLocalDateTime(String dt, String pattern) {
		DateTimeFormatter formatter = getPattern(pattern);
		return parseLocalDateTime(dt, formatter);
	}

	/**
	 * 按给定格式解析成 LocalDateTime
	 * 
	 * @param formatter
	 * @return
	 */
	public static LocalDateTime parseLocalDateTime(String dt, DateTimeFormatter formatter) {
		return LocalDateTime.parse(dt, formatter);
	}

}
