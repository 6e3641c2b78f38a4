/*
 * Fetches one activity's details with a GET to the discovery server. The query carries the caller,
 * the activity id and its type, and result maps straight to an ActivityEntity with no wrapping
 * list. No body is sent.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Fetches an activity's details with the user's state in it (applied, collected, group).
 */
public class GetActivityIntroTask extends AppServerRequest<GetActivityIntroTask.QueryParams, Void, GetActivityIntroTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "actid")
        public long actid;
        /**
         * Activity type code, sent next to actid; the server receives both.
         */
        @QueryParam(key = "acttype")
        public int acttype;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * The activity sits directly in result, unlike the list calls, which wrap their entities
         * in an items list.
         */
        public ActivityEntity result;
    }

    public GetActivityIntroTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, DiscoveryAppServerUrl.GET_ACTIVITY_INTRO, queryParams, true, ResJO.class, callback);
    }
}
