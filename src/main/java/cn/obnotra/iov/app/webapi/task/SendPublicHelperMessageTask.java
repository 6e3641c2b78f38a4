/*
 * Describes one POST that sends a message to a public account's helper chat. The session goes in
 * the query, and the sender, chat and message fields go in the body. Only the common response
 * fields come back.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Sends one message from mid (of mtype) to a public account's helper chat gid.
 */
public class SendPublicHelperMessageTask extends AppServerRequest<SendPublicHelperMessageTask.QueryParams,
        SendPublicHelperMessageTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String mid;
        public int mtype;
        /**
         * Unlike SendMessageTask's body, there is no gtype here, only the chat id.
         */
        public String gid;
        public int type;
        public String message;
    }

    /**
     * The callback receives a plain AppServerResJO.
     */
    public SendPublicHelperMessageTask(QueryParams queryParams, BodyJO bodyJO,
                                       AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, PublicAppServerUrl.SEND_PUBLIC_HELPER_MESSAGE, queryParams, true, bodyJO,
                AppServerResJO.class, callback);
    }
}
