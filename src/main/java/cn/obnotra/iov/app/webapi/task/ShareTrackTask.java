/*
 * Publishes a driving track for sharing. ReqBodyJO carries the trip summary: car, start and end
 * times and places, distance, fuel, duration and speeds. The POST goes to the car share-track
 * endpoint, and the reply is parsed into ResJO, whose Result gives the id and link of the shared
 * page.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Publishes one driving track so it can be shared; the result names the shared page.
 */
public class ShareTrackTask extends AppServerRequest<ShareTrackTask.QueryParams, ShareTrackTask.ReqBodyJO, ShareTrackTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ReqBodyJO {
        /**
         * Car the track belongs to.
         */
        public String cid;
        /**
         * start and end are longs whose unit is not set here, so they are sent as the caller
         * computed them.
         */
        public long start;
        public long end;
        public String saddress;
        public String eaddress;
        public double mile;
        public double fuel;
        /**
         * duration is a float, while the distance, fuel and speed fields are doubles; each is sent
         * as the type declared here.
         */
        public float duration;
        /**
         * Top speed; mspeed is the average speed.
         */
        public double speed;
        public double mspeed;
    }

    public static class ResJO extends AppServerResJO {
        public static class Result {
            public String id;
            public String url;
        }

        /**
         * Holds the shared page's id and url; it is declared after the nested class but used the
         * same way.
         */
        public Result result;
    }

    public ShareTrackTask(QueryParams queryParams, ReqBodyJO bodyJO, AppServerTaskCallback<QueryParams, ReqBodyJO, ResJO> callback) {
        super(Request.Method.POST, CarAppServerUrl.SHARE_TRACK, queryParams, true, bodyJO, ResJO.class, callback);
    }
}
