/*
 * Describes one GET call to the award-description URL: the constructor hands AppServerRequest the
 * method, URL, query fields and ResJo as the response class, and the outcome goes to the callback.
 * QueryParams carries user id, session id and the entry type, and the answer is a list of awards,
 * each with a title, a text and an icon.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * The privileges a certified vehicle licence brings, for one entry type.
 */
public class QueryUserAwardTask extends AppServerRequest<QueryUserAwardTask.QueryParams, Void, QueryUserAwardTask.ResJo> {

    /**
     * A GET carries no body, so the body type is Void and the super call uses the form without a
     * body argument.
     */
    public QueryUserAwardTask(QueryParams queryParams, AppServerTaskCallback<QueryUserAwardTask.QueryParams, Void, QueryUserAwardTask.ResJo> callback) {
        super(Method.GET, UserAppServerUrl.GET_USER_AWARD_DESC, queryParams, true, QueryUserAwardTask.ResJo.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * The type is a String, so the caller passes the entry type already as text.
         */
        @QueryParam(key = "type")
        public String type;
    }

    public static class ResJo extends AppServerResJO {
        public ArrayList<Award> result;

        public static class Award {
            public String title;
            public String desc;
            public String icon;
        }
    }
}
