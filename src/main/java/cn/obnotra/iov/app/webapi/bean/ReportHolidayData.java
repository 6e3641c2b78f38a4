package cn.obnotra.iov.app.webapi.bean;

import java.util.ArrayList;

/**
 * Holidays for the car report. info is the version the app sends back next time; change is 2
 * when the list differs from that version.
 */
public class ReportHolidayData {

    public String info;
    public int change;
    public ArrayList<Holiday> data;

    public static class Holiday {
        /**
         * yyyy-MM-dd
         */
        public String date;
        public String name;
    }
}
