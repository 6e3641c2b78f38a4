/*
 * Sends the ids of chat messages the client has received, by POST to CONFIRM_MESSAGE_RECEIVED. The
 * reply is only the common AppServerResJO and has no result.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * Tells the server which downloaded chat messages arrived, so it stops delivering them.
 */
public class ConfirmMessageReceivedTask extends AppServerRequest<ConfirmMessageReceivedTask.QueryParams, ConfirmMessageReceivedTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * Ids of the received messages; several can be confirmed in one request.
         */
        public ArrayList<String> msglist;
    }

    /**
     * The flag is true and both ids are expected in queryParams, as in the other chat tasks.
     */
    public ConfirmMessageReceivedTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, ChatAppServerUrl.CONFIRM_MESSAGE_RECEIVED, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }
}
