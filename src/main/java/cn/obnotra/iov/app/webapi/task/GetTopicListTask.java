/*
 * Each call fetches one page: the caller sends a condition and the param cursor, and the reply
 * carries that page's topics plus a new param. To get the next page, copy result.param into
 * QueryParams.param of a new task, sending the same condition as before.
 */
package cn.obnotra.iov.app.webapi.task;

import java.util.ArrayList;

import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Pages through topics matching a condition (JSON text, e.g. {"type":"6","label":"..."} for a
 * label, {"type":"100"} for my own); param is the server's cursor from the previous page.
 */
public class GetTopicListTask extends AppServerRequest<GetTopicListTask.QueryParams, Void, GetTopicListTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "condition")
        public String condition;
        /**
         * For later pages, set this to result.param from the previous reply; what the first
         * request sends is up to the caller.
         */
        @QueryParam(key = "param")
        public String param;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public ArrayList<TopicResJo> subjectlists;
            /**
             * Cursor for the next page, to be fed back as the param query value.
             */
            public String param;
        }
    }

    public GetTopicListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, DiscoveryAppServerUrl.GET_TOPIC_LIST, queryParams, true, ResJO.class, callback);
    }
}
