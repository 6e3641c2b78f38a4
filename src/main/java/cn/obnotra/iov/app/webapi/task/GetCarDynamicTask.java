/*
 * Requests a car's dynamic state with a GET and parses the reply into ResJO. Apart from passing
 * ResJO.class and the callback to AppServerRequest, the task does no processing of its own. Result
 * mixes string state values (acc, speed, mile, hfuel), long ignition and flameout values,
 * durations, a current TrackPoint and a trace list of TrackPoints.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class GetCarDynamicTask extends AppServerRequest<
        GetCarDynamicTask.QueryParams,
        Void,
        GetCarDynamicTask.ResJO> {


    public GetCarDynamicTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, CarAppServerUrl.GET_CAR_DYNAMIC_STATE,
                queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "cid")
        public String cid;

        /**
         * start is a boxed Long, so it can be left null, unlike the int page fields used in other
         * tasks.
         */
        @QueryParam(key = "start")
        public Long start;

    }

    public static class ResJO extends AppServerResJO {

        public static class Result {
            public String acc;
            public String speed;
            public long ignition;
            public long flameout;
            public double accuracy;
            /**
             * -1 is the initial value and marks the state as unknown until a parsed value replaces
             * it; the same holds for gprs below.
             */
            public int gpsvalid = -1; //-1: unknown
            public int gprs = -1;     //-1: unknown
            public TrackPoint current;
            public ArrayList<TrackPoint> trace;
            public int duration;
            public String hfuel; // 参考油耗
            public int invalidduration;
            public int nogprsduration;
            public String mile;

        }

        public Result result;
    }


}
