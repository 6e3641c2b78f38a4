/*
 * Plain holders for the car report's four sections. Each section is its own class wrapping a data
 * list, so any section can be read or kept without the others.
 */
package cn.obnotra.iov.app.webapi.bean;

import java.util.ArrayList;

/**
 * Car report config: medals, events, plans and warnings, each a list with its pictures. Every
 * section is stored on its own in shared preferences.
 */
public class ReportConfigData {

    /**
     * Any of these four fields can hold a section whose data list is looked up by item id.
     */
    public ReportMedal medal;
    public ReportEvent event;
    public ReportPlan plan;
    public ReportWarn warn;

    public static class ReportMedal {
        public ArrayList<Medal> data;

        public static class Medal {
            public int id;
            public String name;
            public String desc;
            public String condition;
            public String url;
        }
    }

    public static class ReportEvent {
        public ArrayList<Event> data;

        public static class Event {
            public int id;
            public String name;
            public String desc;
            /**
             * An event has two pictures, url1 and url2; a plan has only url1, while medals and
             * warnings use a single url.
             */
            public String url1;
            public String url2;
        }
    }

    public static class ReportPlan {
        public ArrayList<Plan> data;

        public static class Plan {
            public int id;
            public String name;
            public String desc;
            public String url1;
        }
    }

    public static class ReportWarn {
        public ArrayList<Warn> data;

        public static class Warn {
            public int id;
            public String name;
            public String desc;
            public String url;
        }
    }
}
