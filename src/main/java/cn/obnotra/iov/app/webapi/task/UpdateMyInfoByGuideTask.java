/*
 * Builds a POST to UPDATE_USER_INFO whose body carries only a nickname, with the user's ids in the
 * query. The server's answer is read as the plain AppServerResJO, and nothing is written to the
 * local user row here.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Sets the nickname of a user who has none yet, from the guide after binding a mobile
 * (UPDATE_USER_INFO).
 */
public class UpdateMyInfoByGuideTask extends AppServerRequest<UpdateMyInfoByGuideTask.QueryParams, UpdateMyInfoByGuideTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * The only field this body has, so no other profile field can be sent through this task.
     */
    public static class BodyJO {
        public String nickname;
    }

    public UpdateMyInfoByGuideTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.UPDATE_USER_INFO, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }
}
