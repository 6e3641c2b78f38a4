package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.bean.TeamCreateRequest;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

/**
 * Starts a team (location sharing): in an existing group led by a car (gid and cid), or in a new
 * circle made of the given members. The reply names the team's group and its start and end
 * (seconds).
 */
public class CreateTeamTask extends AppServerRequest<CreateTeamTask.QueryParams, CreateTeamTask.BodyJO, CreateTeamTask.ResJO>
        implements ResponsePostProcessor<CreateTeamTask.QueryParams, CreateTeamTask.BodyJO, CreateTeamTask.ResJO> {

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

    /** Keeps the team's start and end with me in it, as the group info does, before the team map opens. */
    @Override
    public ResJO process(EnhancedRequest<QueryParams, BodyJO, ResJO> request, ResJO response) throws Throwable {
        if (response.result != null && response.result.gid != null && !AppHelper.getInstance().getCircleTeamData()
                .saveCircleTeamInfo(response.result.gid, new CircleTeamInfo.ContentValuesBuilder().groupId(response.result.gid)
                        .teamStartTime(response.result.start).teamEndTime(response.result.end).userInTeam(1).build())) {
            Log.e("CreateTeamTask", ":保存群组组队信息失败");
        }
        return response;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }
}
