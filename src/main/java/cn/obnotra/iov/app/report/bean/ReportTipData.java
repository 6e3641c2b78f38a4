package cn.obnotra.iov.app.report.bean;

/**
 * The reminder tip of a car's daily report: its warnings. isRefreshDayData asks the report
 * screens, which hear it on the event bus, to read the day's data again.
 */
public class ReportTipData {
    public java.util.List<Warn> tip;
    public boolean isRefreshDayData;
}
