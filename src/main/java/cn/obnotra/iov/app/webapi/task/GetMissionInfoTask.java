/*
 * Requests the user's current mission number, sending uid and sid as query parameters and no body.
 * There is no process() step, so the parsed ResJO goes to the callback without being stored.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class GetMissionInfoTask extends AppServerRequest<GetMissionInfoTask.QueryParams, Void,
        GetMissionInfoTask.ResJO> {


    public GetMissionInfoTask(QueryParams queryParams,
                              AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(0, CommonDataServerUrl.GET_CURRENT_TASK_INFO, queryParams, true,
                ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * Has the same int field name that GetMissionRewardTask.BodyJO sends, so a value read
             * here can be put straight into that body.
             */
            public int taskNo;
        }
    }
}
