/*
 * Sends a POST to DELETE_TOPIC with no body; the topic id travels as subid alongside uid and sid.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Deletes one of the user's own topics.
 */
public class DeleteTopicTask extends AppServerRequest<DeleteTopicTask.QueryParams, Void, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * The topic to delete; it is the only input besides the user's ids.
         */
        @QueryParam(key = "subid")
        public String subid;
    }

    /**
     * Uses the bodiless overload with POST, so Void is the body type.
     */
    public DeleteTopicTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, AppServerResJO> callback) {
        super(Request.Method.POST, DiscoveryAppServerUrl.DELETE_TOPIC, queryParams, true, AppServerResJO.class, callback);
    }
}
