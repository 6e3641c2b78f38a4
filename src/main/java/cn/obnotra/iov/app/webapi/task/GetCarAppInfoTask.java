/*
 * POSTs a car id and a list of app ids to the car app info URL, then stores the returned app list
 * for the user. process copies the request body's cid onto the response before saving, so the
 * stored record knows which car it belongs to. It then saves through the car data store under the
 * query's userId. A failed save becomes a RuntimeException whose message says saving the car app
 * data failed. On success the cid is logged and the same response is returned.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.applicationopen.model.CarAppExtra;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

public class GetCarAppInfoTask extends AppServerRequest<
        GetCarAppInfoTask.QueryParams,
        GetCarAppInfoTask.BodyJO,
        GetCarAppInfoTask.ResJO>
        implements ResponsePostProcessor<GetCarAppInfoTask.QueryParams, GetCarAppInfoTask.BodyJO, GetCarAppInfoTask.ResJO> {

    public GetCarAppInfoTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(Method.POST, ApplicationOpenServerUrl.GET_CAR_APP_INFO,
                queryParams, true, bodyJO, ResJO.class, callback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, BodyJO, ResJO> request, ResJO responseValue) throws Throwable {
        AppHelper appHelper = AppHelper.getInstance();

        // Must come before the save, because saveCarAppUpdateInfo receives the whole responseValue
        // and would otherwise see cid as null.
        responseValue.cid = getBodyObject().cid;

        if (!appHelper.getCarData().saveCarAppUpdateInfo(request.getQueryParams().userId, responseValue)) {
            throw new RuntimeException(":保存我的车应用数据失败");
        }

        Log.i("GetCarAppInfoTask", "cid="+responseValue.cid + ":保存成功");
        return responseValue;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    /**
     * Sent as the JSON body of the POST; its cid is also copied onto ResJO.cid.
     */
    public static class BodyJO {

        public String cid;
        public String appid[];

    }

    public static class ResJO extends AppServerResJO {

        public static class Result {
            public ArrayList<CarAppExtra> apps;
        }

        public Result result;
        /**
         * Filled in by process from the request body rather than by parsing the reply.
         */
        public String cid;

    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "uid")
        public String userId;
    }
}
