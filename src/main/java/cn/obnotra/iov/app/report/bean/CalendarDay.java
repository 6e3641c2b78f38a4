package cn.obnotra.iov.app.report.bean;

import cn.obnotra.iov.app.report.DayReportDrivingInfoCard;

import java.util.List;

/**
 * One day of the report calendar, with its driving (null: not driven) and the medals of the day
 * and of its month as stored with it.
 */
public class CalendarDay {

    private final CalendarTime mTime;
    public DayReportDrivingInfoCard drivingInfo;
    public List<Medal> dayMedals;
    public List<Medal> monthMedals;

    public CalendarDay(int year, int month, int day) {
        mTime = new CalendarTime(year, month, day);
    }

    public int getYear() {
        return mTime.tYear;
    }

    /** 1 to 12. */
    public int getMonth() {
        return mTime.tMonth;
    }

    public int getDay() {
        return mTime.tDay;
    }

    public CalendarTime getTime() {
        return mTime;
    }

    public boolean isHaveData() {
        return drivingInfo != null && drivingInfo.time != 0L;
    }

    /** After today. */
    public boolean isFuture() {
        return mTime.tDaySeconds * 1000L > System.currentTimeMillis();
    }
}
