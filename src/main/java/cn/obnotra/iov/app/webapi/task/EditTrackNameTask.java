/*
 * Sends a POST to the car server that renames one track, with uid and sid as query fields and the
 * BodyJO as the body. The reply is the plain AppServerResJO, so the callback only learns whether
 * the rename was accepted.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Renames one track; type is the list it was shown in (0 all, 1 merged, 2 collected).
 */
public class EditTrackNameTask extends AppServerRequest<EditTrackNameTask.QueryParams, EditTrackNameTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String traceid;
        /**
         * The new name; this class sends it as given, with no empty or length check.
         */
        public String name;
        public int type;
    }

    public EditTrackNameTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, CarAppServerUrl.EDIT_TRACK_NAME, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }
}
