/*
 * Builds a GET request for a car's last reported body state. The user, session and car ids and a
 * time go out as query keys. The Result in ResJO holds the arm state and one int per door, light
 * and the trunk.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;

/**
 * The car body state the device last reported at or before time (seconds; 0: now). 1 open / on,
 * 0 closed / off; arm 1 armed, 0 disarmed, -1 unknown.
 */
public class GetCarSecurityTask extends AppServerRequest<GetCarSecurityTask.QueryParams, Void, GetCarSecurityTask.ResJO> {

    public GetCarSecurityTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        // Method resolves through the superclass chain, which is why this file needs no Request
        // import, unlike its neighbours.
        super(Method.GET, CarAppServerUrl.GET_CAR_SECURITY, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
        @QueryParam(key = "time")
        public long time;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result implements Serializable {
            /**
             * arm starts at -1, and Gson keeps this value when the key is absent because Result
             * has a no-argument constructor. A reply without arm therefore reads as unknown rather
             * than as 0, disarmed.
             */
            public int arm = -1;
            /** Doors: left/right, front/back. */
            public int lfd;
            /**
             * Unlike arm, these fields default to 0, so a missing key reads as closed or off.
             */
            public int lbd;
            public int rfd;
            public int rbd;
            /** Low and high beam. */
            public int lbh;
            public int ubh;
            /** Trunk. */
            public int bd;
        }
    }
}
