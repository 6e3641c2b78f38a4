package cn.obnotra.iov.app.report.bean;

/**
 * A planned event of a car's report (insurance, inspection, maintenance due); type is the id of
 * the configured plan (ReportConfigData), time in seconds.
 */
public class EventPlan {
    public int type;
    public long time;
}
