/*
 * POST request with uid and sid in the query and the group id plus the new nickname in the body.
 * The reply is the bare AppServerResJO, so nothing beyond the base reply comes back.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Sets the nickname the user goes by in one group (EDIT_MEMBER_NICKNAME).
 */
public class GroupMemberNameEditTask extends AppServerRequest<GroupMemberNameEditTask.QueryParams, GroupMemberNameEditTask.Body, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * gid picks the group, and the query uid picks whose nickname is set.
     */
    public static class Body {
        public String gid;
        public String nickname;
    }

    public GroupMemberNameEditTask(QueryParams queryParams, Body body, AppServerTaskCallback<QueryParams, Body, AppServerResJO> callback) {
        super(Request.Method.POST, GroupAppServerUrl.EDIT_MEMBER_NICKNAME, queryParams, true, body, AppServerResJO.class, callback);
    }
}
