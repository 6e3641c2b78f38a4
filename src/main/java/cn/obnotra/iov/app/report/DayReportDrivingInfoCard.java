package cn.obnotra.iov.app.report;

import cn.obnotra.iov.app.report.bean.ReportDayBean;

/**
 * One day's driving as the day card shows it: the day (seconds; 0 for none), mileage (km),
 * average speed (km/h), fuel (L), fuel per 100 km, cost (yuan) and driving time (s).
 */
public class DayReportDrivingInfoCard {
    public long time;
    public double mile;
    public double speed;
    public double fuel;
    public double hfuel;
    public double price;
    public long duration;

    public DayReportDrivingInfoCard(ReportDayBean bean) {
        time = bean.getDayData() == null || bean.getDayData().record == null ? 0L : bean.day;
        mile = bean.mile;
        speed = bean.kmph;
        fuel = bean.fuel;
        hfuel = bean.hfuel;
        price = bean.price;
        duration = bean.duration;
    }
}
