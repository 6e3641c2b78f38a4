/*
 * Describes one POST that reports an action which earns points. The session goes in the query, and
 * the action type and its extra text go in the body. Only the common response fields are returned.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * 用户做了一件加成长值/积分的事（type：1 进入酷音，3 打开车友圈地图 ...），data 为附带内容
 */
public class SendPointsGrowUpTask extends AppServerRequest<SendPointsGrowUpTask.QueryParams, SendPointsGrowUpTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * An int, so an unset type is sent as 0, which matches none of the listed codes.
         */
        public int type;
        public String data;
    }

    /**
     * The callback receives a bare AppServerResJO, since there are no result fields to read.
     */
    public SendPointsGrowUpTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.GROW_UP_SEND_POINTS, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }
}
