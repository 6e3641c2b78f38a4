/*
 * Requests the list of push sounds available for a given OS code. The code defaults to 2 and is
 * sent as the "os" query parameter. After parsing, process passes the returned list to
 * PushSoundManager for saving. It does this only when the response is marked successful and has a
 * result. Either way, the response goes on to the callback unchanged.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.manager.PushSoundManager;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

public class GetSoundListTask extends AppServerRequest<GetSoundListTask.QueryParams, Void,
        GetSoundListTask.ResJO>
        implements ResponsePostProcessor<GetSoundListTask.QueryParams, Void, GetSoundListTask.ResJO> {
    /**
     * One sound entry as delivered in the result array.
     */
    public static class Result {
        public String url;
        public String filename;
        public String abstract_info;
    }

    public static class ResJO extends AppServerResJO {

        public ArrayList<Result> result;
    }

    public static class QueryParams {
        @QueryParam(key = "os")
        public int os = 2;
    }

    public GetSoundListTask(QueryParams queryParams, final AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, ChatAppServerUrl.SERVER_SOUND_URL, queryParams, false, ResJO.class, callback);
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO resJO) throws Throwable {
        // Both checks are needed: an unsuccessful response or a missing list skips saving rather
        // than storing partial data.
        if (resJO.isSuccess() && resJO.result != null) {
            PushSoundManager.savePushSound(resJO.result);
        }
        return resJO;
    }
}
