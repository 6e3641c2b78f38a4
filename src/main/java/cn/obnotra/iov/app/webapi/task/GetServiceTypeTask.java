/*
 * Builds a GET request from a filled QueryParams and reads the reply as a ResJO. The caller
 * creates the task with both and a callback typed on the same pair, so the parsed categories reach
 * that callback. The task keeps no state of its own between calls.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * The services a merchant (of group type gtype) offers to request in its chat.
 */
public class GetServiceTypeTask extends AppServerRequest<GetServiceTypeTask.QueryParams, Void, GetServiceTypeTask.ResJO> {

    /**
     * Each field is sent under its annotation key, not its field name, so renaming a field leaves
     * the wire name unchanged.
     */
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "merchantid")
        public String merchantId;
        @QueryParam(key = "gtype")
        public String groupType;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public ArrayList<ResultItem> category;

            /**
             * One entry per service; id, name and type all stay text as the server sends them.
             */
            public static class ResultItem {
                public String id;
                public String name;
                public String type;
            }
        }
    }

    public GetServiceTypeTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, PublicAppServerUrl.GET_SERVICE_TYPE, queryParams, true, ResJO.class, callback);
    }
}
