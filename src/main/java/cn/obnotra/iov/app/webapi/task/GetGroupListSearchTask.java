/*
 * Searches groups by posting the search text in Body.content to SEARCH_GROUP, with the session's
 * uid and sid as query parameters. AppServerRequest is told to parse the reply as ResJO, and the
 * callback is typed on the same QueryParams, Body and ResJO, so it sees the request it belongs to
 * alongside the parsed matches.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * Searches the public groups by name or number.
 */
public class GetGroupListSearchTask extends AppServerRequest<GetGroupListSearchTask.QueryParams, GetGroupListSearchTask.Body, GetGroupListSearchTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Body {
        /**
         * The one body field; the same text is matched against group names and group numbers, so
         * no separate field says which kind was typed.
         */
        public String content;
    }

    /**
     * Adds result.items to the shared reply fields, one Items per matching group; the fields are
     * plain public members filled by the reply parser, with no defaults set here.
     */
    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public ArrayList<Items> items;
        }

        public static class Items {
            public String gid;
            public String gname;
            public String gnumber;
            public String gpic;
            public String gdes;
            public int male;
            public int fmale;
        }
    }

    public GetGroupListSearchTask(QueryParams queryParams, Body body, AppServerTaskCallback<QueryParams, Body, ResJO> callback) {
        super(Request.Method.POST, GroupAppServerUrl.SEARCH_GROUP, queryParams, true, body, ResJO.class, callback);
    }
}
