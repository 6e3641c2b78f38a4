/*
 * Asks by GET for one car's daily-report tip, passing uid, sid and cid in the query string. It
 * maps the reply's result onto ReportTipData.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import cn.obnotra.iov.app.report.bean.ReportTipData;

/**
 * The reminder tip of a car's daily report, computed from its current data.
 */
public class CarNewReportTipTask extends AppServerRequest<CarNewReportTipTask.QueryParams, Void, CarNewReportTipTask.ResJO> {

    /**
     * This is the GET form with no body argument, hence Void as the body type.
     */
    public CarNewReportTipTask(QueryParams queryParams, AppServerTaskCallback<CarNewReportTipTask.QueryParams, Void, CarNewReportTipTask.ResJO> callback) {
        super(Method.GET, CarAppServerUrl.CAR_NEW_REPORT_TIP, queryParams, true, CarNewReportTipTask.ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * cid picks which car's report tip is returned, so each car takes its own request.
         */
        @QueryParam(key = "cid")
        public String cid;
    }

    /**
     * result is parsed straight into ReportTipData, so that class's fields must match the server's
     * keys.
     */
    public static class ResJO extends AppServerResJO {
        public ReportTipData result;
    }
}
