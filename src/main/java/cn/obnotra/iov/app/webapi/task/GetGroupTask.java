/*
 * Looks up the chat group id for a given thing by POSTing a BodyJO, an id plus a type code, to
 * GET_GROUP with uid and sid in the query. The reply's result.gid is its only data field beyond
 * the shared AppServerResJO ones.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * The chat group of something (GET_GROUP): type "1" the one-to-one group with user id, "2" the
 * group of car id, "3" a service provider's, "8" a public account's.
 */
public class GetGroupTask extends AppServerRequest<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * id is read according to type as listed in the class comment; both are strings, so the type
     * code goes out as text such as "2", not as a number.
     */
    public static class BodyJO {
        public String id;
        public String type;
    }

    public static class ResJO extends AppServerResJO {
        public static class Result {
            /**
             * The group id this lookup resolves to, ready for the tasks that take a gid query
             * parameter.
             */
            public String gid;
        }

        public Result result;
    }

    public GetGroupTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(Request.Method.POST, GroupAppServerUrl.GET_GROUP, queryParams, true, bodyJO, ResJO.class, callback);
    }
}
