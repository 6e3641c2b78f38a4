/*
 * Fetches one page of a car's traffic violations with a GET, with cid and page joining uid and sid
 * as query params. The reply either points to a setup url or lists the violations as BreakBody
 * items.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of my car's violations; isconfig "1" asks the user to set up the query first.
 */
public class QueryCarBreakRuleTask extends AppServerRequest<QueryCarBreakRuleTask.QueryParams, Void, QueryCarBreakRuleTask.ResJO> {

    public QueryCarBreakRuleTask(QueryParams queryParams, AppServerTaskCallback<QueryCarBreakRuleTask.QueryParams, Void, QueryCarBreakRuleTask.ResJO> callback) {
        super(Method.GET, CarAppServerUrl.QUERY_CAR_BREAK_RULE, queryParams, true, QueryCarBreakRuleTask.ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
        /**
         * Page number to fetch; an unset int goes as 0.
         */
        @QueryParam(key = "page")
        public int page;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * Compared as a String: "1" means the query must be set up first, through config_url.
             */
            public String isconfig;
            /**
             * Address of the setup page for the query.
             */
            public String config_url;
            public int fillwz;
            /**
             * Violations on this page, as BreakBody items.
             */
            public ArrayList<BreakBody> lists;

            /** date "yyyy-MM-dd HH:mm:ss"; handled "1" when dealt with. */
            public static class BreakBody implements Serializable {
                public String id;
                /**
                 * Text to parse with the pattern given in the class comment.
                 */
                public String date;
                public String area;
                public String act;
                public String code;
                /**
                 * fen and money arrive as strings, not numbers, so parse them before any
                 * arithmetic.
                 */
                public String fen;
                public String money;
                /**
                 * A String: compare it with "1", not as a number.
                 */
                public String handled;
            }
        }
    }
}
