package cn.obnotra.iov.app.data.content;

/** One day of a car's report (table report_data); each part is kept as the server's JSON. */
public class ReportDataInfo extends TableContent {

    @Column("car_id") public String carId;
    @Column("owner_id") public String ownerId;
    @Column("day_time") public long dayTime;
    @Column("day_data") public String dayDatas;
    @Column("event_data") public String events;
    @Column("medal_data") public String medals;
    @Column("month_medals") public String monthMedals;
    @Column("event_plan_data") public String planData;
    @Column("tip_data") public String tipData;
    @Column("banner_year") public String bannerData;

    @Override
    public String getTableName() {
        return "report_data";
    }
}
