package cn.obnotra.iov.app.report.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One year of the report calendar: its months from January on (up to the current month in the
 * current year) and its banner, if any.
 */
public class CalendarYear {
    public int mYear;
    private final List<CalendarMonth> mMonths = new ArrayList<>();
    private Banner mBanner;

    public CalendarYear(int year) {
        mYear = year;
    }

    public List<CalendarMonth> getMonthArrayList() {
        return mMonths;
    }

    public double getTotalMoney() {
        double sum = 0;
        for (CalendarMonth m : mMonths) {
            sum += m.getTotalMoney();
        }
        return sum;
    }

    /** Every month since the first one with driving has driving too. */
    public boolean getIsEveryMonthHaveData() {
        boolean started = false;
        for (CalendarMonth m : mMonths) {
            started |= m.getIsHaveData();
            if (started && !m.getIsHaveData()) {
                return false;
            }
        }
        return started;
    }

    public boolean isShowBanner() {
        return mBanner != null && mBanner.picuri != null;
    }

    public Banner getBanner() {
        return mBanner;
    }

    public void setBanner(Banner banner) {
        mBanner = banner;
    }
}
