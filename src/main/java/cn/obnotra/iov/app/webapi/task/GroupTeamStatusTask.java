/*
 * Builds a POST to the group team-status address. QueryParams carries the uid and sid pair, and
 * BodyJO carries the list of group ids. The reply is read into ResJO, whose result holds one
 * GroupStatusInfo per group. The caller gets it through an AppServerTaskCallback typed on the same
 * three classes.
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
 * Asks the team (location sharing) state of the given groups.
 */
public class GroupTeamStatusTask extends AppServerRequest<GroupTeamStatusTask.QueryParams, GroupTeamStatusTask.BodyJO, GroupTeamStatusTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * Group ids to ask about. The reply list reuses the name gids but holds GroupStatusInfo
         * entries, not strings.
         */
        public ArrayList<String> gids;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public ArrayList<GroupStatusInfo> gids;

            /**
             * A group's current or last team; start and end in seconds.
             */
            public static class GroupStatusInfo {
                /**
                 * Group id this entry answers for, matching one of the ids sent in BodyJO.
                 */
                public String gid;
                public long start;
                public long end;
            }
        }
    }

    public GroupTeamStatusTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        // The POST form of the super constructor takes the body as well as the query params;
        // ResJO.class names the type the reply is read into.
        super(Request.Method.POST, GroupAppServerUrl.GROUP_TEAM_STATUS, queryParams, true, bodyJO, ResJO.class, callback);
    }
}
