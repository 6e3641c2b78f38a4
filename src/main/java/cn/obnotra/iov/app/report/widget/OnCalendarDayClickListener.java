package cn.obnotra.iov.app.report.widget;

import cn.obnotra.iov.app.report.bean.CalendarDay;

/**
 * A day of the report calendar was tapped; month is 1 to 12.
 */
public interface OnCalendarDayClickListener {

    boolean onSelected(CalendarDay calendarDay);

    boolean onSelected(int year, int month, int day);
}
