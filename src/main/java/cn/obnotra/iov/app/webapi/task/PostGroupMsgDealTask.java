/*
 * Posts a decision on a circle request to the deal-group-message address and reads back a flag
 * string saying what the decision led to. uid and sid travel as query params.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Agrees to (1) or refuses (0) a circle request; result.flag tells what it came to.
 */
public class PostGroupMsgDealTask extends AppServerRequest<PostGroupMsgDealTask.QueryParams, PostGroupMsgDealTask.BodyJO, PostGroupMsgDealTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String type;
        /**
         * Id of the request being answered, read together with type.
         */
        public String bizid;
        /**
         * Left unset, this int stays 0, which the class comment lists as a refusal.
         */
        public int agree;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * A String, so compare its value as text rather than as a number.
             */
            public String flag;
        }
    }

    public PostGroupMsgDealTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(Request.Method.POST, GroupAppServerUrl.DEAL_GROUP_MSG, queryParams, true, bodyJO, ResJO.class, callback);
    }
}
