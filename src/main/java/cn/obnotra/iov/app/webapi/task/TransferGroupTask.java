/*
 * Posts a handover of a team's lead. The body names the group and the member who takes over, the
 * query params carry the current user's session, and the reply is a plain AppServerResJO. The URL
 * constant comes from UserAppServerUrl, not from GroupAppServerUrl.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Hands the lead of a group's team to another team member.
 */
public class TransferGroupTask extends AppServerRequest<TransferGroupTask.QueryParams, TransferGroupTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * gid picks the group, and mid is the member who becomes the lead.
         */
        public String gid;
        public String mid;
    }

    public TransferGroupTask(QueryParams queryParams, BodyJO body, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.TEAM_TRANSFER, queryParams, true, body, AppServerResJO.class, callback);
    }
}
