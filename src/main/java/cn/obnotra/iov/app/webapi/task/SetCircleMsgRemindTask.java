/*
 * Builds a POST request that switches a circle's message reminders. The caller fills QueryParams
 * with its session identity and ReqBodyJO with the circle and the switch value. It then hands both
 * and a callback to the constructor, and the superclass reads the reply as a plain AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Turns message reminders of one circle (group chat) on (1) or off (0).
 */
public class SetCircleMsgRemindTask extends AppServerRequest<SetCircleMsgRemindTask.QueryParams, SetCircleMsgRemindTask.ReqBodyJO, AppServerResJO> {

    /**
     * Caller identity; each field's annotation names the query key it is sent under.
     */
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ReqBodyJO {
        /**
         * Id of the circle whose reminders change.
         */
        public String gid;
        /**
         * Switch value as an int; the constructor passes it on without checking that it is 1 or 0.
         */
        public int remind;
    }

    public SetCircleMsgRemindTask(QueryParams queryParams, ReqBodyJO bodyJO, AppServerTaskCallback<QueryParams, ReqBodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, GroupAppServerUrl.SET_CIRCLE_MSG_REMIND, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }
}
