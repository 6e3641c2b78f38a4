/*
 * POSTs one car id and one app id, with the session in the query string. The reply is the generic
 * AppServerResJO status.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Adds an app to one car.
 */
public class AddCarAppTask extends AppServerRequest<AddCarAppTask.QueryParams, AddCarAppTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * cid and appid together pick a single car and app. AddAppToCarsTask sends appid alone.
     */
    public static class BodyJO {
        public String cid;
        public String appid;
    }

    /**
     * The reply class is the plain AppServerResJO, so the callback learns only whether the call
     * was accepted.
     */
    public AddCarAppTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, ApplicationOpenServerUrl.ADD_CAR_APP, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }
}
