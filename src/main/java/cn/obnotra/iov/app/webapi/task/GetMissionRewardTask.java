/*
 * Sends a mission completion with code 1, passing BodyJO as the request body along with the uid
 * and sid query parameters, and reads back the reward amount. Nothing is stored locally, because
 * this task has no process() step.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.Map;

public class GetMissionRewardTask extends AppServerRequest<GetMissionRewardTask.QueryParams,
        GetMissionRewardTask.BodyJO,
        GetMissionRewardTask.ResJO> {

    public GetMissionRewardTask(QueryParams queryParams, BodyJO bodyJO,
                                AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(1, CommonDataServerUrl.COMPLETE_HONEY_TASK, queryParams, true,
                bodyJO, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public int taskNo;
        /**
         * Raw Map, so no key or value types are checked at compile time.
         */
        public Map param;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * Read from result as an int; the caller gets it only through the callback.
             */
            public int amount;
        }
    }
}
