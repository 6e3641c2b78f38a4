/*
 * Sends a GET with user, session, car and group ids. The reply maps into a Result of latitude,
 * longitude, heading, accuracy and engine state, and isAccStart turns the engine state into a
 * boolean.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Last position and state of another user's car (WGS-84).
 */
public class GetOtherCarStatusTask extends AppServerRequest<GetOtherCarStatusTask.QueryParams, Void, GetOtherCarStatusTask.ResJO> {

    public GetOtherCarStatusTask(QueryParams queryParams, AppServerTaskCallback<GetOtherCarStatusTask.QueryParams, Void, GetOtherCarStatusTask.ResJO> callback) {
        super(Method.GET, CarAppServerUrl.GET_OTHER_CAR_STATUS, queryParams, true, GetOtherCarStatusTask.ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
        @QueryParam(key = "gid")
        public String gid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public double lat;
            public double lng;
            public double head;
            public int accuracy;
            /** "1" engine running, "0" stopped. */
            public String acc;

            /**
             * Compares with the literal "1", so "0", null or any other value reads as not running.
             */
            public boolean isAccStart() {
                return "1".equals(acc);
            }
        }
    }
}
