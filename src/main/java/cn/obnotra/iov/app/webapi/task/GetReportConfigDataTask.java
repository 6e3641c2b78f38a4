/*
 * Downloads the vehicle usage report configuration, which needs no query parameters. After
 * parsing, process first saves the whole configuration to shared preferences. It then preloads the
 * images referenced by its medal, event, plan and warning sections. A missing result skips all of
 * this, and the response is returned unchanged in every case.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.ReportConfigData;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;
import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * 获取车辆用车报告所有配置数据
 */
public class GetReportConfigDataTask extends AppServerRequest<Void,Void,GetReportConfigDataTask.ResJO>
        implements ResponsePostProcessor<Void,Void,GetReportConfigDataTask.ResJO> {

    public static class ResJO extends AppServerResJO {
        public ReportConfigData result;
    }

    public GetReportConfigDataTask(final AppServerTaskCallback<Void,Void,ResJO> callback) {
        // Uses the base constructor without query parameters, matching the Void type argument.
        super(Request.Method.GET, CarAppServerUrl.CAR_REPORT_CONFIG,true, ResJO.class, callback);
    }
    @Override
    public ResJO process(EnhancedRequest<Void,Void,ResJO> request, ResJO response) throws Throwable {
        Log.i("GetReportConfigDataTask",":获取车辆用车报告所有配置数据成功");

        ReportConfigData result = response.result;
        // With no result nothing is saved or preloaded.
        if (result != null) {
            // Saving happens before any image loading, so the stored configuration does not depend
            // on image downloads.
            SharedPreferencesUtils.savePeldenoRePortData(
                    AppHelper.getInstance().getContext(), result);

            // Each section is checked for both itself and its data list, so a configuration
            // missing any section still preloads the others.
            if (result.medal != null && result.medal.data != null) {
                for (ReportConfigData.ReportMedal.Medal item : result.medal.data) {
                    // The null second argument means no per-image handling is attached here; the
                    // call is used only to start the load.
                    ImageLoaderHelper.loadServerImage(item.url, null);
                }
            }

            if (result.event != null && result.event.data != null) {
                for (ReportConfigData.ReportEvent.Event item : result.event.data) {
                    // Event entries carry two images and both are preloaded.
                    ImageLoaderHelper.loadServerImage(item.url1, null);
                    ImageLoaderHelper.loadServerImage(item.url2, null);
                }
            }

            if (result.plan != null && result.plan.data != null) {
                for (ReportConfigData.ReportPlan.Plan item : result.plan.data) {
                    // Only url1 of each plan entry is preloaded.
                    ImageLoaderHelper.loadServerImage(item.url1, null);
                }
            }

            if (result.warn != null && result.warn.data != null) {
                for (ReportConfigData.ReportWarn.Warn item : result.warn.data) {
                    ImageLoaderHelper.loadServerImage(item.url, null);
                }
            }
        }
        return response;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }
}
