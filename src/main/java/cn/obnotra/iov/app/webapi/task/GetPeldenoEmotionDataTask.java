/*
 * Fetches the emotion configuration data with no query parameters or body. In process(), it logs
 * success and saves the whole response through SharedPreferencesUtils, then returns it unchanged.
 * Unlike GetPeldenoCarActionDataTask, it loads no images.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

public class GetPeldenoEmotionDataTask extends
        AppServerRequest<Void, Void, PeldenoEmotionData> implements
        ResponsePostProcessor<Void, Void, PeldenoEmotionData> {

    public GetPeldenoEmotionDataTask(
            AppServerTaskCallback<Void, Void, PeldenoEmotionData> callback) {
        // Same constructor form as GetPeldenoCarActionDataTask: no query object and the flag
        // false.
        super(0, CommonDataServerUrl.GET_PELDENO_EMOTION_DATA,
                false, PeldenoEmotionData.class, callback);
    }

    /**
     * Returns false, like the other tasks here that implement ResponsePostProcessor.
     */
    @Override
    public boolean throwProcessError() {
        return false;
    }

    @Override
    public PeldenoEmotionData process(EnhancedRequest<Void, Void, PeldenoEmotionData> request,
                                     PeldenoEmotionData response) throws Throwable {
        Log.i("GetPeldenoEmotionDataTask", ":获取驾图表情配置数据成功");
        SharedPreferencesUtils.savePeldenoEmotionData(AppHelper.getInstance().getContext(), response);

        return response;
    }
}
