/*
 * Fetches, with a GET to the car server, the track of the journey that ended at a given time. The
 * query names the caller, the car, the end time and the fix filter, and result holds the points.
 * GetCarJourneyByStarttimeTask is the counterpart that follows a journey from its start instead.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * The points (WGS84, oldest first) of the journey that led up to endtime (seconds), ending there.
 * isarithmetic 1 leaves out points without a valid fix.
 */
public class GetCarJourneyByEndtimeTask extends AppServerRequest<GetCarJourneyByEndtimeTask.QueryParams, Void,
        GetCarJourneyByEndtimeTask.ResJO> {

    public GetCarJourneyByEndtimeTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, CarAppServerUrl.GET_CAR_JOURNEY_BY_ENDTIME, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
        @QueryParam(key = "endtime")
        public long endtime;
        @QueryParam(key = "isarithmetic")
        public int isArithmetic;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * Ordered oldest first, so the last point is the one at endtime; drawing the points in
             * list order gives the route in the order it was driven.
             */
            public ArrayList<Point> points;

            public static class Point {
                public double lat;
                public double lng;
                public long time;
                /**
                 * Heading and speed are carried for each point; this class does not convert them,
                 * so their units are whatever the server sends.
                 */
                public float head;
                public double speed;
            }
        }
    }
}
