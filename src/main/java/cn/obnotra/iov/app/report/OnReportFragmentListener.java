package cn.obnotra.iov.app.report;

import cn.obnotra.iov.app.report.bean.CalendarDay;

import java.util.ArrayList;

/**
 * What the report calendar's host tells a calendar page: the days to show, that they changed, and
 * the day to show first.
 */
public interface OnReportFragmentListener {

    void setCalendarData(ArrayList<CalendarDay> calendarData, int firstDayOfWeek);

    void updateCalendar();

    void setYearMonthDay(int year, int month, int day);
}
