package cn.obnotra.iov.app.report.bean;

/**
 * One warning of a car's report; type is the id of the configured warning (ReportConfigData).
 */
public class Warn {
    public int type;
}
