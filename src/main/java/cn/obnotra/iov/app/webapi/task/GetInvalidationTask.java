package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Asks the server to send an SMS code to a mobile number for a signed-in user (GET_VALIDATION_CODE);
 * type tells what the code is for (2 bind a mobile, 4 login password, 5 pay password, 7 gesture).
 */
public class GetInvalidationTask extends AppServerRequest<GetInvalidationTask.QueryParams, Void, GetInvalidationTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "mobile")
        public String mobile;
        @QueryParam(key = "type")
        public String type;
    }

    public static class ResJO extends AppServerResJO {
    }

    public GetInvalidationTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, UserAppServerUrl.GET_VALIDATION_CODE, queryParams, true, ResJO.class, callback);
    }
}
