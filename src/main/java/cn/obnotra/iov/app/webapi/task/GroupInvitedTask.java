/*
 * POST request that carries the session in the query (uid, sid) and the invitation in the body,
 * which is the group id and a list of users. Both go to the same constructor, and the reply's
 * result holds only a tip for display.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * Invites users into a group; tip is the server's text for the user.
 */
public class GroupInvitedTask extends AppServerRequest<GroupInvitedTask.QueryParams, GroupInvitedTask.Body, GroupInvitedTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Body {
        public String gid;
        /**
         * Each invitee is an object with a uid field, not a bare string, e.g. [{uid: "a"}, {uid:
         * "b"}] for two users.
         */
        public ArrayList<Invited> invited;

        public static class Invited {
            public String uid;
        }
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String tip;
        }
    }

    public GroupInvitedTask(QueryParams queryParams, Body body, AppServerTaskCallback<QueryParams, Body, ResJO> callback) {
        super(Request.Method.POST, GroupAppServerUrl.GROUP_INVITE, queryParams, true, body, ResJO.class, callback);
    }
}
