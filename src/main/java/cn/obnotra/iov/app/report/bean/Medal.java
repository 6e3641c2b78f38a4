package cn.obnotra.iov.app.report.bean;

/**
 * A medal earned in a day or month; type is the id of the configured medal (ReportConfigData).
 */
public class Medal {
    public int type;
}
