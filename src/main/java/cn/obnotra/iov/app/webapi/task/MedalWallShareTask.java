/*
 * Posts a car id to the medal-wall share address and reads back a share description: an id, the
 * page url, title, text, SMS text and picture. The query params carry uid and sid, as in the other
 * tasks of this package.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Makes a share page of the car's medal wall.
 */
public class MedalWallShareTask extends AppServerRequest<MedalWallShareTask.QueryParams, MedalWallShareTask.BodyJO, MedalWallShareTask.ResJO> {

    public MedalWallShareTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<MedalWallShareTask.QueryParams, MedalWallShareTask.BodyJO, MedalWallShareTask.ResJO> callback) {
        // ResJO.class is written fully qualified, but it names the same nested type as the
        // callback's third type argument.
        super(Method.POST, CarAppServerUrl.MEDAL_WALL_SHARE, queryParams, true, bodyJO, MedalWallShareTask.ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * Id of the car whose medal wall is shared.
         */
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String id;
            public String url;
            public String title;
            public String content;
            /**
             * Separate text for sending the share by SMS, alongside the general content.
             */
            public String smscontent;
            public String pic;
        }
    }
}
