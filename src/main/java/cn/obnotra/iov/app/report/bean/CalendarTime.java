package cn.obnotra.iov.app.report.bean;

import java.util.Calendar;

/**
 * A calendar day: year, month (1 to 12), day of month and its start in seconds.
 */
public class CalendarTime {
    public int tYear;
    public int tMonth;
    public int tDay;
    public long tDaySeconds;

    public CalendarTime(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        tYear = year;
        tMonth = month;
        tDay = day;
        tDaySeconds = c.getTimeInMillis() / 1000;
    }
}
