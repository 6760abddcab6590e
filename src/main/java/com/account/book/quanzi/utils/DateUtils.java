package com.account.book.quanzi.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers in the device's time zone. Times are epoch milliseconds unless a method says it
 * takes seconds (the group server sends its record times in seconds). Months are 1 to 12.
 */
public class DateUtils {

    private static final long ONE_DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * The "Cached" methods reuse one formatter each for list rows; they are synchronized because
     * SimpleDateFormat is not thread-safe.
     */
    private static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 24 hours; a day that changes daylight saving time is not this long.
     */
    public static long getOneDayMillis() {
        return ONE_DAY_MILLIS;
    }

    /**
     * Moves the calendar itself to 00:00:00.000 of its day and returns it.
     */
    public static Calendar clearTimeOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static int getCurrentYear() {
        return getYear(System.currentTimeMillis());
    }

    public static int getCurrentMonth() {
        return getMonth(System.currentTimeMillis());
    }

    public static int getYear(long timeInMillis) {
        return toCalendar(timeInMillis).get(Calendar.YEAR);
    }

    public static int getMonth(long timeInMillis) {
        return toCalendar(timeInMillis).get(Calendar.MONTH) + 1;
    }

    public static int getDayOfMonth(long timeInMillis) {
        return toCalendar(timeInMillis).get(Calendar.DAY_OF_MONTH);
    }

    /**
     * A book month starts on the book's month first day (1 to 31), so a time before that day
     * belongs to the previous month. The time is shifted back by monthFirstDay - 1 days, the same
     * offset the expense queries use: with first day 10, 5 March is in book month 2 and 10 March
     * in book month 3.
     */
    public static int getBookYear(long timeInMillis, int monthFirstDay) {
        return getYear(timeInMillis - (monthFirstDay - 1) * ONE_DAY_MILLIS);
    }

    public static int getBookMonth(long timeInMillis, int monthFirstDay) {
        return getMonth(timeInMillis - (monthFirstDay - 1) * ONE_DAY_MILLIS);
    }

    /**
     * month is 1 to 12; 0 means December of the year before and 13 January of the year after.
     */
    public static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 00:00:00.000 on the first day of the month offset months from the current one: 0 is this
     * month, -1 the month before.
     */
    public static long getMonthStartMillis(int offset) {
        Calendar calendar = clearTimeOfDay(Calendar.getInstance());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, offset);
        return calendar.getTimeInMillis();
    }

    /**
     * The last millisecond of the same month, one millisecond before the next month starts.
     */
    public static long getMonthEndMillis(int offset) {
        return getMonthStartMillis(offset + 1) - 1;
    }

    /**
     * Weeks run from Monday 00:00 to Sunday 23:59:59.999.
     */
    public static long getWeekStartMillis() {
        Calendar calendar = clearTimeOfDay(Calendar.getInstance());
        // Sunday is 1 and Monday 2, so Sunday goes back six days.
        int daysFromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -daysFromMonday);
        return calendar.getTimeInMillis();
    }

    public static long getWeekEndMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getWeekStartMillis());
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        return calendar.getTimeInMillis() - 1;
    }

    public static long getYearStartMillis() {
        Calendar calendar = clearTimeOfDay(Calendar.getInstance());
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTimeInMillis();
    }

    public static long getYearEndMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getYearStartMillis());
        calendar.add(Calendar.YEAR, 1);
        return calendar.getTimeInMillis() - 1;
    }

    /**
     * Start of the given day; month is 0-based as a DatePicker reports it.
     */
    public static long getTimeMillis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = toCalendar(time1);
        Calendar c2 = toCalendar(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameMonth(long time1, long time2) {
        Calendar c1 = toCalendar(time1);
        Calendar c2 = toCalendar(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH);
    }

    /**
     * 3 gives "03", 12 gives "12", as strftime('%m') writes months.
     */
    public static String padTwoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    /**
     * month is 1 to 12. The text is in the formatDate pattern, so parseDateToMillis reads it back.
     */
    public static String formatDate(int year, int month, int day) {
        return String.format(Locale.US, "%04d/%02d/%02d", year, month, day);
    }

    /**
     * Start of the day a formatDate text names, or 0 when the text does not parse.
     */
    public static long parseDateToMillis(String date) {
        try {
            return new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String formatDate(long timeInMillis) {
        return format("yyyy/MM/dd", timeInMillis);
    }

    public static String formatDateDash(long timeInMillis) {
        return format("yyyy-MM-dd", timeInMillis);
    }

    public static String formatDateDot(long timeInMillis) {
        return format("yyyy.MM.dd", timeInMillis);
    }

    public static String formatDateSlashDmy(long timeInMillis) {
        return format("dd/MM/yyyy", timeInMillis);
    }

    public static String formatChineseDate(long timeInMillis) {
        return format("yyyy年M月d日", timeInMillis);
    }

    public static String formatDateHourMinuteDot(long timeInMillis) {
        return format("yyyy.MM.dd HH:mm", timeInMillis);
    }

    /**
     * Also the recordTime text sent with a group expense.
     */
    public static String formatDateTime(long timeInMillis) {
        return format("yyyy-MM-dd HH:mm:ss", timeInMillis);
    }

    public static String formatDateTimeMinuteDash(long timeInMillis) {
        return format("yyyy-MM-dd HH:mm", timeInMillis);
    }

    public static String formatDisplayTime(long timeInMillis) {
        return format("MM月dd日 HH:mm", timeInMillis);
    }

    public static String formatMonth(long timeInMillis) {
        return format("yyyy-MM", timeInMillis);
    }

    public static String formatDayOfMonthCn(long timeInMillis) {
        return format("d日", timeInMillis);
    }

    public static synchronized String formatMonthDayCached(long timeInMillis) {
        return monthDayFormat.format(new Date(timeInMillis));
    }

    public static synchronized String formatTimeHmCached(long timeInMillis) {
        return timeFormat.format(new Date(timeInMillis));
    }

    public static String getChineseWeekday(long timeInMillis) {
        return WEEKDAYS[toCalendar(timeInMillis).get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String formatCompactDate(long seconds) {
        return format("yyyyMMdd", seconds * 1000);
    }

    public static String formatMonthDayCn(long seconds) {
        return format("M月d日", seconds * 1000);
    }

    public static String formatTimeHm(long seconds) {
        return format("HH:mm", seconds * 1000);
    }

    public static String formatSectionDate(long seconds) {
        return format("yyyy年MM月dd日", seconds * 1000);
    }

    /**
     * "今天" or "昨天" for those days, otherwise the month and day.
     */
    public static String formatDateWithRelativeDay(long seconds) {
        String relativeDay = relativeDay(seconds * 1000);
        return relativeDay != null ? relativeDay : format("MM月dd日", seconds * 1000);
    }

    /**
     * "今天" or "昨天" for those days, otherwise the month, day and weekday.
     */
    public static String formatDateWithRelativeWeekday(long seconds) {
        String relativeDay = relativeDay(seconds * 1000);
        return relativeDay != null ? relativeDay
                : format("MM月dd日", seconds * 1000) + " " + getChineseWeekday(seconds * 1000);
    }

    private static String relativeDay(long timeInMillis) {
        long now = System.currentTimeMillis();
        if (isSameDay(timeInMillis, now)) {
            return "今天";
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        if (isSameDay(timeInMillis, yesterday.getTimeInMillis())) {
            return "昨天";
        }
        return null;
    }

    private static String format(String pattern, long timeInMillis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeInMillis));
    }

    private static Calendar toCalendar(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return calendar;
    }
}
