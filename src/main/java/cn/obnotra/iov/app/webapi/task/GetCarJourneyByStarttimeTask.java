/*
 * Follows a journey from its start with a GET to the car server. The query names the caller, the
 * car, the journey's start and the time after which points are wanted. The reply returns the new
 * points with the running duration, the mileage and an end flag. A caller can send the request
 * again with pointstart moved forward to get only unseen points, until end is true.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * The journey that began at tracestart (seconds): its points after pointstart (WGS84), its
 * duration (s) and mileage (km) so far, and end once the journey is over. isarithmetic 1 leaves out
 * points without a valid fix.
 */
public class GetCarJourneyByStarttimeTask extends AppServerRequest<GetCarJourneyByStarttimeTask.QueryParams, Void,
        GetCarJourneyByStarttimeTask.ResJO> {

    public GetCarJourneyByStarttimeTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, CarAppServerUrl.GET_CAR_JOURNEY_BY_STARTTIME, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
        @QueryParam(key = "tracestart")
        public long tracestart;
        /**
         * Only points after this time come back. For example, a caller holding points up to 1000
         * sends pointstart 1000 and gets only the later points.
         */
        @QueryParam(key = "pointstart")
        public long pointstart;
        @QueryParam(key = "isarithmetic")
        public int isArithmetic;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public int duration;
            public double mile;
            /**
             * True once the journey is over; until then, duration and mile are the totals so far.
             */
            public boolean end;
            public ArrayList<Point> points;

            public static class Point {
                public double lat;
                public double lng;
                public long time;
                public float head;
                public double speed;
            }
        }
    }
}
