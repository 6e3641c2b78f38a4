/*
 * Fetches the car action configuration (PeldenoCarActionData) without query parameters or a body.
 * In process(), it saves the whole response through SharedPreferencesUtils and then asks
 * ImageLoaderHelper to load each event's image URL. Image loading starts only after the save, and
 * the same response object is returned.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.PeldenoCarActionData;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;
import com.cylemex.android.imageloader.ImageLoaderHelper;

public class GetPeldenoCarActionDataTask extends
        AppServerRequest<Void, Void, PeldenoCarActionData> implements
        ResponsePostProcessor<Void, Void, PeldenoCarActionData> {

    public GetPeldenoCarActionDataTask(
            AppServerTaskCallback<Void, Void, PeldenoCarActionData> callback) {
        // Passes false where the tasks with query parameters pass true, and passes no query
        // object.
        super(0, CommonDataServerUrl.GET_PELDENO_CAR_ACTION_DATA, false,
                PeldenoCarActionData.class, callback);
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    @Override
    public PeldenoCarActionData process(EnhancedRequest<Void, Void, PeldenoCarActionData> request,
                                       PeldenoCarActionData response)
            throws Throwable {
        Log.i("GetPeldenoCarActionDataTask", ":获取驾驶行为配置数据成功");
        SharedPreferencesUtils.savePeldenoCarActionData(
                AppHelper.getInstance().getContext(), response);

        // events must be non-null. Each item's url is passed with a null second argument, one call
        // per event in list order.
        for (PeldenoCarActionData.CarActionItem item : response.events) {
            ImageLoaderHelper.loadServerImage(item.url, null);
        }

        // Returned unchanged after the save and the image loads.
        return response;
    }
}
