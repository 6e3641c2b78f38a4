/*
 * Builds the POST request that asks the car server for a shareable drive report page. The query
 * object carries the user and session ids, and the body names the car, the period type and the
 * period start. The reply's result holds the share link, picture and texts.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Makes a share page of a car's drive report: type 1 the day, 2 the month, 3 the year that starts
 * at start (seconds). A report without driving gives no result.
 */
public class CarReportShareTask extends AppServerRequest<CarReportShareTask.QueryParams, CarReportShareTask.BodyJO, CarReportShareTask.ResJO> {

    /**
     * Posts the body to CAR_REPORT_SHARE with the flag true; the version check passes false there
     * because it sends no sid. The reply is parsed into ResJO and handed to callback.
     */
    public CarReportShareTask(QueryParams queryParams, BodyJO body, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(Request.Method.POST, CarAppServerUrl.CAR_REPORT_SHARE, queryParams, true, body, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;
        /**
         * Start of the period in seconds, for example the first second of a month when type is 2.
         */
        public long start;
        public int type;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * Share fields; smscontent is a text separate from content.
         */
        public static class Result {
            public String id;
            public String url;
            public String pic;
            public String title;
            public String content;
            public String smscontent;
        }
    }
}
