/*
 * Posts a PK id to the PK share address and reads back the id and url of the share page; uid and
 * sid travel as query params.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Makes a share page of one PK result.
 */
public class PkResultTask extends AppServerRequest<PkResultTask.QueryParams, PkResultTask.BodyJO, PkResultTask.ResJO> {

    public PkResultTask(QueryParams queryParams, BodyJO body, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        // The constructor sits before the nested types but uses them just as the other tasks do.
        super(Request.Method.POST, CarAppServerUrl.PK_SHARE, queryParams, true, body, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * Id of the PK whose result is shared.
         */
        public String pkid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String id;
            /**
             * Address of the share page to open or pass on.
             */
            public String url;
        }
    }
}
