/*
 * Fetches the interest tags with a GET to GET_INTEREST_TAG, sending uid and sid, and parses the
 * reply into ResJO. The tags arrive as Label objects under result.result, a list nested one level
 * inside the reply's own result field, so readers must go through both levels.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.user.Label;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * Lists the interest tags a user can pick from: the common ones and the user's own
 * (GET_INTEREST_TAG).
 */
public class GetInterestTagTask extends AppServerRequest<GetInterestTagTask.QueryParams, Void, GetInterestTagTask.ResJO> {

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
             * Shares its name with the outer field; the tag list sits one level down, at
             * result.result.
             */
            public ArrayList<Label> result;
        }
    }

    public GetInterestTagTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, UserAppServerUrl.GET_INTEREST_TAG, queryParams, true, ResJO.class, callback);
    }
}
