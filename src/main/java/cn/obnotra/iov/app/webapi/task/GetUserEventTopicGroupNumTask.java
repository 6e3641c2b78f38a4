/*
 * GET request with only the user and session. The reply holds five totals, each as a String, so a
 * caller that needs a number has to parse it and must allow for a missing or non-numeric value.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Counts the user's topics, groups, activities, public accounts and friends.
 */
public class GetUserEventTopicGroupNumTask extends AppServerRequest<GetUserEventTopicGroupNumTask.QueryParams, Void, GetUserEventTopicGroupNumTask.ResJO> {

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
             * Totals arrive as text, e.g. "12": Integer.parseInt gives 12, while a blank value
             * throws NumberFormatException.
             */
            public String stotal;
            public String gtotal;
            public String atotal;
            public String ptotal;
            public String ftotal;
        }
    }

    public GetUserEventTopicGroupNumTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, UserAppServerUrl.GET_NUM_INFO, queryParams, true, ResJO.class, callback);
    }
}
