/*
 * POSTs a sign-up for one activity, with the session in the query string. The reply carries only
 * the base AppServerResJO status.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Signs the user up for an activity with a car, a phone number and a greeting, from where the
 * user is.
 */
public class ApplyActivityTask extends AppServerRequest<ApplyActivityTask.QueryParams, ApplyActivityTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * actid is the activity and cid is the car chosen for it. mobile and words are the contact
     * number and greeting. lat and lng are the user's position at the time of sign-up, sent as
     * JSON numbers.
     */
    public static class BodyJO {
        public long actid;
        public String cid;
        public String mobile;
        public String words;
        public double lat;
        public double lng;
    }

    /**
     * The constructor fixes POST and APPLY_ACTIVITY. Only the body varies between sign-ups.
     */
    public ApplyActivityTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, DiscoveryAppServerUrl.APPLY_ACTIVITY, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }
}
