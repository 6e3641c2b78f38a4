package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.applicationopen.model.AppUrlData;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * Fetches an app's details and whether it is on the user's cars.
 */
public class GetAppDetailTask extends AppServerRequest<GetAppDetailTask.QueryParams, Void, GetAppDetailTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "appid")
        public String appid;
    }

    public static class ResJO extends AppServerResJO {
        public static class ResultItem {
            public CarAppInfo info;
            /**
             * 1 added to the user's cars, 3 cannot be added (prompt says why), else not added.
             */
            public int app_cars_status;
            public String prompt;
            /**
             * One entry per car that has the app.
             */
            public ArrayList<AppUrlData> app_urls;
        }

        public ResultItem result;
    }

    public GetAppDetailTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, ApplicationOpenServerUrl.GET_APP_DETAIL, queryParams, true, ResJO.class, callback);
    }
}
