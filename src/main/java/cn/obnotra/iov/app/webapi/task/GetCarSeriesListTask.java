/*
 * Builds a GET request for the car series of one brand, sent to the common data server rather than
 * the car server. The user, session and brand ids go out as uid, sid and bid.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.google.gson.JsonElement;

/**
 * The series of one brand, as raw JSON that CarTypeBean parses.
 */
public class GetCarSeriesListTask extends AppServerRequest<GetCarSeriesListTask.QueryParams, Void, GetCarSeriesListTask.ResJO> {

    public GetCarSeriesListTask(QueryParams queryParams, AppServerTaskCallback<GetCarSeriesListTask.QueryParams, Void, GetCarSeriesListTask.ResJO> callback) {
        // The address comes from CommonDataServerUrl, so this request goes to the common data
        // server, not the car app server.
        super(Method.GET, CommonDataServerUrl.GET_CAR_SERIES_LIST, queryParams, true, GetCarSeriesListTask.ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "bid")
        public String brandId;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * result stays a raw Gson JsonElement, so this class fixes no shape for the series data
         * and the caller does the parsing.
         */
        public JsonElement result;
    }
}
