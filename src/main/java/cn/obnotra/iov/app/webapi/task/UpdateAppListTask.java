/*
 * Saves the display order of a car's apps. The body names the car and carries the full ordered
 * list of app ids. The POST goes to the app-list endpoint, and the reply is a plain
 * AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.List;

/**
 * Saves the order of a car's apps; appids is the whole list in display order.
 */
public class UpdateAppListTask extends AppServerRequest<UpdateAppListTask.QueryParams, UpdateAppListTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;
        /**
         * The list order is the display order; for example, [b, a, c] shows b first. Every app
         * belongs in the list, since it stands for the whole arrangement.
         */
        public List<String> appids;
    }

    public UpdateAppListTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, ApplicationOpenServerUrl.UPDATE_APP_LIST, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }
}
