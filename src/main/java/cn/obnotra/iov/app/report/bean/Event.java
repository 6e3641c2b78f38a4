package cn.obnotra.iov.app.report.bean;

/**
 * One event of a car's report: type is the id of the configured event (ReportConfigData), time
 * in seconds, content its text and url what it opens.
 */
public class Event {
    public int type;
    public long time;
    public String content;
    public String url;
}
