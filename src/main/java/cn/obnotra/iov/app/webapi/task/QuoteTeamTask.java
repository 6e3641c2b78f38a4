/*
 * Leaves a team by POSTing its group id, with session and user ids as query parameters. After the
 * response, process reads the group id back from the request body. It then writes a local team row
 * for that group with userInTeam set to 0. A failed save is only logged, and the response is still
 * returned.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

/**
 * 退出车队
 */
public class QuoteTeamTask extends AppServerRequest<QuoteTeamTask.QueryParams, QuoteTeamTask.Body, QuoteTeamTask.ResJO>
        implements ResponsePostProcessor<QuoteTeamTask.QueryParams, QuoteTeamTask.Body, QuoteTeamTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;

    }

    public static class ResJO extends AppServerResJO {
        /**
         * Has no fields, so any result content in the response is not kept.
         */
        public class ResultItem {
        }

        public ResultItem result;
    }

    public static class Body {

        public String gid;
    }

    public QuoteTeamTask(QueryParams queryParams, Body body, AppServerTaskCallback<QueryParams, Body, ResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.TEAM_OUT, queryParams, true, body, ResJO.class, callback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Body, ResJO> request, ResJO response) throws Throwable {
        AppHelper app = AppHelper.getInstance();

        // The group id is taken from the sent body, not from the response, since the result
        // carries no data.
        String mGroupId = request.getBodyObject().gid;
        // Only the group id and userInTeam are set, with 0 recording that the user is no longer in
        // this team.
        ContentValues contentValues = new CircleTeamInfo.ContentValuesBuilder()
                .groupId(mGroupId)
                .userInTeam(0)
                .build();

        boolean result = app.getCircleTeamData().saveCircleTeamInfo(mGroupId, contentValues);
        if (!result) {
            // Failure is logged only; callers still receive the response as normal.
            Log.e("CreateTeamTask", ":保存群组组队信息失败");
        }

        return response;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

}
