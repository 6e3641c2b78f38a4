/*
 * Posts the acceptance of a pending friend request. The caller puts its session identity in
 * QueryParams and the requester's id in BodyJO. The constructor passes both with the callback to
 * the superclass, which reads the reply as a plain AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Agrees to the friend request of friendid (VARIFY_FRIEND): we are friends afterwards.
 */
public class SetFriendRequestVerityTask extends AppServerRequest<SetFriendRequestVerityTask.QueryParams,
        SetFriendRequestVerityTask.BodyJO, AppServerResJO> {

    /**
     * Identifies the accepting user and session under the query keys uid and sid.
     */
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * Id of the user whose request is being accepted; it is the body's only field.
         */
        public String friendid;
    }

    public SetFriendRequestVerityTask(QueryParams queryParams, BodyJO bodyJO,
                                      AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.VARIFY_FRIEND, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }
}
