/*
 * Lists the activity type tags with a GET to the discovery server. Only the caller's uid and sid
 * are sent, and each reply item pairs a numeric tag id with its display name.
 */
package cn.obnotra.iov.app.webapi.task;

import java.util.ArrayList;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Lists the activity type tags (for filtering and for searching by tag).
 */
public class GetActivityTags extends AppServerRequest<GetActivityTags.QueryParams, Void, GetActivityTags.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * The tags in the order the server sends them; no paging fields are sent or received.
             */
            public ArrayList<ResultItem> items;
        }

        public static class ResultItem {
            /**
             * The value to pass as tagid in GetActivityListTask, where 0 stands for any tag.
             */
            public int tagid;
            public String tagname;
        }
    }

    public GetActivityTags(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, DiscoveryAppServerUrl.GET_ACTIVITY_TAGS, queryParams, true, ResJO.class, callback);
    }
}
