/*
 * Fetches holiday settings for the usage report, sending the caller's info string as a query
 * parameter. After parsing, process saves the returned info string whenever one is present. It
 * saves the full holiday data only when the change field equals 2. The response is returned
 * unchanged in all cases.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.ReportHolidayData;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

/**
 * 用车报告节假日配置信息
 */
public class GetReportHolidayDataTask extends AppServerRequest<GetReportHolidayDataTask.QueryParams, Void, GetReportHolidayDataTask.ResJO>
        implements ResponsePostProcessor<GetReportHolidayDataTask.QueryParams, Void, GetReportHolidayDataTask.ResJO> {

    public static class QueryParams {
        /**
         * Sent as the "info" query parameter. The response's info is saved back, so a later
         * request can pass the stored value.
         */
        @QueryParam(key = "info")
        public String info;
    }

    public static class ResJO extends AppServerResJO {
        public ReportHolidayData result;
    }

    public GetReportHolidayDataTask(final GetReportHolidayDataTask.QueryParams queryParams, final AppServerTaskCallback<GetReportHolidayDataTask.QueryParams, Void, GetReportHolidayDataTask.ResJO> callback) {
        super(Request.Method.GET, CarAppServerUrl.CAR_REPORT_HOLIDAY, queryParams, false, GetReportHolidayDataTask.ResJO.class, callback);
    }

    @Override
    public ResJO process(EnhancedRequest<GetReportHolidayDataTask.QueryParams, Void, GetReportHolidayDataTask.ResJO> request, ResJO response) throws Throwable {
        Log.i("GetHolidayDataTask", ":获取车辆用车报告节假日配置数据成功");

        // Guards both response and result; with either missing nothing is stored.
        if (response != null && response.result != null) {
            // The info string is stored regardless of the change value.
            if (response.result.info != null) {
                SharedPreferencesUtils.saveReportHolidayInfo(
                        AppHelper.getInstance().getContext(), response.result.info);
            }

            // Only change == 2 replaces the stored holiday data. For example, change of 0 or 1
            // still updates info but leaves the previously saved data as it was.
            if (response.result.change == 2) {
                SharedPreferencesUtils.savePeldenoRePortHoldayData(
                        AppHelper.getInstance().getContext(), response.result);
            }
        }

        return response;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }
}
