/*
 * Posts the user's wish to go to an activity with a chosen participant. BodyJO names the activity
 * by id and type and names the participant, and it also carries an org id, a title and a picture.
 * The reply is a plain AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Marks that the user wants to go to an activity together with one of its participants.
 */
public class TogetherActivityTask extends AppServerRequest<TogetherActivityTask.QueryParams, TogetherActivityTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * actid is a long, while the other ids in the body are Strings; acttype tells which kind
         * of activity actid refers to.
         */
        public long actid;
        public int acttype;
        /**
         * The participant chosen.
         */
        public String touid;
        /**
         * orgid, title and pic are sent as the caller sets them; this class does not fill them in
         * from the activity.
         */
        public String orgid;
        public String title;
        public String pic;
    }

    public TogetherActivityTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, DiscoveryAppServerUrl.TOGETHER_ACTIVITY, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }
}
