/*
 * Sends a POST asking to join a group directly. User and session ids go as query parameters, and
 * the group id, reason and source go in the body. The task does no post-processing, so the parsed
 * flag and tip reach the callback as returned.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;
import cn.cstonline.peldeno3.R;

import com.android.volley.Request;

/**
 * 直接加入群组
 */
public class JoinGroupTask extends AppServerRequest<JoinGroupTask.QueryParams,
        JoinGroupTask.Body, JoinGroupTask.ResJO> {
    /**
     * Source label for joins that come from a friend's invitation; the value keeps its leading
     * space.
     */
    public static final String SOUSE_FROM_INVITE_FRIEND = " 好友邀请";

    /**
     * Resolved from a string resource when the class is initialized, so AppHelper's context must
     * already be available the first time this class is used.
     */
    public static final String SOUSE_FROM_SEARCH_GROUP = AppHelper.getInstance().getContext().getString(R.string.group_search);

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Body {
        public String gid;
        public String reason;
        public String source;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static final class Result {
            public int flag;
            public String tip;
        }
    }

    public JoinGroupTask(QueryParams queryParams, Body body, AppServerTaskCallback<QueryParams, Body, ResJO> callback) {
        // POST with both query parameters and a body, unlike the GET tasks that send only query
        // parameters.
        super(Request.Method.POST, GroupAppServerUrl.JOIN_GROUP, queryParams, true, body, ResJO.class, callback);
    }
}
