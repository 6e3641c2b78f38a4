/*
 * Starts sharing one car's position with people outside the app. BodyJO gives the car and how long
 * the share lasts, and the POST goes to the team outer-share endpoint. The reply is parsed into
 * ResJO, whose Result holds the link of the page that shows the position.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Starts sharing the position of car cid with people outside the app for time seconds
 * (TEAM_OUTER_SHARE); the result is the page that shows it.
 */
public class TeamOuterShareTask extends AppServerRequest<TeamOuterShareTask.QueryParams, TeamOuterShareTask.BodyJO, TeamOuterShareTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;
        /**
         * Length of the share in seconds; for example, 3600 keeps the position visible for one
         * hour.
         */
        public int time;
    }

    public TeamOuterShareTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.TEAM_OUTER_SHARE, queryParams, true, bodyJO, ResJO.class, callback);
    }

    /**
     * Adds the page link to the common reply; url is what the caller passes on to the outside
     * viewers.
     */
    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String url;
        }
    }
}
