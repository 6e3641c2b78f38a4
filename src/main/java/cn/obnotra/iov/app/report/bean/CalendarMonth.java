package cn.obnotra.iov.app.report.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One month page of the report calendar: its days (null cells before the 1st fill the first week
 * row), the month's medals and its totals.
 */
public class CalendarMonth {
    public int mYear;
    /** 1 to 12. */
    public int mMonth;
    public List<CalendarDay> mDays = new ArrayList<>();
    public List<Medal> mMedals;

    public CalendarMonth(int year, int month) {
        mYear = year;
        mMonth = month;
    }

    public boolean isSameMonth(int year, int month) {
        return mYear == year && mMonth == month;
    }

    public boolean getIsHaveData() {
        for (CalendarDay d : mDays) {
            if (d != null && d.isHaveData()) {
                return true;
            }
        }
        return false;
    }

    public double getTotalMoney() {
        double sum = 0;
        for (CalendarDay d : mDays) {
            sum += d != null && d.isHaveData() ? d.drivingInfo.price : 0;
        }
        return sum;
    }

    public double getTotalMile() {
        double sum = 0;
        for (CalendarDay d : mDays) {
            sum += d != null && d.isHaveData() ? d.drivingInfo.mile : 0;
        }
        return sum;
    }

    public double getTotalOil() {
        double sum = 0;
        for (CalendarDay d : mDays) {
            sum += d != null && d.isHaveData() ? d.drivingInfo.fuel : 0;
        }
        return sum;
    }
}
