/*
 * Sends a POST to the car server that removes one car from every circle in a single call. uid and
 * sid go in the query, the car id goes in the body, and the reply is the plain AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Takes a car out of all its circles.
 */
public class ExitAllGroupsTask extends AppServerRequest<ExitAllGroupsTask.QueryParams, ExitAllGroupsTask.BodyJO, AppServerResJO> {

    public ExitAllGroupsTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<ExitAllGroupsTask.QueryParams, ExitAllGroupsTask.BodyJO, AppServerResJO> callback) {
        super(Method.POST, CarAppServerUrl.EXIT_ALL_GROUPS, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * The car whose memberships all end; one call covers every circle, so no group id is sent.
         */
        public String cid;
    }
}
