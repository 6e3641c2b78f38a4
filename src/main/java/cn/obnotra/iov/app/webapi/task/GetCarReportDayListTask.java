/*
 * Builds a GET request for the days a car was driven. The user, session and car ids plus a start
 * and end time go out as query keys. The reply is read into ResJO as a list of
 * ReportDataBean.DayData that is handed to the callback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * The days a car was driven between start and end (seconds), one DayData each, oldest first.
 */
public class GetCarReportDayListTask extends AppServerRequest<GetCarReportDayListTask.QueryParams, Void, GetCarReportDayListTask.ResJO> {

    public GetCarReportDayListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, CarAppServerUrl.GET_CAR_REPORT_DAYS, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
        /**
         * start and end are longs in seconds, so a millisecond clock value must be divided by 1000
         * before it is set here.
         */
        @QueryParam(key = "start")
        public long start;
        @QueryParam(key = "end")
        public long end;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * The list stays null when the reply carries no result key, so callers check for null as
         * well as for an empty list.
         */
        public ArrayList<ReportDataBean.DayData> result;
    }
}
