package cn.obnotra.iov.app.report.widget.day;

/**
 * Holder of a day cell of the report calendar; the month grid keeps a field of this type but
 * binds its cells through CalendarDayView.
 */
public class DayViewNewHolder {
}
