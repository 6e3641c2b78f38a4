/*
 * Fetches the car brand list with a GET to the common data server, sending the caller's uid and
 * sid. The reply's result stays an untyped JsonElement, so callers walk the JSON themselves
 * instead of getting Java objects.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.google.gson.JsonElement;

/**
 * The car brands, as raw JSON (list of {bid, name, letter, path}).
 */
public class GetCarBrandListTask extends AppServerRequest<GetCarBrandListTask.QueryParams, Void, GetCarBrandListTask.ResJO> {

    public GetCarBrandListTask(QueryParams queryParams, AppServerTaskCallback<GetCarBrandListTask.QueryParams, Void, GetCarBrandListTask.ResJO> callback) {
        super(Method.GET, CommonDataServerUrl.GET_CAR_BRAND_LIST, queryParams, true, GetCarBrandListTask.ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * Kept as a Gson JsonElement, so parsing accepts any JSON shape here; checking the fields
         * is left to the caller.
         */
        public JsonElement result;
    }
}
