/*
 * Sends an app id by POST, with the user's uid and sid in the query string, and reads back the
 * list of cars the app landed on. Each car in that list carries the app's url.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.applicationopen.model.AppUrlData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * Adds an app to every car of the user that can take it.
 */
public class AddAppToCarsTask extends AppServerRequest<AddAppToCarsTask.QueryParams, AddAppToCarsTask.BodyJO, AddAppToCarsTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String appid;
    }

    /**
     * The nested Result mirrors the server's result object, so the JSON maps onto app_urls by
     * field name.
     */
    public static class ResJO extends AppServerResJO {
        public static class Result {
            /**
             * The cars the app was added to, with the app's url on each.
             */
            public ArrayList<AppUrlData> app_urls;
        }

        public Result result;
    }

    /**
     * No cid is sent, unlike AddCarAppTask, so the body names only the app and not which cars get
     * it.
     */
    public AddAppToCarsTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(Request.Method.POST, ApplicationOpenServerUrl.ADD_APP_TO_CARS, queryParams, true, bodyJO, ResJO.class, callback);
    }
}
