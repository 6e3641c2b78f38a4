/*
 * Sends one report to the group server: the constructor hands AppServerRequest the POST method,
 * the GROUP_INFORM URL, the uid and sid query parameters and the Body. It also names the plain
 * AppServerResJO as the reply type, so the callback gets only the shared reply fields and no
 * result data.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Reports a group ("4") or a user ("5") with a reason (id and text).
 */
public class GetGroupInformActivitesTask extends AppServerRequest<GetGroupInformActivitesTask.QueryParams, GetGroupInformActivitesTask.Body, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * Sent as the request body; mid names what is reported and type is its code, while informid
     * and content carry the chosen reason and its text.
     */
    public static class Body {
        public String mid;
        public String type;
        public int informid;
        public String content;
    }

    public GetGroupInformActivitesTask(QueryParams queryParams, Body body, AppServerTaskCallback<QueryParams, Body, AppServerResJO> callback) {
        super(Request.Method.POST, GroupAppServerUrl.GROUP_INFORM, queryParams, true, body, AppServerResJO.class, callback);
    }
}
