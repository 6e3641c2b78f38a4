/*
 * Fetches the user's remaining Libao score with a GET to GET_LIBAO_SCORE, sending uid and sid, and
 * parses the reply into ResJO. The score arrives as result.rescores, an int, so if the parser
 * never sets it, it keeps Java's default of 0 rather than being null.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Fetches the user's remaining Libao score.
 */
public class GetLibaoScoreTask extends AppServerRequest<GetLibaoScoreTask.QueryParams, Void, GetLibaoScoreTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public int rescores;
        }
    }

    public GetLibaoScoreTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, UserAppServerUrl.GET_LIBAO_SCORE, queryParams, true, ResJO.class, callback);
    }
}
