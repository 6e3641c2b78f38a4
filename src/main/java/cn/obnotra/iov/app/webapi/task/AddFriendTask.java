package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Asks friendid to be my friend (ADD_FRIEND); content is the validation message, null when the user
 * asks for none (then we are friends at once).
 */
public class AddFriendTask extends AppServerRequest<AddFriendTask.QueryParams, AddFriendTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String friendid;
        public String content;
    }

    public AddFriendTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.ADD_FRIEND, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }
}
