package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.TeamCreateRequest;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * Starts a team (location sharing): in an existing group led by a car (gid and cid), or in a new
 * circle made of the given members. The reply names the team's group and its start and end
 * (seconds).
 */
public class CreateTeamTask extends AppServerRequest<CreateTeamTask.QueryParams, CreateTeamTask.BodyJO, CreateTeamTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String gid;
        public String cid;
        public ArrayList<TeamCreateRequest> members;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String gid;
            public String gtype;
            public long start;
            public long end;
        }
    }

    /** With members set the team gets a new circle, otherwise it starts in gid. */
    public CreateTeamTask(QueryParams queryParams, BodyJO body, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(Request.Method.POST, body.members != null ? UserAppServerUrl.CREATE_TEAM_CIRCLE : UserAppServerUrl.CREATE_TEAM,
                queryParams, true, body, ResJO.class, callback);
    }
}
