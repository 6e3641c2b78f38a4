/*
 * Posts a team's id and its full list of PassPointResJo points to the pass-point address,
 * replacing what the server holds. The reply has only the common status fields.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * Replaces a team's destination and pass points (an empty list clears them).
 */
public class PassPointModTask extends AppServerRequest<PassPointModTask.QueryParams, PassPointModTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * Group id of the team whose points change.
         */
        public String gid;
        /**
         * The whole set, not a list of changes: points left out are no longer held once the
         * replace succeeds.
         */
        public ArrayList<PassPointResJo> passpoints;
    }

    public PassPointModTask(QueryParams queryParams, BodyJO body, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        // Same POST form as the other tasks: query params, flag, body, plain reply class,
        // callback.
        super(Request.Method.POST, UserAppServerUrl.PASS_POINT_MOD, queryParams, true, body, AppServerResJO.class, callback);
    }
}
