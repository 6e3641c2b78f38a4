package cn.obnotra.iov.app.report.widget;

import cn.obnotra.iov.app.report.DayReportDrivingInfoCard;
import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.report.bean.CalendarYear;
import cn.obnotra.iov.app.report.bean.ReportDayBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Builds the report calendar: its days from the stored report days, the month pages and the
 * years.
 */
public final class CalendarDateFactory {

    private CalendarDateFactory() {
    }

    /**
     * Every day from the 1st of the month of from to the day of to (both seconds), each with the
     * driving and medals of the stored day that falls on it.
     */
    public static ArrayList<CalendarDay> getCalendarDays(List<ReportDayBean> beans, long from, long to) {
        ArrayList<CalendarDay> days = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(from * 1000L);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(to * 1000L);
        while (!c.after(end)) {
            CalendarDay day = new CalendarDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            long start = day.getTime().tDaySeconds;
            for (ReportDayBean bean : beans) {
                if (bean.day >= start && bean.day < start + 24 * 3600) {
                    DayReportDrivingInfoCard card = new DayReportDrivingInfoCard(bean);
                    day.drivingInfo = card.time == 0L ? null : card;
                    day.dayMedals = bean.getDayMedals();
                    day.monthMedals = bean.getMonthMedals();
                }
            }
            days.add(day);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /**
     * The days (in order) grouped into months. With fillWeek each month starts with null cells, so
     * that its 1st sits under its weekday in rows starting on firstDayOfWeek (Calendar.SUNDAY...).
     */
    public static ArrayList<CalendarMonth> getMonthCalendar(ArrayList<CalendarDay> days, int firstDayOfWeek, boolean fillWeek) {
        ArrayList<CalendarMonth> months = new ArrayList<>();
        CalendarMonth month = null;
        for (CalendarDay day : days) {
            if (month == null || !month.isSameMonth(day.getYear(), day.getMonth())) {
                month = new CalendarMonth(day.getYear(), day.getMonth());
                months.add(month);
                if (fillWeek) {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(day.getTime().tDaySeconds * 1000L);
                    for (int i = (c.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7; i > 0; i--) {
                        month.mDays.add(null);
                    }
                }
            }
            month.mDays.add(day);
            if (month.mMedals == null) {
                month.mMedals = day.monthMedals;
            }
        }
        return months;
    }

    /**
     * The months grouped into years, oldest first; each year lists its months from January (to
     * December, or to the last month given), with the banner stored for that year.
     */
    public static ArrayList<CalendarYear> getYearCalendar(ArrayList<CalendarMonth> months, List<ReportDayBean> beans) {
        ArrayList<CalendarYear> years = new ArrayList<>();
        if (months.isEmpty()) {
            return years;
        }
        CalendarMonth last = months.get(months.size() - 1);
        for (int y = months.get(0).mYear; y <= last.mYear; y++) {
            CalendarYear year = new CalendarYear(y);
            for (int m = 1; m <= (y == last.mYear ? last.mMonth : 12); m++) {
                CalendarMonth found = new CalendarMonth(y, m);
                for (CalendarMonth cm : months) {
                    if (cm.isSameMonth(y, m)) {
                        found = cm;
                    }
                }
                year.getMonthArrayList().add(found);
            }
            Calendar c = Calendar.getInstance();
            for (ReportDayBean bean : beans) {
                c.setTimeInMillis(bean.day * 1000L);
                if (c.get(Calendar.YEAR) == y && bean.getBanner() != null) {
                    year.setBanner(bean.getBanner());
                }
            }
            years.add(year);
        }
        return years;
    }
}
