package cn.obnotra.iov.app.report.bean;

import java.util.List;

/**
 * A car's report data as stored: one day's driving, its events, and the medals of a day or month.
 */
public class ReportDataBean {

    public static class DayData {
        /** The day, in seconds. */
        public long time;
        /** Total mileage of the car at that day, km. */
        public Double tmile;
        public Trace trace;
        public Record record;
        /** What the day earned and what happened (the report row's medal_data, month_medals, event_data). */
        public CommonMedal medal;
        public CommonMedal monthmedal;
        public List<Event> events;
    }

    public static class Trace {
        public int tracenum;
    }

    /** The day's driving: fuel (l), mile (km), speed (km/h), duation (s), hfule (l/100km), price. */
    public static class Record {
        public double fule;
        public double mile;
        public double speed;
        public double duation;
        public double hfule;
        public double price;
    }

    public static class CommonMedal {
        /** The day or month, in seconds. */
        public long time;
        public List<Medal> medal;
    }
}
