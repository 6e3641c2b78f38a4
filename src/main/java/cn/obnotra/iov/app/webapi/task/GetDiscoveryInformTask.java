/*
 * Builds a POST request that reports content. It sends the user and session as query keys and the
 * report itself as a Body. The reply is read as a plain AppServerResJO, so only the common reply
 * fields come back.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Reports a topic ("0"), activity ("1"), topic comment ("2") or activity comment ("3") with a
 * reason (id and text).
 */
public class GetDiscoveryInformTask extends AppServerRequest<GetDiscoveryInformTask.QueryParams, GetDiscoveryInformTask.Body, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Body {
        /**
         * id names the reported item, and type, a String, tells which kind it is: "0", "1", "2" or
         * "3".
         */
        public String id;
        public String type;
        /**
         * informid is the chosen reason's id; content is the reason's text.
         */
        public int informid;
        public String content;
    }

    public GetDiscoveryInformTask(QueryParams queryParams, Body body, AppServerTaskCallback<QueryParams, Body, AppServerResJO> callback) {
        // Unlike the GET tasks, this call passes the body between the query params and the reply
        // class.
        super(Request.Method.POST, DiscoveryAppServerUrl.DISCOVERY_INFORM, queryParams, true, body, AppServerResJO.class, callback);
    }
}
