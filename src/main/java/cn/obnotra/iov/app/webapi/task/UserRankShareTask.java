/*
 * Posts a car id, a period start and a ranking type to RANK_SHARE, with the user's ids in the
 * query. It reads back a ResJO whose result holds the id and the URL of the share page.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Makes a share page of a car's ranking: type "0" all measures, "1" to "5" one measure, of the
 * period that starts at date (seconds).
 */
public class UserRankShareTask extends AppServerRequest<UserRankShareTask.QueryParams, UserRankShareTask.BodyJO, UserRankShareTask.ResJO> {

    public UserRankShareTask(QueryParams queryParams, BodyJO body, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(Request.Method.POST, CarAppServerUrl.RANK_SHARE, queryParams, true, body, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;
        /**
         * In seconds, so a Java millisecond time must be divided by 1000 before it is set here.
         */
        public long date;
        public String type;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * The two strings the server returns for the page it created.
         */
        public static class Result {
            public String id;
            public String url;
        }
    }
}
