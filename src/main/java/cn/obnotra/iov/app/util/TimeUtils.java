package cn.obnotra.iov.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and day arithmetic in the device's time zone. Times are epoch milliseconds
 * unless a method says seconds; the display methods for message and list times take either and
 * treat values below 10^11 as seconds.
 */
public final class TimeUtils {

    public static final SimpleDateFormat slashDateFormater = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private static long toMillis(long time) {
        return time < 100000000000L ? time * 1000 : time;
    }

    private static long parseTime(String time) {
        try {
            return toMillis(Long.parseLong(time.trim()));
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getDate(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }

    /**
     * @return the parsed date, or null when the text does not match the pattern
     */
    public static Date StringToDate(String dateStr, String pattern) {
        if (dateStr == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(dateStr);
        } catch (ParseException e) {
            return null;
        }
    }

    private static long startOfDay(long timeMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Whole days from the given day to today: 0 for today, positive for a past day, negative for
     * a future one.
     */
    public static int getBeforeOrAfterDays(long timeMillis) {
        return (int) Math.round((startOfDay(System.currentTimeMillis()) - startOfDay(timeMillis)) / (double) DAY_MS);
    }

    /**
     * Months from the current month to the given one: 0 for this month, positive for a later one.
     */
    public static int getBeforeorAfterMonth(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        return (c.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + c.get(Calendar.MONTH) - now.get(Calendar.MONTH);
    }

    public static boolean isSameDay(long timeMillis1, long timeMillis2) {
        return startOfDay(timeMillis1) == startOfDay(timeMillis2);
    }

    /**
     * Today: "HH:mm"; yesterday: "昨天"; this year: "MM-dd"; earlier: "yyyy-MM-dd".
     */
    public static String getHomeDisplayTime(long time) {
        long ms = toMillis(time);
        int days = getBeforeOrAfterDays(ms);
        if (days <= 0) {
            return getDate(ms, "HH:mm");
        } else if (days == 1) {
            return "昨天";
        } else if (isSameYear(ms)) {
            return getDate(ms, "MM-dd");
        }
        return getDate(ms, "yyyy-MM-dd");
    }

    public static String getHomeDisplayTime(String time) {
        long ms = parseTime(time);
        return ms < 0 ? "" : getHomeDisplayTime(ms);
    }

    /**
     * Today: "HH:mm"; yesterday: "昨天 HH:mm"; this year: "MM-dd HH:mm"; earlier: "yyyy-MM-dd HH:mm".
     */
    public static String getChatDisplayTime(String time) {
        long ms = parseTime(time);
        if (ms < 0) {
            return "";
        }
        int days = getBeforeOrAfterDays(ms);
        if (days <= 0) {
            return getDate(ms, "HH:mm");
        } else if (days == 1) {
            return "昨天 " + getDate(ms, "HH:mm");
        } else if (isSameYear(ms)) {
            return getDate(ms, "MM-dd HH:mm");
        }
        return getDate(ms, "yyyy-MM-dd HH:mm");
    }

    /**
     * Today: "HH:mm"; otherwise "MM-dd HH:mm".
     */
    public static String getHomeCarDisplayTime(String time) {
        long ms = parseTime(time);
        if (ms < 0) {
            return "";
        }
        return getBeforeOrAfterDays(ms) <= 0 ? getDate(ms, "HH:mm") : getDate(ms, "MM-dd HH:mm");
    }

    /**
     * How long ago: "刚刚", "N分钟前", "N小时前", "N天前"; more than 30 days shows "30天前".
     */
    public static String getCarlooperDisplayTime(long time) {
        long diff = System.currentTimeMillis() - toMillis(time);
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        } else if (diff < DAY_MS) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        return Math.min(diff / DAY_MS, 30) + "天前";
    }

    /**
     * A day header of the track list from a time in seconds: "今天", "昨天" or the formatted date.
     */
    public static String getTrackListDisplayTime(long timeSeconds, SimpleDateFormat format) {
        long ms = timeSeconds * 1000;
        int days = getBeforeOrAfterDays(ms);
        if (days == 0) {
            return "今天";
        } else if (days == 1) {
            return "昨天";
        }
        return format.format(new Date(ms));
    }

    public static String getMyBreakRuletimer(long time) {
        return getDate(toMillis(time), "yyyy-MM-dd HH:mm");
    }

    /**
     * A travel time in seconds as "X小时Y分钟" (or "Y分钟" under an hour; at least 1 minute).
     */
    public static String getNaviDisplayTime(long seconds) {
        long minutes = Math.max(1, (seconds + 59) / 60);
        return minutes >= 60 ? minutes / 60 + "小时" + (minutes % 60) + "分钟" : minutes + "分钟";
    }

    /**
     * An interval in seconds as "X小时Y分钟" (or "Y分钟" under an hour).
     */
    public static String formatTimeToStr(long seconds) {
        long minutes = seconds / 60;
        return minutes >= 60 ? minutes / 60 + "小时" + (minutes % 60) + "分钟" : minutes + "分钟";
    }

    /**
     * The clock time the given number of seconds from now: "HH时mm分  结束".
     */
    public static String updateStopShareTime(long seconds) {
        return getDate(System.currentTimeMillis() + seconds * 1000, "HH时mm分  结束");
    }

    /**
     * A duration in seconds as "HH:mm".
     */
    public static String getDurationHHMM(long seconds) {
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 3600, seconds % 3600 / 60);
    }

    /**
     * A duration in seconds as "HH:mm:ss".
     */
    public static String secToTime(long seconds) {
        if (seconds <= 0) {
            return "00:00:00";
        }
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * A duration in seconds split into hours and minutes.
     */
    public static TimeData getTime(long seconds) {
        if (seconds < 0) {
            return null;
        }
        return new TimeData((int) (seconds / 3600), (int) (seconds % 3600 / 60));
    }

    public static String getHM(long timeMillis) {
        return getDate(timeMillis, "HH:mm");
    }

    public static String getHHMM(long time) {
        return getDate(toMillis(time), "HH:mm");
    }

    public static String getYYYYMMDD(long time) {
        return getDate(toMillis(time), "yyyy-MM-dd");
    }

    public static String getMDCN(long timeMillis) {
        return getDate(timeMillis, "MM月dd日");
    }

    public static String getYYYYCN(long timeMillis) {
        return getDate(timeMillis, "yyyy年");
    }

    public static String getYYYYMMCN(long timeMillis) {
        return getDate(timeMillis, "yyyy年MM月");
    }

    public static String getYYYYMMDDCN(long timeMillis) {
        return getDate(timeMillis, "yyyy年MM月dd日");
    }

    public static String getYYYYMMDDCNHM(long timeMillis) {
        return getDate(timeMillis, "yyyy年MM月dd日 HH:mm");
    }

    private static final String[] CN_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * A number from 0 to 99 in Chinese characters: 1 -> 一, 10 -> 十, 12 -> 十二, 21 -> 二十一.
     */
    public static String getYearCharacters(int number) {
        if (number < 0 || number > 99) {
            return String.valueOf(number);
        }
        if (number < 10) {
            return CN_DIGITS[number];
        }
        int tens = number / 10;
        int ones = number % 10;
        return (tens == 1 ? "" : CN_DIGITS[tens]) + "十" + (ones == 0 ? "" : CN_DIGITS[ones]);
    }

    private static boolean isSameYear(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        return now.get(Calendar.YEAR) == c.get(Calendar.YEAR);
    }
}
