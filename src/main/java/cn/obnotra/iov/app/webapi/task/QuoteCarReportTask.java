package cn.obnotra.iov.app.webapi.task;

/**
 * What a quote of a car's drive report names: the car, the report type ("2" month, "3" year) and
 * its start (seconds). The quote itself is made with CarReportShareTask.
 */
public class QuoteCarReportTask {

    public static class Data {
        public String cid;
        public String type;
        public long start;
    }
}
