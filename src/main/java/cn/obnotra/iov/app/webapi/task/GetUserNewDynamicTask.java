/*
 * Looks up another user's recent publishing by friendId, with the caller's own uid and sid as the
 * session. The reply gives a count as text and a list of picture addresses from one call.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * How many topics and activities a user published, with the pictures of the latest
 * (GET_USER_NEW_DYNAMIC).
 */
public class GetUserNewDynamicTask extends AppServerRequest<GetUserNewDynamicTask.QueryParams, Void, GetUserNewDynamicTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * Sent under the key fid, while userId stays the caller's own id.
         */
        @QueryParam(key = "fid")
        public String friendId;
    }

    public GetUserNewDynamicTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, DiscoveryAppServerUrl.GET_USER_NEW_DYNAMIC, queryParams, true, ResJO.class, callback);
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * newsnum must be parsed before arithmetic, e.g. "3" gives 3. Nothing here ties the size
         * of newspic to that count.
         */
        public static class Result {
            /** The count, as text. */
            public String newsnum;
            /** Picture addresses of the latest posts. */
            public ArrayList<String> newspic;
        }
    }
}
