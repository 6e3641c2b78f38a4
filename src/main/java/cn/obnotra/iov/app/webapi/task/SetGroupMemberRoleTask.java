/*
 * Posts a role change for one member of one group. The caller fills in its session identity, names
 * the group and the member in BodyJO and picks a role code. The reply comes back through the
 * callback as a plain AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Gives a group member a role: 1 member, 2 admin, 3 owner (the owner then becomes an admin).
 */
public class SetGroupMemberRoleTask extends AppServerRequest<SetGroupMemberRoleTask.QueryParams, SetGroupMemberRoleTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * gid selects the group, and mid selects the member within it.
         */
        public String gid;
        public String mid;
        /**
         * Role code as listed on the class. Nothing here checks the range, so any other int is
         * sent as it is.
         */
        public int role;
    }

    public SetGroupMemberRoleTask(QueryParams queryParams, BodyJO body, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, GroupAppServerUrl.SET_GROUP_MEMBER_ROLE, queryParams, true, body, AppServerResJO.class, callback);
    }
}
