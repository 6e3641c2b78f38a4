package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The merchant public account that sells a service (category) for a car, and whether the user
 * follows it.
 */
public class PublicBelongTask extends AppServerRequest<PublicBelongTask.QueryParams, Void, PublicBelongTask.ResJO> {

    public PublicBelongTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, PublicAppServerUrl.PUBLIC_BELONG, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
        @QueryParam(key = "category")
        public int category;
    }

    /** publicexist 1 when the merchant has a public account; attention 1 when followed. */
    public static class Result {
        public int publicexist;
        public int attention;
        public String merchantid;
        public String publicNo;
        public String publicname;
        public String gid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;
    }
}
