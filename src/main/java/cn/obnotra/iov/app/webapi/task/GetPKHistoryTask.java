/*
 * Unlike the GET tasks beside it, this one POSTs. The user and session ids go as query parameters,
 * while the batch id travels in BodyJO, and the constructor hands both plus ResJO.class to the
 * base request. Each returned item pairs a champion with a defier, each an Actor with car name,
 * picture and two measured values.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * The PKs of one batch (the challenges against one champion in one measure), newest first.
 * winner: 1 the defier won, 2 lost, 3 draw.
 */
public class GetPKHistoryTask extends AppServerRequest<GetPKHistoryTask.QueryParams, GetPKHistoryTask.BodyJO, GetPKHistoryTask.ResJO> {

    public GetPKHistoryTask(QueryParams queryParams, BodyJO body, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        // This super overload takes the body between the boolean and the response class, an
        // overload the GET tasks here do not use.
        super(Request.Method.POST, CarAppServerUrl.GET_PK_HISTORY, queryParams, true, body, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String pkbatch;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public ArrayList<ResultItem> pkhistory;

            public static class ResultItem {
                public String pkid;
                public int type;
                /** Seconds. */
                public long time;
                /**
                 * Coded from the defier's side, so for the champion a 1 means a loss and a 2 means
                 * a win.
                 */
                public int winner;
                public Actor champion;
                public Actor defier;
            }

            public static class Actor {
                public String uid;
                public String cid;
                public String carname;
                public String carpath;
                public double value1;
                public double value2;
            }
        }
    }
}
