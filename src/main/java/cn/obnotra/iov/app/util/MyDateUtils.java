package cn.obnotra.iov.app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server keeps them for cars and users: "yyyy-MM-dd" text and epoch seconds at local
 * midnight. Months in the y/m/d methods run from 1 to 12.
 */
public final class MyDateUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    public static String carDateFormat(int year, int month, int dayOfMonth) {
        return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, dayOfMonth);
    }

    public static String userBirthdayFormat(int year, int month, int dayOfMonth) {
        return carDateFormat(year, month, dayOfMonth);
    }

    /**
     * "yyyy-MM-dd" to epoch seconds; 0 when the text is not such a date.
     */
    public static Integer getCarTime(String date) {
        Date d = TimeUtils.StringToDate(date, DATE_PATTERN);
        return d == null ? 0 : (int) (d.getTime() / 1000);
    }

    public static Integer getUserTime(String date) {
        return getCarTime(date);
    }

    /**
     * Epoch seconds to "yyyy-MM-dd".
     */
    public static String timestampToCarDateString(long seconds) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(new Date(seconds * 1000));
    }

    public static String timestampToUserDateString(long seconds) {
        return timestampToCarDateString(seconds);
    }

    public static String getCurrentDateFormatString() {
        return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(new Date());
    }

    /**
     * Full years since the "yyyy-MM-dd" birthday; 0 when it cannot be read.
     */
    public static int getCurrentAgeByBirthday(String birthday) {
        Date d = TimeUtils.StringToDate(birthday, DATE_PATTERN);
        if (d == null) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(d);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * An activity's time span from epoch seconds: "MM月dd日 HH:mm-HH:mm" within one day, otherwise
     * "MM月dd日 HH:mm-MM月dd日 HH:mm" (with the year when it is not this year).
     */
    public static String toActivityTime(long startSeconds, long endSeconds) {
        long start = startSeconds * 1000;
        long end = endSeconds * 1000;
        String dayPattern = isThisYear(start) && isThisYear(end) ? "MM月dd日 HH:mm" : "yyyy年MM月dd日 HH:mm";
        String startStr = TimeUtils.getDate(start, dayPattern);
        if (TimeUtils.isSameDay(start, end)) {
            return startStr + "-" + TimeUtils.getDate(end, "HH:mm");
        }
        return startStr + "-" + TimeUtils.getDate(end, dayPattern);
    }

    /**
     * When an activity was published, from epoch seconds: "刚刚", "N分钟前", "N小时前" within a
     * day, then "MM-dd", or "yyyy-MM-dd" before this year.
     */
    public static String toActivityIssueTime(long seconds) {
        long time = seconds * 1000;
        long diff = System.currentTimeMillis() - time;
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        } else if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        return TimeUtils.getDate(time, isThisYear(time) ? "MM-dd" : "yyyy-MM-dd");
    }

    private static boolean isThisYear(long time) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        c.setTimeInMillis(time);
        return c.get(Calendar.YEAR) == year;
    }
}
