/*
 * Builds a GET request for gas stations around a point within a radius. The reply's source tells
 * whether the server's own list in pois is used or whether the caller should search the map
 * instead.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * Lists the gas stations the server knows around a point (Baidu coordinates), within range meters.
 */
public class GetGasStationTask extends AppServerRequest<GetGasStationTask.QueryParams, Void, GetGasStationTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * lng and lat are doubles in Baidu coordinates, so positions from another system must be
         * converted first.
         */
        @QueryParam(key = "lng")
        public double lng;
        @QueryParam(key = "lat")
        public double lat;
        /**
         * The search radius in meters, as an int.
         */
        @QueryParam(key = "range")
        public int range;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * SOURCE_CUSTOM: pois holds the server's stations; SOURCE_BAIDU: search the map
             * instead.
             */
            public static final int SOURCE_CUSTOM = 1;
            public static final int SOURCE_BAIDU = 2;

            /**
             * Compare against SOURCE_CUSTOM and SOURCE_BAIDU; 0, from a missing key, matches
             * neither.
             */
            public int source;
            /**
             * Read only for SOURCE_CUSTOM, and null when the reply omits it.
             */
            public ArrayList<CustomGasPoi> pois;

            public static class CustomGasPoi {
                public String name;
                public String addr;
                public double lat;
                public double lng;
                /**
                 * An int distance that the server gives for each station; it is not computed here.
                 */
                public int distance;
            }
        }
    }

    public GetGasStationTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, CarAppServerUrl.GET_GAS_STATION, queryParams, true, ResJO.class, callback);
    }
}
