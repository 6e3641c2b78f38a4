package cn.obnotra.iov.app.webapi.bean;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.ArrayList;

/**
 * Driving-behaviour config (car_habit.json): text and icon per event type.
 */
public class PeldenoCarActionData extends AppServerResJO {

    public ArrayList<CarActionItem> events;

    public static class CarActionItem {
        /**
         * Event code as sent by the car track, "1", "2", ...
         */
        public String type;
        public String content;
        public String url;
    }
}
