/*
 * Fetches the roster of a group's location-sharing team with a GET to TEAM_MEMBER_LIST, a URL
 * taken from UserAppServerUrl rather than GroupAppServerUrl. gid in the query picks the group; the
 * reply gives the leader's id in head and every entry in members. Member is Serializable, which
 * lets entries pass through Java serialization, Android Intent extras for one.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The members of a group's team (location sharing): users and cars that joined, and visitors
 * (mtype "55") that follow the shared position from outside.
 */
public class GetGroupTeamMemberListTask extends AppServerRequest<GetGroupTeamMemberListTask.QueryParams, Void, GetGroupTeamMemberListTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "gid")
        public String groupId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /** The user who leads the team. */
            public String head;
            public ArrayList<Member> members;
        }

        /**
         * Nested here and distinct from the Member bean that GetGroupMemberTask uses, though the
         * names match; take care which one is imported.
         */
        public static class Member implements Serializable {
            public String mid;
            /**
             * A string code compared as text, so a visitor test must be "55".equals(mtype), not an
             * int comparison.
             */
            public String mtype;
            public String nickname;
            public String remark;
            public String path;
        }
    }

    public GetGroupTeamMemberListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, UserAppServerUrl.TEAM_MEMBER_LIST, queryParams, true, ResJO.class, callback);
    }
}
