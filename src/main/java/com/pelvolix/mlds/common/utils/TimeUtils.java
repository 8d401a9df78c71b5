/*
 * Converts between epoch milliseconds, formatted date strings and display text such as clock
 * durations and relative "time ago" labels. Every method builds a new SimpleDateFormat on each
 * call, so no formatter state is shared between calls. Parsing helpers such as switchMillionTime
 * feed the formatting helpers: getTimeHour and switchExamTime parse a "yyyy-MM-dd HH:mm:ss" string
 * and then reformat it. format and formatForQuestion choose a label by elapsed-time thresholds,
 * and the getSystemTimeFormat methods parse the input with a caller-supplied pattern before
 * calling them.
 */
package com.pelvolix.mlds.common.utils;

import android.annotation.SuppressLint;

import com.hqft.mlds.business.main.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 类描述:时间工具类
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtils {

    /**
     * Durations in milliseconds, used as thresholds by the relative-time formatters.
     */
    private static final long ONE_MINUTE = 60000L;
    private static final long ONE_HOUR = 3600000L;
    private static final long ONE_DAY = 86400000L;
    private static final long ONE_WEEK = 604800000L;

    /**
     * Suffix strings resolved once from resources when the class is first loaded; the relative
     * formatters append a count to them.
     */
    private static final String ONE_JUST_AGO = ResourceUtils.getString(R.string.commont_time_change_just);
    private static final String ONE_MINUTE_AGO = ResourceUtils.getString(R.string.commont_time_change_minutes);
    private static final String ONE_HOUR_AGO = ResourceUtils.getString(R.string.commont_time_change_hours);
    private static final String ONE_DAY_AGO = ResourceUtils.getString(R.string.commont_time_change_days);
    private static final String ONE_WEEK_AGO = ResourceUtils.getString(R.string.commont_time_change_weeks);

    public static String getTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(new Date(time));
    }

    public static String getAllTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日 HH:mm");
        return format.format(new Date(time));
    }


    public static String getMonthTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("M月d日 HH:mm");
        return format.format(new Date(time));
    }

    public static String getYearTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(time));
    }

    public static String getYearTimeOther(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(new Date(time));
    }

    public static String getHourAndMin(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string and drops the seconds. An unparseable input becomes 0
     * and is formatted as the epoch.
     */
    public static String getTimeHour(String time) {
        long mill = switchMillionTime(time);
        return getTime(mill);
    }

    public static boolean overdue(String endTimeCheck) {
        long a = 0L;
        long b = 0l;
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Now is formatted and re-parsed so that it is truncated to the minute, matching the
            // precision of the end time.
            a = df.parse(df.format(new Date())).getTime();
            b = df.parse(endTimeCheck).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable end times count as not overdue.
            return false;
        }

        // An end time equal to the current minute already counts as overdue.
        if (b - a <= 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean halfOfHour(String startTime) {
        boolean hasof = false;
        long a = 0L;
        long b = 0l;
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            a = df.parse(df.format(new Date())).getTime();
            b = df.parse(startTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        // This is true for any start time less than 30 minutes ahead, including past ones: with
        // now 10:00, a start of 10:29 gives true and 10:30 gives false.
        if (b - a < ONE_MINUTE * 30) {
            hasof = true;
        } else {
            hasof = false;
        }
        return hasof;
    }

    /**
     * 毫秒 转 时间格式
     * */
    @SuppressLint("SimpleDateFormat")
    public static String switchTime(long mill) {
        Date date = null;
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTimeInMillis(mill);
            date = calendar.getTime();
            return formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 时间 转 毫秒
     * */
    @SuppressLint("SimpleDateFormat")
    public static long switchMillionTime(String times) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Stays 0 when parsing fails, so callers receive the epoch rather than an error.
        long mills = 0;
        try {
            Date date = formatter.parse(times);
            mills = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mills;
    }

    /**
     * 将HH:mm:ss格式类型的时间转化为毫秒
     * */
    @SuppressLint("SimpleDateFormat")
    public int millionTime(String times) {
        int mills = 0;
        try {
            String[] split = times.split(":");
            int hour = Integer.parseInt(split[0]);
            int min = Integer.parseInt(split[1]);
            int second = Integer.parseInt(split[2]);

            // For example, "1:02:03" gives 3600000 + 120000 + 3000 = 3723000. Any malformed part
            // leaves the result at 0.
            mills = hour * (60 * 60) * 1000 + min * 60 * 1000 + second * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mills;
    }

    public String converLongTimeToStr(String millis) {

        long times = Long.parseLong(millis);
        long ss = 1000;
        long mi = ss * 60;
        long hh = mi * 60;

        // The hour, minute and second values are peeled off in turn: "3723000" gives 1, 2 and 3,
        // which become "01:02:03". "125000" has no hour, so it yields "02:05".
        long hour = (times) / hh;
        long minute = (times - hour * hh) / mi;
        long second = (times - hour * hh - minute * mi) / ss;

        String strHour = hour < 10 ? "0" + hour : "" + hour;// 小时
        String strMinute = minute < 10 ? "0" + minute : "" + minute;// 分钟
        String strSecond = second < 10 ? "0" + second : "" + second;// 秒


        if (hour > 0) {
            return strHour + ":" + strMinute + ":" + strSecond;
        } else {
            return strMinute + ":" + strSecond;
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String switchTime(String millis) {
        try {
            long times = Long.parseLong(millis);
            long ss = 1000;
            long mi = ss * 60;
            long hh = mi * 60;

            // Hours are not wrapped into days: "90061000" gives 25 h 1 min 1 s, which becomes
            // "25:01:01".
            long hour = (times) / hh;
            long minute = (times - hour * 60 * 60 * 1000) / mi;
            long second = (times - hour * 60 * 60 * 1000 - minute * 60 * 1000) / ss;


            if (second >= 60) {
                minute += second / 60;
                second = second % 60;
            }

            if (minute >= 60) {
                hour += minute / 60;
                minute = minute % 60;
            }

            String strHour = hour < 10 ? "0" + hour : "" + hour;// 小时
            String strMinute = minute < 10 ? "0" + minute : "" + minute;// 分钟
            String strSecond = second < 10 ? "0" + second : "" + second;// 秒
            System.out.println(strHour + ":" + strMinute + ":" + strSecond);
            return strHour + ":" + strMinute + ":"
                    + strSecond;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when the input is not a number.
        return "00:00:00";
    }
    public static String switchExamTime(String times){
        // An empty input, or one that already equals the placeholder text, returns the placeholder
        // instead of being parsed.
        if(StringUtils.isEmpty(times)||ResourceUtils.getString(R.string.commont_time_empty_hint).equals(times)){
            return ResourceUtils.getString(R.string.commont_time_empty_hint);
        }
        long s = switchMillionTime(times);
        return switchExamTime1(s);
    }
    /**
     * 将长整型数值转化为日期格式
     * */
    private static String switchExamTime1(long mill) {
        Date date = null;
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTimeInMillis(mill);
            date = calendar.getTime();
            return formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds a relative label from the elapsed time between sDate and now. Any gap of 60 seconds
     * or less, including a future date, reads as "just now". The count in each label is truncated,
     * so 3 h 59 min yields 3 hours and 10 days yields 1 week. After 4 weeks the raw string sDate2
     * is shown as a plain date instead.
     */
    public static String format(Date sDate, String sDate2) {
        Date date = new Date();
        long delta = date.getTime() - sDate.getTime();
        if (toSeconds(delta) <= 60) {
            return ONE_JUST_AGO;
        }
        if (delta < 1L * ONE_MINUTE) {
            long seconds = toSeconds(delta) <= 0 ? 1 : toSeconds(delta);
            return seconds + ONE_MINUTE_AGO;
        }

        if (delta < 60L * ONE_MINUTE) {
            long minutes = toMinutes(delta) <= 0 ? 1 : toMinutes(delta);
            return minutes + ONE_MINUTE_AGO;
        }
        if (delta < 24L * ONE_HOUR) {
            long hours = toHours(delta) <= 0 ? 1 : toHours(delta);
            return hours + ONE_HOUR_AGO;
        }
        if (delta < 7L * ONE_DAY) {
            long days = toDays(delta) <= 0 ? 1 : toDays(delta);
            return days + ONE_DAY_AGO;
        }
        if (delta < 4 * ONE_WEEK) {
            long weeks = toWeek(delta) <= 0 ? 1 : toWeek(delta);
            return weeks + ONE_WEEK_AGO;
        }
        return longToStr(sDate2);
    }

    private static String longToStr(String dataStr) {
        // parse reads only the leading date part, so trailing time text is ignored. If parsing
        // fails, today's date is shown.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date();
        try {
            curDate = formatter.parse(dataStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatter.format(curDate);
    }

    private static long toSeconds(long date) {
        return date / 1000L;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }

    private static long toDays(long date) {
        return toHours(date) / 24L;
    }

    private static long toWeek(long date) {
        return toDays(date) / 7L;
    }

    /**
     * An empty or unparseable date falls back to now, which format then reports as "just now".
     */
    public static String getSystemTimeFormat(String date, String pattern) {
        Date curDate;
        if (StringUtils.isEmpty(date)) {
            curDate = new Date();
        } else {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            try {
                curDate = format.parse(date);
            } catch (ParseException e) {
                curDate = new Date();
            }
        }
        return format(curDate, date);
    }

    public static String getSystemTimeFormatForQuestion(String date, String pattern) {
        Date curDate;
        if (StringUtils.isEmpty(date)) {
            curDate = new Date();
        } else {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            try {
                curDate = format.parse(date);
            } catch (ParseException e) {
                curDate = new Date();
            }
        }
        return formatForQuestion(curDate, date);
    }

    /**
     * Uses the same thresholds as format but stops at 24 hours. Older times show the raw string as
     * "yyyy-MM-dd HH:mm".
     */
    public static String formatForQuestion(Date sDate, String sDate2) {
        Date date = new Date();
        long delta = date.getTime() - sDate.getTime();
        if (toSeconds(delta) <= 60) {
            return ONE_JUST_AGO;
        }
        if (delta < 1L * ONE_MINUTE) {
            long seconds = toSeconds(delta) <= 0 ? 1 : toSeconds(delta);
            return seconds + ONE_MINUTE_AGO;
        }

        if (delta < 60L * ONE_MINUTE) {
            long minutes = toMinutes(delta) <= 0 ? 1 : toMinutes(delta);
            return minutes + ONE_MINUTE_AGO;
        }
        if (delta < 24L * ONE_HOUR) {
            long hours = toHours(delta) <= 0 ? 1 : toHours(delta);
            return hours + ONE_HOUR_AGO;
        }
        return longToStr2(sDate2);
    }

    private static String longToStr2(String dataStr) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date();
        try {
            curDate = formatter.parse(dataStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatter.format(curDate);
    }

    public static String mallCommentTime(String time) {
        long date = switchMillionTime(time);

        // Elapsed whole seconds. Any full day shows the complete date. Otherwise, 5400 seconds
        // gives "1" plus the hour suffix, and under a minute still shows 1 minute.
        long now = (System.currentTimeMillis() - date) / 1000;
        long days = now / 60 / 60 / 24;
        if (days != 0l) {
            return getAllTime(date);
        } else {
            long hours = now / 3600;
            if (hours != 0l) {
                return hours + ResourceUtils.getString(R.string.hour_before);
            } else {
                long minutes = now / 60;
                if (minutes != 0l) {
                    return minutes + ResourceUtils.getString(R.string.minute_before);
                } else {
                    return 1 + ResourceUtils.getString(R.string.minute_before);
                }
            }
        }

    }
}
